/*
 * On every animation frame, copies the animated float into TintView.cursorRadius and invalidates
 * the view so the cursor circle is redrawn.
 */
package com.ixtafen.common.widget;

import com.nineoldandroids.animation.ValueAnimator;

class TintAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TintView view;

    TintAnimatorUpdateListener(TintView view) {
        this.view = view;
    }

    @Override // com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because the animator is fed float values by TintTouchListener.
        view.cursorRadius = ((Float) animation.getAnimatedValue()).floatValue();
        view.invalidate();
    }
}
