/*
 * Checks FloodFill on a small outlined square: a fill seeded inside the square paints only the
 * inside onto a separate canvas and reports the bounds it touched. A second test pins down which
 * colours count as an outline.
 */
package com.ixtafen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloodFillTest {

    /** A 40x40 transparent pattern with a black square outline from 10 to 30. */
    private static Bitmap pattern() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // The 2 px stroke is centred on the edges, so the outline covers about 9–11 and 29–31 on
        // each axis and closes the inner square.
        new Canvas(bitmap).drawRect(10, 10, 30, 30, paint);
        return bitmap;
    }

    @Test
    public void fillStopsAtTheOutline() {
        Bitmap paint = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Rect[] filled = new Rect[1];
        // The callback keeps its own copy of the reported Rect. The fill runs from seed point (20,
        // 20), in the middle of the square.
        new FloodFill(pattern(), rect -> filled[0] = new Rect(rect), new Canvas(paint)).fill(Color.RED, new int[]{20, 20});

        assertEquals(Color.RED, paint.getPixel(20, 20));
        // (12, 28) lies just inside the lower-left corner, so it shows the fill reaches the
        // square's corners.
        assertEquals(Color.RED, paint.getPixel(12, 28));
        assertEquals(Color.TRANSPARENT, paint.getPixel(5, 5));
        assertEquals(Color.TRANSPARENT, paint.getPixel(35, 20));
        // The reported bounds must cover the inner square and leave out the area outside it.
        assertTrue(filled[0].contains(12, 12) && filled[0].contains(28, 28));
        assertFalse(filled[0].contains(2, 2));
    }

    @Test
    public void outlineColours() {
        // Opaque black, dark colours and mid greys count as outline. White, transparent and a
        // half-transparent black do not, so alpha matters as well as darkness. A saturated red
        // does not count either.
        assertTrue(FloodFill.isBorderColor(Color.BLACK));
        assertTrue(FloodFill.isBorderColor(Color.rgb(100, 105, 98)));
        assertTrue(FloodFill.isBorderColor(Color.rgb(40, 30, 20)));
        assertFalse(FloodFill.isBorderColor(Color.WHITE));
        assertFalse(FloodFill.isBorderColor(Color.TRANSPARENT));
        assertFalse(FloodFill.isBorderColor(Color.argb(100, 0, 0, 0)));
        assertFalse(FloodFill.isBorderColor(Color.RED));
    }
}
