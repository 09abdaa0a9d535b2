package com.ixtafen.colorfit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for a gallery item's share button. Like the others, it forwards to the
 * same view holder onClick, which tells views apart by argument.
 */
class GalleryShareClickListener extends DebouncingOnClickListener {
  final MainActivity$GalleryAdapter$ViewHolder_ViewBinding binding;

  final MainActivity.GalleryAdapter.ViewHolder holder;

  GalleryShareClickListener(
      MainActivity$GalleryAdapter$ViewHolder_ViewBinding binding, MainActivity.GalleryAdapter.ViewHolder holder) {
    this.binding = binding;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.onClick(view);
  }
}
