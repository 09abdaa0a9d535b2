/*
 * SaveImageRunnable posts this once saving is done. It re-enables the tint view, hides the
 * progress bar, refreshes the current image and leaves coloring mode.
 */
package com.ixtafen.colorfit;

import android.view.View;

class ResetUiRunnable implements Runnable {

    final SaveImageRunnable owner;

    ResetUiRunnable(SaveImageRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.tintView.setEnabled(true);
        owner.activity.progressBar.setVisibility(View.GONE);
        owner.activity.refreshCurrentImage();
        owner.activity.exitColoringMode();
    }
}
