/*
 * Sets up process-wide state at application start. Multidex is installed first, and the tablet
 * flag is set in every process. Fresco, disabled logging, Umeng analytics and the native ad config
 * are set up only in the main process. isMainProcess picks that branch by matching the current pid
 * against the running processes.
 */
package com.ixtafen.colorfit;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.ew.coloring.flowers.R;
import com.ixtafen.common.util.DeviceFlags;
import com.ixtafen.common.util.IxtafenLog;
import com.ixtafen.nativead.AdBase;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.commonsdk.UMConfigure;

public class App extends Application {

  /**
   * Returns false if the current pid is not in the running list, so the main-process setup is then
   * skipped.
   */
  private boolean isMainProcess() {
    int pid = android.os.Process.myPid();
    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
      if (process.pid == pid) {
        return getPackageName().equals(process.processName);
      }
    }

    return false;
  }

  void initUmengSdk() {
    try {
      ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
      Bundle data = info.metaData;
      // If the channel entry is missing it falls back to a fixed default, while a missing key or
      // secret comes back null.
      String channel = data.getString("UMENG_CHANNEL", "GOOGLE_PLAY");
      String key = data.getString("UMENG_APPKEY");
      String secret = data.getString("UMENG_MESSAGE_SECRET");
      UMConfigure.submitPolicyGrantResult(this, true);
      UMConfigure.init(this, key, channel, UMConfigure.DEVICE_TYPE_PHONE, secret);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // Sits outside the try, so the ad config is set even when the package metadata lookup fails.
    AdBase.setConfig(new NativeAdConfig(this));
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set before the process check so that secondary processes also get the tablet flag.
    DeviceFlags.tablet = getResources().getBoolean(R.bool.tablet);
    if (!isMainProcess()) return;

    Fresco.initialize(this);
    IxtafenLog.enabled = false;
    initUmengSdk();
  }
}
