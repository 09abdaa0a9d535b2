package com.ixtafen.colorfit;

import android.os.AsyncTask;

/**
 * Runs start-up data work off the main thread, then continues the splash once both this task and
 * the splash animation have finished.
 */
class SplashLoadTask extends AsyncTask<Void, Void, Void> {
    final SplashActivity activity;
    final int storedVersion;
    final boolean shouldReset;

    SplashLoadTask(SplashActivity splashActivity, int storedVersion, boolean shouldReset) {
        this.activity = splashActivity;
        this.storedVersion = storedVersion;
        this.shouldReset = shouldReset;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A negative stored version triggers a full import from assets; the reset branch runs only
        // when that import does not.
        if (this.storedVersion < 0) {
            this.activity.importAssetsToDb();
            return null;
        } else if (this.shouldReset) {
            this.activity.resetDownloadedFlags();
            return null;
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        // initialized is set before animationEnded is checked, so whichever side finishes last
        // moves the splash on.
        this.activity.initialized.set(true);
        if (this.activity.animationEnded.get()) {
            this.activity.checkPrivacyThenContinue();
        }
    }
}
