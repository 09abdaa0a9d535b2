package com.ixtafen.colorfit;

import android.view.View;

import com.ixtafen.colorfit.util.AppPreferences;

class BottomHelpClickListener implements View.OnClickListener {

    final GestureHelpListener owner;

    BottomHelpClickListener(GestureHelpListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Marking the swipe help as shown here also stops a pending ScrollHintRunnable from
        // starting or ending the hint.
        owner.activity.bottomHelpContainer.setVisibility(View.GONE);
        owner.swipeHelpShown = true;
        AppPreferences.setGestureHelpShown(owner.activity.getApplicationContext(), GestureHelp.UP_DOWN, true);
    }
}
