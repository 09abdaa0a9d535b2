package com.umeng.cconfig;

/**
 * Stand-in for Umeng's remote config service (not served). There is no remote side, so no key has
 * a value and callers use their own fallbacks.
 */
public class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigValue(String key) {
        return null;
    }
}
