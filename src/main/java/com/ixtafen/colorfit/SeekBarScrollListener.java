/*
 * Turns the seekbar's position into a horizontal scroll of the activity's recycler view. Only
 * changes made by the user move the list, so setting the progress from code does not scroll it.
 */
package com.ixtafen.colorfit;

import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Dragging the seekbar scrolls the list to the same fraction of its length.
 */
class SeekBarScrollListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    SeekBarScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        RecyclerView recyclerView = activity.recyclerView;
        int range = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();
        // The long cast keeps range times progress from overflowing int. For example, range 2000,
        // progress 50 and max 100 give a target of 1000.
        int target = (int) ((long) range * progress / seekBar.getMax());
        // scrollBy takes a distance, so the current offset is subtracted to land on the absolute
        // target.
        recyclerView.scrollBy(target - recyclerView.computeHorizontalScrollOffset(), 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
