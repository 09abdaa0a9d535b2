package com.ixtafen.common;

import android.view.View;

/**
 * Told when a colour is picked; colorSelector is the view it was picked from.
 */
public interface ColorSelectListener {
    void onColorSelected(View colorSelector, int color);
}
