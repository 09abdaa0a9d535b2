/*
 * Lays out a hand-built frame, 100 by 400, holding two plain pages, and runs the scroll hint. The
 * hint shifts both pages up 100 px, with the strip page partly above the top and the colour page
 * peeking in from below, and disables the frame. Finishing it puts both pages back and re-enables
 * the frame.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollFrameLayoutTest {

    /** The swipe hint (ScrollHintRunnable) lets the other colour page peek in, then slides back
     *  without turning the page. */
    @Test
    public void scrollHintPeeksAndReturnsWithoutTurningThePage() {
        Context context = RuntimeEnvironment.getApplication();
        EndlessScrollFrameLayout layout = new EndlessScrollFrameLayout(context, null);
        View colorPage = new View(context);
        View stripPage = new View(context);
        layout.addView(colorPage);
        layout.addView(stripPage);
        // Called by hand, because views added in code never get it from an inflater.
        layout.onFinishInflate();
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 400);

        layout.startScrollHint();
        // One second of looper time lets the hint's posted work play out.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Both pages moved up by 100: the strip page from 0 to -100 and the colour page from 400
        // to 300.
        assertEquals(-100, stripPage.getTop());
        assertEquals(300, colorPage.getTop());
        assertFalse(layout.isEnabled());

        layout.finishScrollHint();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, stripPage.getTop());
        assertEquals(400, colorPage.getTop());
        // The strip page is still the one to come next, so the hint did not turn the page.
        assertSame(stripPage, layout.nextView);
        assertTrue(layout.isEnabled());
    }
}
