package com.ixtafen.colorfit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for a gallery item's delete button. The click goes to the view holder's
 * onClick, which handles the gallery item views.
 */
class GalleryDeleteClickListener extends DebouncingOnClickListener {
  final MainActivity$GalleryAdapter$ViewHolder_ViewBinding binding;

  final MainActivity.GalleryAdapter.ViewHolder holder;

  GalleryDeleteClickListener(
      MainActivity$GalleryAdapter$ViewHolder_ViewBinding p1, MainActivity.GalleryAdapter.ViewHolder target) {
    this.binding = p1;
    this.holder = target;
  }

  @Override
  public void doClick(View p0) {
    holder.onClick(p0);
  }
}
