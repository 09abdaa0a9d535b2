package com.ixtafen.paintboard;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/** Table based colorize. */
public class Colorize implements Parcelable {
  private float hue, saturation, brightness, opacity;
  private float[] hsv = new float[3];
  private int[] colorTable;
  private boolean tableReady;

  /**
   * Builds a 256-entry HSV ramp on first use and reuses it until tableReady is cleared. Hue and
   * saturation are fixed and value runs linearly from low to high. Example: brightness 0.25 gives
   * 0..0.75, brightness 0.75 gives 0.25..1.
   */
  private int lookupHsvColor(int index) {
    if (!tableReady) {
      if (colorTable == null) {
        colorTable = new int[256];
      }
      hsv[0] = hue;
      hsv[1] = saturation;
      float low, high;
      if (brightness < 0.5f) {
        low = 0;
        high = 0.5f + brightness;
      } else {
        low = brightness - 0.5f;
        high = 1f;
      }
      float delta = (high - low);

      for (int idx = 0; idx < 256; ++idx) {
        float v = low + (delta * idx) / 255;
        hsv[2] = v;
        colorTable[idx] = Color.HSVToColor(hsv);
      }
      tableReady = true;
    }
    // An opacity below 1 scales the table colour's alpha, so the default 0 gives transparent.
    if (opacity == 1f) {
      return colorTable[index];
    }
    return (colorTable[index] & 0x00ffffff) | (Math.round(opacity * 255) << 24);
  }

  public int tint(int src) {
    return lookupHsvColor(toIndex(src));
  }

  @Override
  public String toString() {
    return "Colorize HSVP:" + hue + ", " + saturation + ", " + brightness + ", " + opacity;
  }

  /**
   * Weighted luminance of the source colour in the range 0..255, used as the table index. Red is
   * the low byte, so the weights are 1 for r, 5 for g and 2 for b, all divided by 8. Example:
   * white gives (255+1275+510)>>3 = 255.
   */
  private int toIndex(int srcColor) {
    int r = (srcColor & 0x000000ff) >> 0;
    int g = (srcColor & 0x0000ff00) >> 8;
    int b = (srcColor & 0x00ff0000) >> 16;

    int luminance = r + (g << 2) + g + (b << 1);
    return (luminance >> 3);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeFloat(hue);
    dest.writeFloat(saturation);
    dest.writeFloat(brightness);
    dest.writeFloat(opacity);
  }

  public static final Creator<Colorize> CREATOR = new ColorizeCreator();

  public Colorize() {

  }

  Colorize(Parcel source) {
    hue = source.readFloat();
    saturation = source.readFloat();
    brightness = source.readFloat();
    opacity = source.readFloat();
  }
}
