/*
 * Updates the two arrow indicators beside the color pager whenever a page is selected. The left
 * arrow is hidden on the first page and the right one on the last. Each arrow is tinted with a
 * color taken from the row of the colors array for the neighbouring page. The scroll and
 * scroll-state callbacks are left empty.
 */
package com.ixtafen.colorfit;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixtafen.common.widget.SimplePagerAdapter;

class IndicatorPageListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;
    final SimplePagerAdapter pagerAdapter;
    final int[][] colors;

    IndicatorPageListener(MainActivity activity, SimplePagerAdapter pagerAdapter, int[][] colors) {
        this.activity = activity;
        this.pagerAdapter = pagerAdapter;
        this.colors = colors;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // count is the last page index; with five pages it is 4, so position 4 hides the right
        // arrow.
        int count = pagerAdapter.getCount() - 1;
        if (position == 0) {
            activity.indicatorLeftBottom.setVisibility(View.GONE);
            activity.indicatorRightBottom.setVisibility(View.VISIBLE);
        } else if (position == count) {
            activity.indicatorLeftBottom.setVisibility(View.VISIBLE);
            activity.indicatorRightBottom.setVisibility(View.GONE);
        } else {
            activity.indicatorLeftBottom.setVisibility(View.VISIBLE);
            activity.indicatorRightBottom.setVisibility(View.VISIBLE);
        }
        // These bounds checks keep the neighbour lookups inside the array, so page 0 skips the
        // left tint and the last page skips the right tint.
        if ((position - 1) >= 0)
            activity.indicatorLeftBottom.setColorFilter(colors[position - 1][8]);
        if ((position + 1) <colors.length)
            activity.indicatorRightBottom.setColorFilter(colors[position + 1][4]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
