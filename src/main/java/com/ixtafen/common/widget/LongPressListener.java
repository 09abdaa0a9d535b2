package com.ixtafen.common.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A long press without moving or a second finger turns the touch into a colour pick.
 */
class LongPressListener extends GestureDetector.SimpleOnGestureListener {

    final TouchImageView view;

    LongPressListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        view.performLongClick();
    }
}
