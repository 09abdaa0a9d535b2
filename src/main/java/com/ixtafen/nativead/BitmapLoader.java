/*
 * Decodes an image file on whatever thread runs it, then posts the result to the main handler so
 * the view is updated by BitmapSetter on the main thread.
 */
package com.ixtafen.nativead;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class BitmapLoader implements Runnable {
    final AdManager owner;
    final String path;
    /**
     * The weak reference lets the ImageView be collected while a load is still pending.
     */
    final WeakReference<ImageView> reference;

    BitmapLoader(AdManager host, String path, WeakReference<ImageView> weakRef) {
        owner = host;
        this.path = path;
        reference = weakRef;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeFile(
                owner.imagePath(path), owner.decodeOptions);
        ImageView view = reference.get();
        // Nothing is posted if decoding fails or the view has already been collected.
        if (bitmap != null && view != null) {
            owner.mainHandler.post(new BitmapSetter(this, view, bitmap));
        }
    }
}
