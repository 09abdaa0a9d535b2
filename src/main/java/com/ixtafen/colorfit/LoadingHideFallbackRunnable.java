package com.ixtafen.colorfit;

import android.view.View;

/**
 * Hides the loading view after an album save and gives touches back to the children of the root
 * view.
 */
class LoadingHideFallbackRunnable implements Runnable {

    final MainActivity activity;

    LoadingHideFallbackRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loading.setVisibility(View.GONE);
        activity.rootView.setIntercept(false);
    }
}
