/*
 * Debounced click handler for a gallery item that forwards each click to the item's ViewHolder
 * onClick, passing the clicked view through unchanged. The stored binding is not consulted when
 * forwarding.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GalleryImageClickListener extends DebouncingOnClickListener {
  final MainActivity$GalleryAdapter$ViewHolder_ViewBinding binding;

  final MainActivity.GalleryAdapter.ViewHolder holder;

  GalleryImageClickListener(MainActivity$GalleryAdapter$ViewHolder_ViewBinding binding,
      MainActivity.GalleryAdapter.ViewHolder holder) {
    this.binding = binding;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.onClick(view);
  }
}
