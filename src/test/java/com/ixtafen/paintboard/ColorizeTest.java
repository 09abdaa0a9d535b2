package com.ixtafen.paintboard;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorizeTest {

    /** A colorize restored at half opacity gives the table colour at half alpha, not transparent. */
    @Test
    public void partialOpacityKeepsTheTableColourAtThatAlpha() {
        assertEquals(Color.WHITE, restored(1f).tint(Color.WHITE));
        assertEquals(0x80ffffff, restored(0.5f).tint(Color.WHITE));
    }

    /** Hue 0, saturation 0 and brightness 1, the fields in the order writeToParcel writes them. */
    private static Colorize restored(float opacity) {
        Parcel parcel = Parcel.obtain();
        parcel.writeFloat(0f);
        parcel.writeFloat(0f);
        parcel.writeFloat(1f);
        parcel.writeFloat(opacity);
        parcel.setDataPosition(0);
        Colorize colorize = Colorize.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return colorize;
    }
}
