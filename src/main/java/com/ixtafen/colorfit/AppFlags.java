/*
 * Holds five process-wide boolean switches in static fields, each false until some code assigns
 * it.
 */
package com.ixtafen.colorfit;

import android.content.Context;

public class AppFlags {
    public static boolean firstFlag;
    public static boolean secondFlag;
    public static boolean thirdFlag;
    public static boolean fourthFlag;
    public static boolean fifthFlag;

    public static void initialize(Context context) {
    }
}
