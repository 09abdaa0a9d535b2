package com.ixtafen.colorfit;

class GalleryHolderRunnable implements Runnable {

    final MainActivity.GalleryAdapter.ViewHolder holder;

    GalleryHolderRunnable(MainActivity.GalleryAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Runs later from a posted runnable instead of during the current callback.
        StoragePermissionHelper.askStoragePermission((MainActivity) holder.itemView.getContext());
    }
}
