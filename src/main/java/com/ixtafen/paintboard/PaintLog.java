/*
 * Writes error and info messages to the Android log under one shared tag.
 */
package com.ixtafen.paintboard;

import android.util.Log;

class PaintLog {
  public static void logError(String s) {
    Log.e("paintboard", s);
  }

  public static void logInfo(String s) {
    Log.i("paintboard", s);
  }
}
