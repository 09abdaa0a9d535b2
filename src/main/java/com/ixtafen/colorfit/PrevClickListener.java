/*
 * On click, moves the color pager one page back; ViewPager clamps the index, so a tap on page 0
 * keeps it there.
 */
package com.ixtafen.colorfit;

import android.view.View;

class PrevClickListener implements View.OnClickListener {

    final MainActivity activity;

    PrevClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.colorPager.setCurrentItem(activity.colorPager.getCurrentItem() - 1);
    }
}
