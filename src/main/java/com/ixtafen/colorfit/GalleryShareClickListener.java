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
      MainActivity$GalleryAdapter$ViewHolder_ViewBinding p1, MainActivity.GalleryAdapter.ViewHolder target) {
    this.binding = p1;
    this.holder = target;
  }

  @Override
  public void doClick(View p0) {
    holder.onClick(p0);
  }
}
