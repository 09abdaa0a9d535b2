package com.yifants.sdk;

/**
 * Stand-in for the yifants ad SDK (not served). It has no server: no check control and no online
 * parameters.
 */
public class SDKAgent {
    public static boolean getCheckCtrl() {
        return false;
    }

    public static String getOnlineParam(String name) {
        return null;
    }
}
