/*
 * On click, dismisses the gesture help panel by hiding its container and showing the help button
 * again, reversing what the zoom and pan hints do.
 */
package com.ixtafen.colorfit;

import android.view.View;

class HideHelpClickListener implements View.OnClickListener {

    final MainActivity activity;

    HideHelpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.helpContainer.setVisibility(View.GONE);
        activity.help.setVisibility(View.VISIBLE);
    }
}
