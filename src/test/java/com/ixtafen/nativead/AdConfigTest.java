/*
 * Parses the bundled default_native_ads.json and checks the parsed list and banner slots, the app
 * list and its sort order. It also checks that equal weights compare equal, that the shape flag
 * drops every shipped app, and that a slot missing repeat fails with JSONException.
 */
package com.ixtafen.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    /**
     * Package-level and static, so AdItemTest can reuse the same shipped text.
     */
    static String shippedConfig() throws Exception {
        try (InputStream is = RuntimeEnvironment.getApplication().getAssets().open("default_native_ads.json")) {
            return IOUtils.toString(is, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void parsesTheShippedConfig() throws Exception {
        // With false as the last argument, apps are not filtered by image shape.
        AdConfig config = AdConfig.parse(null, shippedConfig(), false);

        assertEquals(3, config.listConfig.count);
        assertEquals(2, config.listConfig.offset);
        assertEquals(4, config.listConfig.interval);
        // The list slot gives interval2 itself, so 8 is read as written.
        assertEquals(8, config.listConfig.interval2);
        assertTrue(config.listConfig.repeat);
        // the banner slot gives no interval2: ten past its interval
        assertEquals(10, config.bannerConfig.interval2);

        assertEquals(3, config.ads.size());
        // highest weight first
        assertEquals("com.example.puzzles", config.ads.get(0).pkg);
        assertEquals("com.example.sudoku", config.ads.get(1).pkg);
        assertEquals("com.example.drawing", config.ads.get(2).pkg);
        // Every shipped app points at an example package, has an image URL, a title and a brief,
        // and has fileId "local".
        for (AdConfig.AdApp app : config.ads) {
            assertTrue(app.pkg.startsWith("com.example."));
            assertTrue(app.imageUrl.length() > 0);
            assertTrue(app.title.length() > 0 && app.brief.length() > 0);
            assertEquals("local", app.fileId);
        }
        assertTrue(config.ads.get(0).bannerAd);
    }

    /** Ads of one weight compare equal, so sorting them keeps the comparator's contract. */
    @Test
    public void adsOfOneWeightCompareEqual() throws Exception {
        // The regex rewrites every weight to 10. Every ordered pair, each app with itself
        // included, must then compare as 0.
        AdConfig config = AdConfig.parse(null, shippedConfig().replaceAll("\"weight\": \\d+", "\"weight\": 10"), false);
        assertEquals(3, config.ads.size());
        for (AdConfig.AdApp a : config.ads) {
            for (AdConfig.AdApp b : config.ads) {
                assertEquals(0, a.compareTo(b));
            }
        }
    }

    @Test
    public void dropsAppsWithoutAnImageOfTheShapeAndRejectsMissingKeys() throws Exception {
        // the shipped images are all square
        assertTrue(AdConfig.parse(null, shippedConfig(), true).ads.isEmpty());

        try {
            // Renaming the repeat key makes parsing throw, so repeat is required in each slot.
            AdConfig.parse(null, shippedConfig().replace("\"repeat\": true", "\"x\": true"), false);
            fail("a slot without repeat must not parse");
        } catch (JSONException expected) {
        }
    }
}
