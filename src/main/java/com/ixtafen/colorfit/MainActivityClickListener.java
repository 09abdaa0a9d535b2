package com.ixtafen.colorfit;

import android.view.View;

/**
 * A click listener bound to MainActivity whose onClick does nothing.
 */
class MainActivityClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // No action on click.
    }
}
