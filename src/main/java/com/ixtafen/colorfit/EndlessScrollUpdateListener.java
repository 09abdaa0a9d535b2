/*
 * Moves the two views of EndlessScrollFrameLayout on each animation frame. The animated value
 * becomes dragOffset, nextView is laid out one full height tall at that offset, and currentView is
 * butted against its bottom or top edge.
 */
package com.ixtafen.colorfit;

import android.animation.ValueAnimator;

class EndlessScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final EndlessScrollFrameLayout layout;
    final boolean downward;
    final float targetOffset;

    EndlessScrollUpdateListener(EndlessScrollFrameLayout endlessScrollFrameLayout, boolean downward, float targetOffset) {
        this.layout = endlessScrollFrameLayout;
        this.downward = downward;
        this.targetOffset = targetOffset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, or this cast fails.
        this.layout.dragOffset = (Float) valueAnimator.getAnimatedValue();
        this.layout.nextView.layout(0, (int) this.layout.dragOffset, this.layout.getWidth(), (int) (this.layout.getHeight() + this.layout.dragOffset));
        // Place the current view below or above the moving view, depending on direction and target
        if ((this.downward && this.targetOffset != 0.0f) || (!this.downward && this.targetOffset == 0.0f)) {
            // For example, height 1000 and offset -300 put nextView at -300..700 and currentView
            // at 700..1700.
            this.layout.currentView.layout(0, this.layout.nextView.getBottom(), this.layout.getWidth(), this.layout.nextView.getBottom() + this.layout.getHeight());
            return;
        }
        this.layout.currentView.layout(0, this.layout.nextView.getTop() - this.layout.getHeight(), this.layout.getWidth(), this.layout.nextView.getTop());
    }
}
