/*
 * Ends the splash: stores the running app version code in preferences, starts MainActivity, then
 * finishes the splash activity so it leaves the back stack.
 */
package com.ixtafen.colorfit;

import android.content.Intent;

class SplashNavigateRunnable implements Runnable {
    final SplashActivity activity;

    SplashNavigateRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        com.ixtafen.colorfit.util.AppPreferences.setVersionCode(this.activity, com.ixtafen.common.util.AppUtils.getVersionCode(this.activity));
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), MainActivity.class));
        this.activity.finish();
    }
}
