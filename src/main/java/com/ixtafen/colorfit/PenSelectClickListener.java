/*
 * Selects a pen: a repeat click on the selected position does nothing, otherwise the old pen is
 * cleared in the flag array and its view, and the clicked one is marked and its palette loaded.
 */
package com.ixtafen.colorfit;

import android.view.View;

class PenSelectClickListener implements View.OnClickListener {
  final MainActivity.PenAdapter.PenViewHolder viewHolder;

  final MainActivity.PenAdapter adapter;

  PenSelectClickListener(MainActivity.PenAdapter.PenViewHolder viewHolder, MainActivity.PenAdapter adapter) {
    this.viewHolder = viewHolder;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    if (adapter.selectedIndex == viewHolder.getAdapterPosition()) return;
    // deselect the previously selected item, if any
    if (adapter.selectedIndex >= 0 && adapter.selectedPenView != null) {
      adapter.selectedFlags[adapter.selectedIndex] = false;
      adapter.selectedPenView.setSelected(false);
    }
    adapter.selectedIndex = viewHolder.getAdapterPosition();
    adapter.selectedFlags[adapter.selectedIndex] = true;
    viewHolder.penView.setSelected(true);
    adapter.colorStrip.loadPalette(adapter.colors[adapter.selectedIndex]);
    // Saved last, so the next click's deselect step still reaches this view.
    adapter.selectedPenView = viewHolder.penView;
  }
}
