/*
 * Runs once the coloring animator set finishes or is cancelled, and returns the main screen to its
 * idle state: it clears the activity's animator reference, disables the animated view, stops the
 * root view intercepting touches, shows the help button and hides settings. On a first run it also
 * shows the bottom help and posts an AutoScrollRunnable 700 ms later, which reaches the activity
 * back through this listener.
 */
package com.ixtafen.colorfit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

class AnimationEndListener extends AnimatorListenerAdapter {

    final MainActivity activity;
    final View view;
    final AnimatorSet animatorSet;

    AnimationEndListener(MainActivity activity, View view, AnimatorSet animatorSet) {
        this.activity = activity;
        this.view = view;
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancellation takes the same path as a normal end, so both leave the screen in one state.
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.animatorSet = null;
        view.setEnabled(false);
        // Detaching itself stops this listener firing again if the same set is started later.
        animatorSet.removeListener(this);
        activity.rootView.setIntercept(false);
        activity.help.setVisibility(View.VISIBLE);
        activity.hideSetting();
        if (activity.shouldShowAd(AppFlags.secondFlag)) {
            // Removing first keeps at most one hideRunnable pending, so a repeated end restarts
            // the 500 ms delay instead of stacking a second one.
            activity.handler.removeCallbacks(activity.hideRunnable);
            activity.handler.postDelayed(activity.hideRunnable, 500);
        }
        if (activity.firstRun) {
            activity.bottomHelpContainer.setVisibility(View.VISIBLE);
            activity.handler.postDelayed(new AutoScrollRunnable(this), 700);
        }
        activity.tintView.setAutoFit(false);
        if (activity.hintTimer != null) {
            activity.hintTimer.cancel();
        }
    }
}
