package com.ixtafen.colorfit;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows the list's scroll: adds it to the activity's scrollOffset and moves the seekbar to the
 * same fraction of the list, unless the user is dragging the seekbar.
 */
class GalleryScrollSyncListener extends RecyclerView.OnScrollListener {

    final MainActivity activity;

    GalleryScrollSyncListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.scrollOffset += dx;
        int range = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();
        if (range > 0 && !activity.seekbar.isPressed()) {
            activity.seekbar.setProgress((int) ((long) activity.seekbar.getMax() * recyclerView.computeHorizontalScrollOffset() / range));
        }
    }
}
