/*
 * Privacy dialog callback for the splash screen. Accepting saves the acceptance in preferences
 * before running the navigation runnable, so later launches skip the dialog.
 */
package com.ixtafen.colorfit;

import android.app.Activity;

import com.ixtafen.common.PrivacyPolicyDialog;
import com.ixtafen.colorfit.util.AppPreferences;

class SplashContinuation extends PrivacyPolicyDialog.Callback {

    final SplashActivity splashActivity;
    final Activity activity;
    final Runnable onComplete;

    SplashContinuation(SplashActivity splashActivity, Activity activity, Runnable onComplete) {
        this.splashActivity = splashActivity;
        this.activity = activity;
        this.onComplete = onComplete;
    }

    @Override
    public void onAccept() {
        AppPreferences.setPrivateAccepted(activity, true);
        onComplete.run();
        System.out.println();
    }
}
