/*
 * On click, moves the color pager one page forward; ViewPager clamps the index, so a tap on the
 * last page keeps it there.
 */
package com.ixtafen.colorfit;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final MainActivity activity;

    NextClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.colorPager.setCurrentItem(activity.colorPager.getCurrentItem() + 1);
    }
}
