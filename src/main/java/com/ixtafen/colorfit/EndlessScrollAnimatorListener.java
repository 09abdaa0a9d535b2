/*
 * Finishes a scroll animation of EndlessScrollFrameLayout. A non-zero target means the page moved,
 * so the two views trade roles; in both cases the layout is re-enabled.
 */
package com.ixtafen.colorfit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class EndlessScrollAnimatorListener extends AnimatorListenerAdapter {
    final EndlessScrollFrameLayout layout;
    final float targetOffset;

    EndlessScrollAnimatorListener(EndlessScrollFrameLayout endlessScrollFrameLayout, float targetOffset) {
        this.layout = endlessScrollFrameLayout;
        this.targetOffset = targetOffset;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Swap the two views once the scroll has moved to the other page
        if (this.targetOffset != 0.0f) {
            // After the swap the view that slid in becomes currentView, and resetting dragOffset
            // to 0 leaves it at rest at the top.
            View view = this.layout.currentView;
            this.layout.currentView = this.layout.nextView;
            this.layout.nextView = view;
            this.layout.dragOffset = 0.0f;
        }
        this.layout.setEnabled(true);
    }
}
