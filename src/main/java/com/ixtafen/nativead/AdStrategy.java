package com.ixtafen.nativead;

/**
 * Supplies the online parameters that drive the ads ("native_switch", "native_ads",
 * "upload_stats", "no_ad_version_name").
 */
public interface AdStrategy {
    /**
     * @return the parameter's value, or null (or empty) when it has none
     */
    String getValue(String key);
}
