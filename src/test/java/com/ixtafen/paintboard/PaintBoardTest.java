/*
 * Drives a PaintBoard's gesture handler with synthetic touch events and records the listener calls
 * a long press makes. A 100x100 bitmap filled red gives a known colour under the finger. Between
 * the down and the move, the main looper is advanced past the tap and long-press timeouts so the
 * hold is recognised before the finger moves.
 */
package com.ixtafen.paintboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintBoardTest {

    /** A finger held on the board is reported ready, then the colour under its move, then released. */
    @Test
    public void holdReportsReadyThenTheColourUnderTheFingerThenTheEnd() {
        PaintBoard board = new PaintBoard(RuntimeEnvironment.getApplication(), null);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        board.setBitmap(bitmap);
        // It is final so the anonymous listener can add to it; the order of its entries is what
        // the test asserts.
        final List<String> calls = new ArrayList<>();
        board.setOnGestureListener(new PaintBoard.OnGestureListener() {
            // Callbacks the test does not check are left empty.
            public void onRelease() {}
            public void onScaleChanged(float scale) {}
            public void onStroke(float x, float y, int color) { calls.add("stroke " + Integer.toHexString(color)); }
            public void onLongPressEnd() { calls.add("end"); }
            public void onRotate(float angle) {}
            public void onGestureEnd() {}
            public boolean isDragging() { return false; }
            public void onScaleBegin(float scale) {}
            public void onReady() { calls.add("ready"); }
        });

        long down = SystemClock.uptimeMillis();
        touch(board, MotionEvent.ACTION_DOWN, down, 20);
        // The looper clock moves past the tap plus long-press timeouts, so callbacks posted for
        // the hold run before the move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout()));
        // The finger moves 10 pixels to x 30 after the hold; the pixel there is red.
        touch(board, MotionEvent.ACTION_MOVE, down, 30);
        touch(board, MotionEvent.ACTION_UP, down, 30);

        // Integer.toHexString(Color.RED) is "ffff0000", so the middle entry must be exactly that
        // string.
        assertEquals(Arrays.asList("ready", "stroke " + Integer.toHexString(Color.RED), "end"), calls);
    }

    private static void touch(PaintBoard board, int action, long down, float x) {
        // Every event shares the same down time so the handler sees one gesture; y stays 20 and
        // meta state 0.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 20, 0);
        // Calls the gesture handler directly with the action, so the view's own onTouchEvent is
        // not involved.
        board.gestureHandler.onTouchEvent(action, event);
        // Hands the event back to MotionEvent's pool once the handler has returned.
        event.recycle();
    }
}
