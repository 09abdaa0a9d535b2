/*
 * Rebuilds Mission objects through Mission's Parcel constructor and allocates Mission arrays of
 * the requested length for unparcelling.
 */
package com.ixtafen.colorfit;

import android.os.Parcel;
import android.os.Parcelable;

final class MissionCreator implements Parcelable.Creator<Mission> {
    @Override
    public Mission createFromParcel(Parcel parcel) {
        return new Mission(parcel);
    }

    @Override
    public Mission[] newArray(int i) {
        return new Mission[i];
    }
}
