/*
 * When run, hides an AVLoadingIndicatorView: it clears the view's posted-hide flag and resets its
 * start time to -1 before setting it GONE.
 */
package com.ixtafen.colorfit;

import android.view.View;

class HideLoadingRunnable implements Runnable {

    final AVLoadingIndicatorView view;

    HideLoadingRunnable(AVLoadingIndicatorView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.postedHide = false;
        view.startTime = -1;
        view.setVisibility(View.GONE);
    }
}
