/*
 * Backs a two-page pager with full-screen background images. Each page is a new center-cropped
 * ImageView, built in instantiateItem and removed again in destroyItem, and that view is also the
 * page's key object.
 */
package com.ixtafen.colorfit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ew.coloring.flowers.R;

/**
 * The two background pages behind the home screen: page 0 home, page 1 the list.
 */
class BackgroundPagerAdapter extends PagerAdapter {

    final MainActivity activity;

    BackgroundPagerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Position 0 gets the first background. Any other position, which can only be 1 here, gets
        // the second.
        imageView.setImageResource(position == 0 ? R.drawable.home_background_1 : R.drawable.home_background_2);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity test is enough because instantiateItem returns the same ImageView it
        // added.
        return view == object;
    }
}
