package com.ixtafen.colorfit;

import android.view.View;

/**
 * A tap on a locked colour page outside its circles is passed on to the page's listener, keyed by
 * the page index, so the listener can offer the unlock.
 */
class ColorGroupClickListener implements View.OnClickListener {

    final ColorGroupLayout layout;

    ColorGroupClickListener(ColorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.locked && layout.colorSelectListener != null) {
            layout.colorSelectListener.onColorSelected(0, layout.pageIndex);
        }
    }
}
