package com.ixtafen.paintboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a PaintBoard.SavedState from the fields written by writeToParcel.
 */
final class SavedStateCreator implements Parcelable.Creator<PaintBoard.SavedState> {
  @Override
  public PaintBoard.SavedState createFromParcel(Parcel in) {
    return new PaintBoard.SavedState(in);
  }

  @Override
  public PaintBoard.SavedState[] newArray(int size) {
    return new PaintBoard.SavedState[size];
  }
}
