/*
 * Builds both custom text widgets from an empty attribute set at xhdpi and checks that their
 * default style leaves the text size equal to content_text_size in pixels.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.ew.coloring.flowers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CustomTextViewTest {

    /** The default style's text size is the dimension in pixels, not scaled by the density again. */
    @Test
    public void defaultStyleTextSizeIsTheContentTextSize() {
        Application app = RuntimeEnvironment.getApplication();
        float size = app.getResources().getDimension(R.dimen.content_text_size);
        TextView[] views = {new CustomTextView(app, Robolectric.buildAttributeSet().build()),
                new CustomButton(app, Robolectric.buildAttributeSet().build())};
        // Pinning the dimension at 32 px at xhdpi means that scaling it by the density a second
        // time would show up as 64 px.
        assertEquals(32f, size, 0.01f);
        for (TextView view : views) {
            assertEquals(size, view.getTextSize(), 0.01f);
        }
    }
}
