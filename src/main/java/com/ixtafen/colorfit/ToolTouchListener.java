package com.ixtafen.colorfit;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on the canvas while the brush tray is open: a touch closes the tray and is not painted.
 */
class ToolTouchListener implements View.OnTouchListener {

    final MainActivity activity;

    ToolTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activity.slideBrushContainer(0);
        }
        return true;
    }
}
