package com.ixtafen.colorfit;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The list's layout manager. While a work is being coloured the list under the bench does not
 * scroll, so the zoom-out returns to the card it came from.
 */
class ScenePagingGridLayoutManager extends GridLayoutManager {

    final MainActivity activity;

    ScenePagingGridLayoutManager(Context context, MainActivity activity, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        this.activity = activity;
    }

    @Override
    public boolean canScrollHorizontally() {
        return activity.scene != MainActivity.Scene.COLORING && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return activity.scene != MainActivity.Scene.COLORING && super.canScrollVertically();
    }
}
