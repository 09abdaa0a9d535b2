/*
 * Keeps TintView.showCursor true only while the cursor animation runs; TintTouchListener reads the
 * flag to skip the flood fill and redundant redraws.
 */
package com.ixtafen.common.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class TintAnimatorListener extends AnimatorListenerAdapter {

       final TintView view;

       TintAnimatorListener(TintView view) {
           this.view = view;
       }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancel clears the flag as well, and TintTouchListener cancels before restarting,
            // so start sets it true again right after.
            view.showCursor = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            view.showCursor = false;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            view.showCursor = true;
        }
    }
