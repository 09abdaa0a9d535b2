/*
 * After the first layout pass, sizes the color preview from the work bench's measured width and
 * top and moves the work bench down by its own height.
 */
package com.ixtafen.colorfit;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;

import com.ew.coloring.flowers.R;
import com.ixtafen.common.util.IxtafenLog;
import com.nineoldandroids.view.ViewHelper;

class WorkBenchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainActivity activity;

    WorkBenchLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layouts, including the one that setLayoutParams below requests,
        // do not run this again.
        activity.workBench.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) activity.colorPreHolder.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = lp.getPercentLayoutInfo();

        // Size the color preview from the work bench width and its top offset
        activity.aspectRatio = (float) activity.workBench.getWidth() / (activity.workBench.getTop() + (activity.adFree ? 0 * activity.getResources().getDimension(R.dimen.adv_height) : 0));
        info.aspectRatio = activity.aspectRatio;
        // Full parent width; the percent layout then derives height as width divided by the ratio,
        // 1080 / 2.0 = 540.
        info.widthPercent = 1;
        // Reassigning the params makes the layout pick up the changed percent info.
        activity.colorPreHolder.setLayoutParams(lp);

        // Shift the work bench down by its own height
        ViewGroup workBench = activity.workBench;
        ViewHelper.setTranslationY(workBench, workBench.getHeight());

        IxtafenLog.debug("Ratio: " + activity.aspectRatio);
    }
}
