/*
 * Connects a play row's views to its holder. The image is required, cast to SimpleDraweeView and
 * given a click listener; video, vip and bg are required lookups. title is looked up without the
 * required check, so layouts that lack it leave the field null. unbind nulls every holder field,
 * removes the image listener and throws if called again.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ew.coloring.flowers.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MainActivity$PlayAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MainActivity.PlayAdapter.ViewHolder target;

    private View im;

    public MainActivity$PlayAdapter$ViewHolder_ViewBinding(final MainActivity.PlayAdapter.ViewHolder target,
        View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.im, "field 'im' and method 'onClick'");
        target.im = Utils.castView(view, R.id.im,
                "field 'im'", SimpleDraweeView.class);
        im = view;
        view.setOnClickListener(new PlayItemClickListener(this, target));
        target.video = Utils.findRequiredView(source, R.id.video,
                "field 'video'");
        target.vip = Utils.findRequiredView(source, R.id.vip,
                "field 'vip'");
        // A plain lookup rather than a required one: onBindViewHolder checks title for null, so an
        // item layout without this id is accepted.
        target.title = source.findViewById(R.id.title);
        target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
    }

    @Override
    public void unbind() {
        MainActivity.PlayAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.im = null;
        target.video = null;
        target.vip = null;
        target.title = null;
        target.bg = null;

        im.setOnClickListener(null);
        im = null;
    }
}
