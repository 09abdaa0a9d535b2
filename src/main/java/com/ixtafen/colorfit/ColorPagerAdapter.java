/*
 * Supplies a pager with one ColorGroupLayout per row of the colors array, each with its own
 * ColorPageSelectListener, and holds the selection state those listeners share. When a page is
 * rebuilt, it reselects the stored index if that page is the selected one. A page is locked only
 * when adFree is off, missionLock is on, the position is above 1, and the "colorGroup" + position
 * preference is enabled.
 */
package com.ixtafen.colorfit;

import android.view.ViewGroup;

import com.ixtafen.colorfit.util.AppPreferences;
import com.ixtafen.common.widget.SimplePagerAdapter;

class ColorPagerAdapter extends SimplePagerAdapter {

    final int[][] colors;
    final MainActivity activity;
    /**
     * -1000 matches no page position, so no page is preselected until the first color tap sets
     * these fields.
     */
    int selectedColorIndex = -1000;
    int selectedPage = -1000;
    ColorGroupLayout selectedLayout;
    boolean zoomHintShown;

    ColorPagerAdapter(MainActivity activity, int[][] colors) {
        this.activity = activity;
        this.colors = colors;
        this.zoomHintShown = AppPreferences.isGestureHelpShown(
                activity.getApplicationContext(), GestureHelp.ZOOM);
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ColorGroupLayout layout = new ColorGroupLayout(container.getContext());
        layout.setPageIndex(position);
        layout.setColors(colors[position]);
        layout.setOnColorSelectListener(new ColorPageSelectListener(this, layout, position, container));
        if (position == selectedPage) layout.select(selectedColorIndex);
        if (!activity.adFree) {
            if (activity.missionLock && position > 1 &&
                    AppPreferences.isPrefEnabled(activity.getApplicationContext(), "colorGroup" + position)) {
                layout.setLock(true);
            } else {
                layout.setLock(false);
            }
        }else {
            layout.setLock(false);
        }
        container.addView(layout);
        return layout;
    }
}
