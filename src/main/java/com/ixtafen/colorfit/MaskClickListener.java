package com.ixtafen.colorfit;

import android.view.View;

/**
 * The click listener of the mask behind the save dialog; its onClick does nothing, so taps on the
 * mask reach nothing beneath it.
 */
class MaskClickListener implements View.OnClickListener {
    final MainActivity activity;

    MaskClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // No action on click.
    }
}
