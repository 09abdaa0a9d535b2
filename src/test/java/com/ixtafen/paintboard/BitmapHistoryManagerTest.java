package com.ixtafen.paintboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The history as PaintBoard drives it: paint on the attached target, mark the painted area dirty
 * and commit. Targets are ARGB_8888, so a w x h crop counts w * h * 4 bytes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapHistoryManagerTest {

    /** Releasing one manager leaves another's history whole, so its undo still repaints. */
    @Test
    public void releasingOneManagerKeepsTheOtherOnesUndo() {
        BitmapHistoryManager first = new BitmapHistoryManager();
        BitmapHistoryManager second = new BitmapHistoryManager();
        paint(first, attach(first), new Rect(0, 0, 10, 10), Color.RED);
        Bitmap target = attach(second);
        paint(second, target, new Rect(0, 0, 10, 10), Color.BLUE);

        first.release();

        assertEquals(new Rect(0, 0, 10, 10), second.undo());
        assertEquals(Color.TRANSPARENT, target.getPixel(5, 5));
    }

    /** Attaching a new target starts the byte count over, so its commits are not trimmed. */
    @Test
    public void attachingANewTargetStartsTheByteCountOver() {
        BitmapHistoryManager history = new BitmapHistoryManager();
        paint(history, attach(history), new Rect(0, 0, 80, 80), Color.RED);

        Bitmap target = attach(history);
        paint(history, target, new Rect(0, 0, 50, 50), Color.RED);
        paint(history, target, new Rect(50, 50, 100, 100), Color.BLUE);

        assertFalse(history.isTrimmed());
        history.undo();
        assertFalse(history.isEmpty());
    }

    /** A crop above 0.7 of the limit merges every older step into the base and is still kept. */
    @Test
    public void aCommitLargerThanTheTrimTargetKeepsItsOwnStep() {
        BitmapHistoryManager history = new BitmapHistoryManager();
        Bitmap target = attach(history);
        paint(history, target, new Rect(0, 0, 10, 10), Color.RED);
        paint(history, target, new Rect(0, 0, 100, 100), Color.BLUE);

        assertTrue(history.isTrimmed());
        assertEquals(new Rect(0, 0, 100, 100), history.undo());
        assertEquals(Color.RED, target.getPixel(5, 5));
        assertEquals(Color.TRANSPARENT, target.getPixel(50, 50));
    }

    /** Attaches a fresh transparent 100x100 target; the limit is that target's 40000 bytes. */
    private static Bitmap attach(BitmapHistoryManager history) {
        Bitmap target = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        history.attach(target, new Canvas(target));
        history.setByteLimit(40000);
        return target;
    }

    private static void paint(BitmapHistoryManager history, Bitmap target, Rect area, int color) {
        Canvas canvas = new Canvas(target);
        canvas.clipRect(area);
        canvas.drawColor(color);
        history.clearDirtyRect();
        history.markDirty(area.left, area.top, area.right, area.bottom);
        history.commit();
    }
}
