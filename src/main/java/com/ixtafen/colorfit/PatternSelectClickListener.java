package com.ixtafen.colorfit;

import android.view.View;

/**
 * Plain (non-debounced) listener that makes one pen item the single selected entry and updates the
 * colour strip.
 */
class PatternSelectClickListener implements View.OnClickListener {
  final MainActivity.PenAdapter.PenViewHolder viewHolder;

  final MainActivity.PenAdapter adapter;

  PatternSelectClickListener(MainActivity.PenAdapter.PenViewHolder p1, MainActivity.PenAdapter p2) {
    this.viewHolder = p1;
    this.adapter = p2;
  }

  @Override
  public void onClick(View p0) {
    // Tapping the already selected item does nothing.
    if (viewHolder.adapter.selectedIndex == viewHolder.getAdapterPosition()) return;
    // deselect the previously selected item, if any
    if (viewHolder.adapter.selectedIndex >= 0 && viewHolder.adapter.firstPenView != null) {
      viewHolder.adapter.selectedFlags[viewHolder.adapter.selectedIndex] = false;
      viewHolder.adapter.firstPenView.setSelected(false);
    }
    // The adapter position indexes both selectedFlags and colors, so both arrays must cover every
    // position.
    viewHolder.adapter.selectedIndex = viewHolder.getAdapterPosition();
    viewHolder.adapter.selectedFlags[viewHolder.adapter.selectedIndex] = true;
    viewHolder.penView.setSelected(true);
    viewHolder.adapter.colorStrip.setColor(viewHolder.adapter.colors[viewHolder.adapter.selectedIndex]);
    viewHolder.adapter.firstPenView = viewHolder.penView;
  }
}
