package com.ixtafen.colorfit;

import android.view.View;

/**
 * A tap on one circle of a colour page: an enabled circle is selected (unless the page is locked)
 * and the page's listener gets that circle's colour and position.
 */
class ColorGroupItemClickListener implements View.OnClickListener {

    final ColorGroupLayout layout;
    final int position;

    ColorGroupItemClickListener(ColorGroupLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!v.isEnabled()) {
            return;
        }
        if (!layout.locked) {
            layout.select(position);
        }
        if (layout.colorSelectListener != null) {
            layout.colorSelectListener.onColorSelected(layout.colors[position], position);
        }
    }
}
