/*
 * Runnable that asks for storage permission, passing the holder item view's context, which must be
 * a MainActivity for the cast to succeed.
 */
package com.ixtafen.colorfit;

class GallerySaveRunnable implements Runnable {

    final MainActivity.GalleryAdapter.ViewHolder holder;

    GallerySaveRunnable(MainActivity.GalleryAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        StoragePermissionHelper.askStoragePermission((MainActivity) holder.itemView.getContext());
    }
}
