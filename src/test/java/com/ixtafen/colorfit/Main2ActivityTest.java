/*
 * Checks that tapping the first content view of Main2Activity, an ImageView, steps its drawable's
 * level through a repeating cycle.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    @Test
    public void eachTapShowsTheNextLevel() {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ImageView image = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // Five taps must record [1, 2, 3, 1, 2], so the level cycles with a period of three and
        // wraps from 3 back to 1, not 0.
        int[] shown = new int[5];
        for (int i = 0; i < shown.length; i++) {
            image.performClick();
            shown[i] = image.getDrawable().getLevel();
        }
        assertEquals("[1, 2, 3, 1, 2]", java.util.Arrays.toString(shown));
    }
}
