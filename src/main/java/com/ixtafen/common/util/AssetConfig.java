package com.ixtafen.common.util;

public class AssetConfig {
    /**
     * The assets folder that holds the pattern images; their thumbnails have the same names under
     * thumb/.
     */
    public static final String patternDir = "pattern";
}
