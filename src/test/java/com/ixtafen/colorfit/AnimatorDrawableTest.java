/*
 * Checks that an AnimatorDrawable subclass with one 1000 ms float animator is idle before its
 * first start, and that after a start it reports running and delivers updates. It then checks that
 * stopping it partway and starting it again brings fresh updates. The anonymous subclass counts
 * each update in the test's field, so the assertions read progress without drawing anything.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AnimatorDrawableTest {
    private int updates;

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own drawable
     * and an update count that starts at zero.
     */
    private final AnimatorDrawable drawable = new AnimatorDrawable() {
        @Override
        public ArrayList<ValueAnimator> createAnimators() {
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
            // The listener goes through the drawable's own addUpdateListener helper. The counter
            // it bumps is all the test observes.
            addUpdateListener(animator, animation -> updates++);
            ArrayList<ValueAnimator> animators = new ArrayList<>();
            animators.add(animator);
            return animators;
        }

        @Override
        public void drawShape(Canvas canvas, Paint paint) {
        }
    };

    /**
     * Not running before the first start; a restart after a stop mid-animation updates again. The
     * host's choreographer is paused, so the animation advances with the clock, as on a device.
     */
    @Test
    public void restartAfterStopUpdatesAgain() {
        // With the choreographer paused, idling the main looper for 100 ms moves the animation
        // clock forward by that much. At 100 ms into a 1000 ms animation the drawable must still
        // be running and must have updated.
        ShadowChoreographer.setPaused(true);
        assertFalse(drawable.isRunning());
        drawable.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(drawable.isRunning() && updates > 0);

        drawable.stop();
        // Zeroing the counter before the restart makes the last assertion count only the updates
        // after the second start.
        updates = 0;
        drawable.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(updates > 0);
        // The paused flag is static Robolectric state, so it is set back before the test ends.
        ShadowChoreographer.setPaused(false);
    }
}
