/*
 * Writes to Android's log under tag NativeAd: warnings always, debug and info only when the
 * property debug.nativead.log, read once at class load, is "1" or log is forced.
 */
package com.ixtafen.nativead;

import android.util.Log;

class AdLog {

  static boolean debugEnabled = "1".equals(
          AppUtils.getSystemProperty("debug.nativead.log"));

  public static void debug(String message) {
    if (debugEnabled) {
      Log.d("NativeAd", message);
    }
  }

  public static void info(String message) {
    log(message, false);
  }

  public static void warn(String message) {
    Log.w("NativeAd", message);
  }

  public static void log(String message, boolean forceOn) {
    if (debugEnabled || forceOn) {
      Log.i("NativeAd", message);
    }
  }
}
