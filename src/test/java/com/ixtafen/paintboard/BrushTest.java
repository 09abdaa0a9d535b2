/*
 * Loads every brush from the app's styles under Robolectric and checks their order, which one is
 * the eraser, and that each has masks, a size range and a positive spacing.
 */
package com.ixtafen.paintboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrushTest {

    /** brush1..brush5 pick indices 0..4; the eraser is the last style, which getLatest returns. */
    @Test
    public void brushesLoadInTrayOrderWithTheEraserLast() {
        Context context = RuntimeEnvironment.getApplication();
        Brush[] brushes = Brush.getAll(context);
        String[] names = {"Pencil", "Pen", "Pastel", "Fluo", "WaterColor", "Knife", "Eraser"};

        assertEquals(names.length, brushes.length);
        for (int i = 0; i < names.length; i++) {
            Brush brush = brushes[i];
            assertEquals(names[i], brush.name);
            // True only at the last index, so exactly one brush, the seventh, may be the eraser.
            assertEquals(i == names.length - 1, brush.isEraser);
            // The brush name is the assertion message, so a failure says which brush broke.
            assertTrue(brush.name, brush.maskImages.length > 0);
            assertTrue(brush.name, brush.minSize < brush.maxSize && brush.spacing > 0);
        }
        // assertSame passes only if getLatest returns the very instance in getAll's array, not an
        // equal copy.
        assertSame(brushes[names.length - 1], Brush.getLatest(context));
    }
}
