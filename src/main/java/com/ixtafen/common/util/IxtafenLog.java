package com.ixtafen.common.util;

import android.util.Log;

/**
 * Every message goes out under the single tag "IXTAFEN"; setting enabled to false silences all
 * four levels at once.
 */
public class IxtafenLog {
    /**
     * Public and non-final, so any caller can toggle logging at runtime; it is not volatile, so
     * cross-thread changes may be seen late.
     */
    public static boolean enabled = true;

    public static void debug(String msg) {
        if (enabled) {
            Log.d("IXTAFEN", msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i("IXTAFEN", msg);
        }
    }

    public static void verbose(String msg) {
        if (enabled) {
            Log.v("IXTAFEN", msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e("IXTAFEN", msg);
        }
    }
}
