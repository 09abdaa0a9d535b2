/*
 * Sets a decoded bitmap on its ImageView. It is posted to the main handler by BitmapLoader so the
 * view is touched only on that thread.
 */
package com.ixtafen.nativead;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapSetter implements Runnable {
    final BitmapLoader owner;
    final ImageView view;
    final Bitmap bitmap;

    BitmapSetter(BitmapLoader host, ImageView imageView, Bitmap bitmap) {
        owner = host;
        view = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        view.setImageBitmap(bitmap);
    }
}
