package com.fineboost.sdk.dataacqu;

import java.util.Map;

/**
 * Stand-in for the fineboost data-acquisition SDK (analytics; obfuscated name and members as the
 * code calls them). It is not served: set-up gives an instance and events go nowhere.
 */
public class d {
    private static boolean debug;

    /** Turns the SDK's debug mode on or off. */
    public static void a(boolean enabled) {
        debug = enabled;
    }

    /** Sets the SDK up for an app key. */
    public static d a(String appKey) {
        return new d();
    }

    /** Tracks one event with its properties. */
    public void a(String event, Map<String, Object> properties) {
    }
}
