package com.ixtafen.colorfit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * End of the zoom-out from the colouring bench, mirror of AnimationEndListener: the list scene
 * returns, the colouring container hides and the tapped thumbnail shows again.
 */
class HomeTransitionEndListener extends AnimatorListenerAdapter {

    final MainActivity activity;
    final AnimatorSet animatorSet;

    HomeTransitionEndListener(MainActivity activity, AnimatorSet animatorSet) {
        this.activity = activity;
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancel does the same cleanup as a normal end.
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.animatorSet = null;
        animatorSet.removeListener(this);
        activity.scene = activity.previousScene;
        activity.colorContainer.setVisibility(View.GONE);
        if (activity.lastDetailView != null) {
            ViewHelper.setAlpha(activity.lastDetailView, 1f);
            activity.lastDetailView.setEnabled(true);
        }
        activity.animateView(activity.seekbarContainer).alpha(1f).start();
        activity.rootView.setIntercept(false);
        activity.showSettingIfHome();
    }
}
