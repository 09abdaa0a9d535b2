package com.ixtafen.colorfit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for play list items. The click goes to the holder's onClick, which
 * receives the clicked view.
 */
class PlayItemClickListener extends DebouncingOnClickListener {
  final MainActivity$PlayAdapter$ViewHolder_ViewBinding binding;

  final MainActivity.PlayAdapter.ViewHolder holder;

  PlayItemClickListener(
      MainActivity$PlayAdapter$ViewHolder_ViewBinding p1, MainActivity.PlayAdapter.ViewHolder target) {
    this.binding = p1;
    this.holder = target;
  }

  @Override
  public void doClick(View p0) {
    holder.onClick(p0);
  }
}
