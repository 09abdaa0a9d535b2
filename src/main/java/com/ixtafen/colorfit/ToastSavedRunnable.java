package com.ixtafen.colorfit;

import com.ew.coloring.flowers.R;
import com.ixtafen.colorfit.util.ToastUtil;

/**
 * Tells the user the work was saved to the album; posted to the UI thread by saveToAlbum.
 */
class ToastSavedRunnable implements Runnable {

    final MainActivity activity;

    ToastSavedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.showToast(activity, R.string.toast_saved_album);
    }
}
