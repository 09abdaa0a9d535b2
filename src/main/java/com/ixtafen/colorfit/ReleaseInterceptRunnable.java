/*
 * Runnable that turns off touch interception on the root view; the holder item view's context must
 * be a MainActivity.
 */
package com.ixtafen.colorfit;

class ReleaseInterceptRunnable implements Runnable {
    final MainActivity.GalleryAdapter.ViewHolder holder;

    ReleaseInterceptRunnable(MainActivity.GalleryAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ((MainActivity) holder.itemView.getContext()).rootView.setIntercept(false);
    }
}
