/*
 * Static accessors over the default shared preferences, each reading or writing one key. Each read
 * supplies a default that marks a value never stored, and each write uses apply(), which updates
 * memory at once and saves to disk in the background, so a read right after a write already sees
 * it. Some keys are built from arguments: gesture help uses the enum constant's name, weights
 * prefix the package name.
 */
package com.ixtafen.colorfit.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixtafen.colorfit.GestureHelp;

public class AppPreferences {

    /**
     * Returns -1 when no version code has been stored yet.
     */
    public static int getVersionCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("versionCode", -1);
    }

    public static void setVersionCode(Context context, int code) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("versionCode", code).apply();
    }

    /**
     * Defaults to true, so a fresh install counts as first time until setFirstTime(false) is
     * called.
     */
    public static boolean isFirstTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firstTime", true);
    }

    public static void setFirstTime(Context context, boolean firstTime) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("firstTime", firstTime).apply();
    }

    /**
     * The key is the constant's name, so GestureHelp.ZOOM is stored under "ZOOM"; renaming a
     * constant loses its stored flag.
     */
    public static boolean isGestureHelpShown(Context context, GestureHelp gestureHelp) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(gestureHelp.name(), false);
    }

    public static void setGestureHelpShown(Context context, GestureHelp gestureHelp, boolean shown) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(gestureHelp.name(), shown).apply();
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns -1 when no start time has been stored.
     */
    public static long getStartTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("startTime", -1);
    }

    public static void setStartTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("startTime", time).apply();
    }

    public static boolean isFiveDayRepeat(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("five_day_repeat", false);
    }

    public static void setFiveDayRepeat(Context context, boolean repeat) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("five_day_repeat", repeat).apply();
    }

    /**
     * Starts at 0; setSaveCount overwrites the value, so counting is left to callers.
     */
    public static int getSaveCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("saveCount", 0);
    }

    public static void setSaveCount(Context context, int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("saveCount", count).apply();
    }

    /**
     * Stored under "weight_" followed by the package name.
     */
    public static void setWeight(Context context, String pkg, int weight) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("weight_" + pkg, weight).apply();
    }

    // The key is ignored; always reports enabled
    public static boolean alwaysEnabled(Context context, String key) {
        return true;
    }

    /**
     * A missing key reads as true, whereas getBooleanPref lets the caller pick the default.
     */
    public static boolean isPrefEnabled(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }

    public static boolean getBooleanPref(Context context, String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
    }

    /**
     * Writes the same way as setBooleanValue: a boolean under the given key.
     */
    public static void setPreferenceFlag(Context context, String key, boolean on) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, on).apply();
    }

    /**
     * False until setPrivateAccepted(true) has been called.
     */
    public static boolean isPrivateAccepted(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("privateAccept", false);
    }

    public static void setPrivateAccepted(Context context, boolean accept) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("privateAccept", accept).apply();
    }

    /**
     * Returns -1 when no open time has been stored.
     */
    public static long getLastOpenTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("last_open_time", -1);
    }

    public static void setLastOpenTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("last_open_time", time).apply();
    }
}
