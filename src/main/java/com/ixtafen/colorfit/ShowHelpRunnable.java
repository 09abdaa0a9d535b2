/*
 * When run, reveals the activity's help container; ZoomPanListener posts it one second after
 * switching the hint to the pan gesture.
 */
package com.ixtafen.colorfit;

import android.view.View;

class ShowHelpRunnable implements Runnable {

    final ZoomPanListener owner;

    ShowHelpRunnable(ZoomPanListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.helpContainer.setVisibility(View.VISIBLE);
    }
}
