/*
 * Rebuilds Colorize objects from parcels through its package-private constructor, which reads the
 * fields in written order.
 */
package com.ixtafen.paintboard;

import android.os.Parcel;
import android.os.Parcelable;

final class ColorizeCreator implements Parcelable.Creator<Colorize> {
  @Override
  public Colorize createFromParcel(Parcel in) {
    return new Colorize(in);
  }

  @Override
  public Colorize[] newArray(int size) {
    return new Colorize[size];
  }
}
