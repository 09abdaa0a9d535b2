/*
 * Base adapter for pages that are Views: instantiateItem must return the view it adds, because
 * lookup compares by identity and removal casts to View.
 */
package com.ixtafen.common.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class SimplePagerAdapter extends PagerAdapter {
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((View)object));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
