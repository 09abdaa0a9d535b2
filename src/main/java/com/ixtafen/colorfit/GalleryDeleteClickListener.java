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
      MainActivity$GalleryAdapter$ViewHolder_ViewBinding binding, MainActivity.GalleryAdapter.ViewHolder holder) {
    this.binding = binding;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.onClick(view);
  }
}
