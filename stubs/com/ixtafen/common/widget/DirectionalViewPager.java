package com.ixtafen.common.widget;

import android.os.Parcel;
import android.view.AbsSavedState;

/**
 * Stand-in for the DirectionalViewPager library (not served), of which only its saved state is
 * named (by SavedStateCreator).
 */
public class DirectionalViewPager {
    public static class SavedState extends AbsSavedState {
        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
        }
    }
}
