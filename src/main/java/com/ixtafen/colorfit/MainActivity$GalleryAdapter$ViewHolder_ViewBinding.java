/*
 * Connects a gallery row's views to its holder in ButterKnife's Unbinder pattern. The constructor
 * looks up five required child views: image, print, save, delete and share. It stores the image on
 * the holder and gives each of the five a click listener that reaches the holder. It keeps its own
 * references to those views so unbind can detach the listeners later. unbind clears them and nulls
 * target, so a second call throws.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ew.coloring.flowers.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MainActivity$GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; that null is how a repeated unbind is detected and rejected.
     */
    private MainActivity.GalleryAdapter.ViewHolder target;

    private View im;
    private View print;
    private View save;
    private View delete;
    private View share;

    public MainActivity$GalleryAdapter$ViewHolder_ViewBinding(final MainActivity.GalleryAdapter.ViewHolder target,
        View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, so whichever item layout is
        // inflated must contain every one of these ids; the quoted text only feeds that error
        // message.
        view = Utils.findRequiredView(source, R.id.im, "method 'onClick'");
        target.im = Utils.castView(view, R.id.im,
                "field 'im'", SimpleDraweeView.class);
        // Kept separately from target.im because unbind nulls the holder field first and still
        // needs this view to remove its listener.
        im = view;
        view.setOnClickListener(new GalleryImageClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.print, "method 'onClick'");
        print = view;
        view.setOnClickListener(new GalleryPrintClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
        save = view;
        view.setOnClickListener(new GallerySaveClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
        delete = view;
        view.setOnClickListener(new GalleryDeleteClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
        share = view;
        view.setOnClickListener(new GalleryShareClickListener(this, target));
    }

    @Override
    public void unbind() {
        MainActivity.GalleryAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.im = null;

        im.setOnClickListener(null);
        im = null;
        print.setOnClickListener(null);
        print = null;
        save.setOnClickListener(null);
        save = null;
        delete.setOnClickListener(null);
        delete = null;
        share.setOnClickListener(null);
        share = null;
    }
}
