/*
 * Handles a tap on one colour swatch of a ColorGroup: it updates the adapter's shared selected and
 * checked arrays, tells every group listener the tapped ColorButton's colour, then refreshes the
 * adapter.
 */
package com.ixtafen.common.widget;

import android.view.View;

import com.ixtafen.common.ColorSelectListener;

class ColorClickListener implements View.OnClickListener {

    final ColorGroup.ColorAdapter adapter;
    final int position;

    ColorClickListener(ColorGroup.ColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedPosition >= 0) {
            adapter.selected[adapter.selectedPosition] = false;
        }
        // selectedPosition still holds the previous tap here, so a second tap on the same swatch
        // of a checkable group moves the check mark to it.
        if (adapter.selectedPosition == position && adapter.group.checkable) {
            if (adapter.checkedPosition >= 0) {
                adapter.checked[adapter.checkedPosition] = false;
            }
            adapter.checked[position] = true;
            adapter.checkedPosition = position;
        }
        for (ColorSelectListener l : adapter.group.listeners) {
            l.onColorSelected(adapter.group, ((ColorButton) v).getColor());
        }
        adapter.selected[position] = true;
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
