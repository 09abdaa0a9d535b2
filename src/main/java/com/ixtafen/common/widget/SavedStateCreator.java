/*
 * Parcelable creator callbacks that rebuild DirectionalViewPager.SavedState from a Parcel, passing
 * the class loader through, and allocate typed arrays of the requested length.
 */
package com.ixtafen.common.widget;

import android.os.Parcel;

import androidx.core.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<DirectionalViewPager.SavedState> {
    SavedStateCreator() {
    }

    @Override
    public DirectionalViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
        return new DirectionalViewPager.SavedState(parcel, loader);
    }

    @Override
    public DirectionalViewPager.SavedState[] newArray(int count) {
        return new DirectionalViewPager.SavedState[count];
    }
}
