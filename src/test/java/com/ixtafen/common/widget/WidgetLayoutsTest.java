package com.ixtafen.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The touch-spreading and revealing layouts, sized and drawn as a screen would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetLayoutsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A touch-spreading row is sized before its children are added. */
    @Test
    public void easeTouchLayoutSizesWithoutChildren() {
        EaseTouchLinearLayout row = new EaseTouchLinearLayout(activity, null);
        row.layout(0, 0, 300, 100);
        assertNotNull(row.getTouchDelegate());
    }

    /** The first frames show the child only inside a circle from the centre; then all of it. */
    @Test
    public void revealGrowsFromTheCentre() {
        RevealFrameLayout reveal = new RevealFrameLayout(activity, null);
        View child = new View(activity);
        child.setBackgroundColor(Color.RED);
        reveal.addView(child);
        int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        reveal.measure(spec, spec);
        reveal.layout(0, 0, 300, 300);
        Bitmap screen = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        reveal.draw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(150, 150));
        assertEquals(0, screen.getPixel(5, 5));
        for (int i = 0; i < 40; i++) {
            reveal.draw(new Canvas(screen));
        }
        assertEquals(Color.RED, screen.getPixel(5, 5));
    }
}
