/*
 * Forwards a debounced click to the play adapter view holder's onClick with the clicked view; the
 * binding passed in is kept in a field but not used here.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayItemClickListener extends DebouncingOnClickListener {
  final MainActivity$PlayAdapter$ViewHolder_ViewBinding binding;

  final MainActivity.PlayAdapter.ViewHolder holder;

  PlayItemClickListener(
      MainActivity$PlayAdapter$ViewHolder_ViewBinding binding, MainActivity.PlayAdapter.ViewHolder holder) {
    this.binding = binding;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.onClick(view);
  }
}
