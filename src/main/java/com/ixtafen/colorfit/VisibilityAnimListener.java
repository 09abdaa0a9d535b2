package com.ixtafen.colorfit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Sets the final visibility of a fade: an appearing view is made visible when the fade starts, a
 * hiding one is gone when it ends.
 */
class VisibilityAnimListener extends AnimatorListenerAdapter {

    final MainActivity activity;
    final boolean appear;
    final View view;

    VisibilityAnimListener(MainActivity activity, boolean appear, View view) {
        this.activity = activity;
        this.appear = appear;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (appear) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!appear) {
            view.setVisibility(View.GONE);
        }
    }
}
