/*
 * Checks SmoothPathStroke's position and speed sampling, and that a quick stroke with a
 * speed-dependent brush finishes on a PaintBoard. The first test uses a subclass with empty hooks,
 * so only the base class's sampling is measured. The second feeds touch events on a daemon thread
 * and fails if the thread is still running after 20 seconds.
 */
package com.ixtafen.paintboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeTest {

    /** With evenly spaced sampled lengths the speed is read where the curve reaches the length. */
    @Test
    public void evenlySpacedLengthsGiveTheSpeedAtTheSampledLength() {
        SmoothPathStroke stroke = new SmoothPathStroke(new Matrix()) {
            protected void onStart(float x, float y) {}
            protected void onMove(float x, float y, float time) {}
            protected void onFinish() {}
        };
        stroke.onTouchDown(0, 0, 0);
        stroke.onTouchPoint(20, 0, 20, true);
        // The finger rests at 20: lengths 5, 10, 15 over times 5, 10, 25.
        stroke.onTouchPoint(20, 0, 60, true);

        float[] out = new float[3];
        // Asks for the point at path length 10; the path runs along the x axis, so out[0] must be
        // 10, and out[2] holds the speed.
        assertTrue(stroke.samplePosition(10, out));
        assertEquals(10f, out[0], 0.01f);
        assertEquals(0.5f, out[2], 0.001f);
    }

    /** A brush that shrinks with speed, its line-end scale left at 0, still ends a quick stroke. */
    @Test
    public void quickStrokeWithAZeroLineEndScaleEnds() throws InterruptedException {
        final PaintBoard board = new PaintBoard(RuntimeEnvironment.getApplication(), null);
        board.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Brush.load returns one brush per style id given; [0] is the Pen.
        Brush brush = Brush.load(RuntimeEnvironment.getApplication(), new int[]{R.style.Brush_Pen})[0];
        // Only the speed length is set; the line-end scale keeps its loaded value.
        brush.lineEndSpeedLength = 1f;
        board.setBrush(brush);

        // The stroke runs off the test thread, so a stroke that never returns shows up as a
        // timeout instead of hanging the test.
        Thread stroke = new Thread(() -> {
            for (int i = 0; i <= 5; i++) {
                // i 0 is the down, i 5 the up, and 1 to 4 are moves: six events in all.
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // Events come 16 ms apart and move 16 pixels each, from x 10 to x 90 at y 50, so
                // the speed is 1 pixel per ms.
                MotionEvent event = MotionEvent.obtain(0, 16 * i, action, 10 + 16 * i, 50, 0);
                board.onTouchEvent(event);
                event.recycle();
            }
        });
        // As a daemon, a thread still stuck after the join cannot keep the JVM from exiting.
        stroke.setDaemon(true);
        stroke.start();
        // Waits at most 20 seconds; if the thread is still alive afterwards, the events never all
        // returned.
        stroke.join(20000);
        assertFalse("the stroke never ends", stroke.isAlive());
    }
}
