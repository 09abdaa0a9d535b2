package com.ixtafen.common.util;

/**
 * Device facts read once at start, from the resources of the running configuration.
 */
public class DeviceFlags {
    /**
     * The value of R.bool.tablet: true on a large screen.
     */
    public static boolean tablet;
}
