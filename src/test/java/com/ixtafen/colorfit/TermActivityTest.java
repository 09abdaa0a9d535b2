/*
 * Opens TermActivity and checks that its WebView loads the bundled terms page, and that this page
 * exists in the app's assets.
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
public class TermActivityTest {

    @Test
    public void showsTheBundledTermsOfService() throws Exception {
        TermActivity activity = Robolectric.buildActivity(TermActivity.class).setup().get();

        WebView webView = activity.findViewById(R.id.webView);
        // The Robolectric shadow records the last URL the WebView was asked to load.
        String url = Shadows.shadowOf(webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/html/termsofservice.html", url);
        // Stripping the asset URL prefix leaves the asset path, html/termsofservice.html, which
        // the asset manager can open.
        try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(IOUtils.toString(in, StandardCharsets.UTF_8).contains("<h1>Terms of Service</h1>"));
        }
    }
}
