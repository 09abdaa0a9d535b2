/*
 * Opens PrivateActivity and checks that its WebView last loaded the privacy policy from the app's
 * assets, and that the named asset exists and contains the expected heading.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.ew.coloring.flowers.R;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PrivateActivityTest {

    @Test
    public void showsTheBundledPrivacyPolicy() throws Exception {
        PrivateActivity activity = Robolectric.buildActivity(PrivateActivity.class).setup().get();

        WebView webView = activity.findViewById(R.id.webView);
        String url = Shadows.shadowOf(webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/html/privacypolicy.html", url);
        try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(IOUtils.toString(in, StandardCharsets.UTF_8).contains("<h1>Privacy Policy</h1>"));
        }
    }
}
