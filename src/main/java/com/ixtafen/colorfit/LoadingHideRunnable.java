package com.ixtafen.colorfit;

import android.view.View;

/**
 * Hides the loading view and gives touches back to the children of the root view.
 */
class LoadingHideRunnable implements Runnable {

    final MainActivity activity;

    LoadingHideRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loading.setVisibility(View.GONE);
        activity.rootView.setIntercept(false);
    }
}
