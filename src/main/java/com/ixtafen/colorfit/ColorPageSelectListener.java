/*
 * Handles a color tap on one page of the color pager and keeps a single selection across pages in
 * fields shared through ColorPagerAdapter. A locked group opens the purchase dialog instead of
 * selecting. Otherwise any previous selection on a neighbouring page is cleared, the adapter
 * records the new layout, page and index, and the color goes to the tint view. The first selection
 * also shows the zoom gesture hint once and records that in preferences.
 */
package com.ixtafen.colorfit;

import android.view.View;
import android.view.ViewGroup;

import com.ew.coloring.flowers.R;
import com.ixtafen.colorfit.util.AppPreferences;

class ColorPageSelectListener implements ColorGroupLayout.OnColorSelectListener {

    final ColorPagerAdapter pager;
    final ColorGroupLayout layout;
    final int position;
    final ViewGroup container;

    ColorPageSelectListener(ColorPagerAdapter pager, ColorGroupLayout layout, int position, ViewGroup container) {
        this.pager = pager;
        this.layout = layout;
        this.position = position;
        this.container = container;

    }

    @Override
    public void onColorSelected(int color, int index) {
        if (layout.isLocked()) {
            pager.activity.showPurchaseDialog(index, "colorGroup" + index);
            return;
        }
        // A page more than one away is only forgotten, not cleared; the adapter's starting
        // selectedPage of -1000 always takes this branch on the first tap.
        if (Math.abs(pager.selectedPage - position) > 1) {
            pager.selectedLayout = null;
        } else if (pager.selectedLayout != null && pager.selectedPage != position) {
            pager.selectedLayout.clearSelection();
        }
        pager.selectedLayout = layout;
        pager.selectedPage = position;
        pager.selectedColorIndex = index;
        pager.activity.tintView.setColor(color);
        if (!pager.zoomHintShown) {
            // Re-reading the preference catches the hint having been marked shown since the
            // adapter was built.
            pager.zoomHintShown = AppPreferences.isGestureHelpShown(container.getContext(), GestureHelp.ZOOM);
            if (!pager.zoomHintShown) {
                pager.zoomHintShown = true;
                AppPreferences.setGestureHelpShown(container.getContext(), GestureHelp.ZOOM, true);

                pager.activity.helpContainer.setVisibility(View.VISIBLE);
                pager.activity.helpGesture.setImageLevel(1);
                pager.activity.helpText.setText(R.string.zoom_description);
                pager.activity.help.setVisibility(View.INVISIBLE);
            }
        }
    }
}
