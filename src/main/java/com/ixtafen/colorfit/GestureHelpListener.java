/*
 * Shows gesture help on color selection: the swipe help and scroll hint come first on every
 * selection until dismissed through BottomHelpClickListener, then the zoom help is shown once and
 * remembered in preferences.
 */
package com.ixtafen.colorfit;

import android.view.View;

import com.ew.coloring.flowers.R;
import com.ixtafen.colorfit.util.AppPreferences;
import com.ixtafen.common.ColorSelectListener;

class GestureHelpListener implements ColorSelectListener {

    final MainActivity activity;
    boolean zoomHelpShown;
    /**
     * Seeded from preferences; BottomHelpClickListener and ScrollHintRunnable share it through
     * this object.
     */
    boolean swipeHelpShown;

    GestureHelpListener(MainActivity activity) {
        this.activity = activity;
        this.swipeHelpShown = AppPreferences.isGestureHelpShown(activity.getApplicationContext(), GestureHelp.UP_DOWN);
    }

    @Override
    public void onColorSelected(View view, int color) {
        if (!swipeHelpShown) {
            activity.bottomHelpContainer.setVisibility(View.VISIBLE);
            activity.bottomHelpContainer.setOnClickListener(new BottomHelpClickListener(this));
            activity.gestureIndicator.setSelected(true);
            activity.swipeHelp.setText(R.string.swipe_up_down);
            // ScrollHintRunnable starts the hint 700 ms later and stops itself once swipeHelpShown
            // turns true.
            activity.handler.postDelayed(new ScrollHintRunnable(this), 700);
        } else if (!zoomHelpShown) {
            // Re-read so a zoom help shown in an earlier session is not shown again.
            zoomHelpShown = AppPreferences.isGestureHelpShown(view.getContext(), GestureHelp.ZOOM);
            if (!zoomHelpShown) {
                zoomHelpShown = true;
                AppPreferences.setGestureHelpShown(view.getContext(), GestureHelp.ZOOM, true);
                activity.helpContainer.setVisibility(View.VISIBLE);
                activity.helpGesture.setImageLevel(1);
                activity.helpText.setText(R.string.zoom_description);
                activity.help.setVisibility(View.INVISIBLE);
            }
        }
    }
}
