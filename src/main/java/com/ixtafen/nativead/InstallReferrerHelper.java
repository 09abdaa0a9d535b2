/*
 * Sends a stored install referrer URL once per attempt: reportInstall clears the enabled flag,
 * reads key s from the .installRef preferences and, when it is non-empty, requests it on a new
 * thread.
 */
package com.ixtafen.nativead;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

class InstallReferrerHelper {

  static AtomicBoolean enabled = new AtomicBoolean(true);

  public static void reportInstall(Context context) {
    // With no stored referrer the flag stays false, so later calls in this process do nothing.
    if (enabled.get()) {
      enabled.set(false);
      String referrer = readReferrer(context);
      if (!TextUtils.isEmpty(referrer)) {
        new Thread(new InstallReportTask(referrer, context)).start();
      }
    }
  }

  private static String readReferrer(Context context) {
    SharedPreferences sharedPref = context.getSharedPreferences(".installRef", Context.MODE_PRIVATE);
    return sharedPref.getString("s", null);
  }

  static void clearReferrer(Context context) {
    SharedPreferences sharedPref = context.getSharedPreferences(".installRef", Context.MODE_PRIVATE);
    sharedPref.edit().remove("s").apply();
  }
}
