/*
 * Tests AdItem, the adapter that interleaves ad rows with an inner adapter's rows. Before each
 * test, AdManager's singleton and its static shown-material map are reset by reflection and the
 * event tracker is replaced, so no state leaks between tests. One test loads the shipped config
 * through AdBase.setConfig, serving ad images from a local HTTP server and following the image
 * into the file cache. The other feeds apps and slots straight to onAdsLoaded and checks that row
 * placement follows the inner adapter's change notifications.
 */
package com.ixtafen.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ew.coloring.flowers.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AdItemTest {

    /** Rows of plain text, one per item. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Exposed so tests can change the data and then send the matching notify call themselves.
         */
        final List<String> items = new ArrayList<>();

        Rows(int count) {
            for (int i = 0; i < count; i++) {
                items.add("row " + i);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    final List<String> events = new ArrayList<>();
    HttpServer server;
    Activity activity;

    @Before
    public void freshManager() throws Exception {
        // Clearing the static instance makes the next getInstance build a fresh manager.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The shown-material map is static and outlives the manager, so it is cleared separately.
        Field shown = AdManager.class.getDeclaredField("shownMaterialIds");
        shown.setAccessible(true);
        ((Map<?, ?>) shown.get(null)).clear();
        AdManager.eventTracker = (String event, Map<String, Object> params) -> events.add(event);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Only the config test starts a server; otherwise server is still null.
        if (server != null) {
            server.stop(0);
        }
    }

    private static AdConfig.AdApp app(String pkg) {
        AdConfig.AdApp app = new AdConfig.AdApp();
        app.pkg = pkg;
        app.name = pkg;
        app.imageUrl = "ad_image/" + pkg;
        return app;
    }

    /**
     * offset is the number of data rows before the first ad, interval the data rows between the
     * listed ads, and interval2 the spacing of repeats once every ad has been placed.
     */
    private static AdConfig.AdSlotConfig slot(int offset, int interval, int interval2, boolean repeat) {
        AdConfig.AdSlotConfig slot = new AdConfig.AdSlotConfig();
        slot.offset = offset;
        slot.interval = interval;
        slot.interval2 = interval2;
        slot.repeat = repeat;
        return slot;
    }

    /** Ad rows as 'A', data rows as their inner position. */
    private static String rows(AdItem item) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < item.getItemCount(); i++) {
            sb.append(item.getItemViewType(i) == AdItem.TYPE_AD ? "A" : String.valueOf(item.toDataPosition(i))).append(' ');
        }
        return sb.toString().trim();
    }

    private static void layout(RecyclerView list) {
        // Idling first runs posted work, such as change notifications and ad-load callbacks. The
        // 4000 px height lays out every row without scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    @Test
    public void templateListShowsHouseAdsFromTheShippedConfig() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port. Every path returns the same 8x8 PNG.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        // Rewrites each relative ad_image/ URL in the shipped config to point at the local server.
        String json = AdConfigTest.shippedConfig()
                .replace("ad_image/", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // as the app's config does when remote config has no values
        AdBase.setConfig(key -> "native_switch".equals(key) ? "1" : "native_ads".equals(key) ? json : null);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.sudoku";
        // An installed package is not advertised, so only puzzles and drawing remain.
        shadowOf(activity.getPackageManager()).installPackage(installed);

        RecyclerView list = new RecyclerView(activity);
        // Without an animator, adapter changes show up in the next layout with no delay.
        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        AdItem adapter = new AdItem.Builder(activity, new Rows(12), R.layout.item_ad).build();
        list.setAdapter(adapter);
        layout(list);

        // offset 2, interval 4; the installed sudoku is left out, so after the two others the ads
        // repeat interval2 (8) rows apart, which is past the data
        assertEquals("0 1 A 2 3 4 5 A 6 7 8 9 10 11", rows(adapter));
        AdItem.AdHolder holder = (AdItem.AdHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("Example Puzzles", holder.title.getText().toString());
        assertEquals("Example Drawing",
                ((AdItem.AdHolder) list.findViewHolderForAdapterPosition(7)).title.getText().toString());
        assertTrue(events.contains("ad_show"));

        // the image is fetched from the served URL, cached under files/ad_image and shown
        File cached = new File(AdManager.getInstance(activity).imagePath(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/example_puzzles.png"));
        // The download runs in the background. The test polls for up to 100 rounds of 50 ms,
        // laying out again and refetching the holder in case it was rebound.
        for (int i = 0; i < 100 && (holder.image.getDrawable() == null || !cached.isFile()); i++) {
            Thread.sleep(50);
            layout(list);
            holder = (AdItem.AdHolder) list.findViewHolderForAdapterPosition(2);
        }
        assertNotNull(holder.image.getDrawable());
        assertTrue(cached.isFile());

        holder.itemView.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=com.example.puzzles"));
        assertTrue(events.contains("ad_click"));
    }

    @Test
    public void placesAdRowsAndForwardsInnerChanges() {
        Rows rows = new Rows(6);
        // Before any ads load, the wrapper shows the inner rows one for one.
        AdItem item = new AdItem(activity, rows, R.layout.item_ad);
        assertEquals("0 1 2 3 4 5", rows(item));

        // With offset 1 and interval 2, the first ad follows data row 0 and the second follows two
        // more rows.
        item.onAdsLoaded(Arrays.asList(app("com.example.a"), app("com.example.b")), slot(1, 2, 3, false));
        assertEquals("0 A 1 2 A 3 4 5", rows(item));
        // Adapter position 4 is an ad, so it has no data position; position 5 is data row 3.
        assertEquals(RecyclerView.NO_POSITION, item.toDataPosition(4));
        assertEquals(3, item.toDataPosition(5));

        rows.items.remove(0);
        // After the first inner row is removed, the ads keep their places relative to the data,
        // and the data positions are renumbered.
        rows.notifyItemRemoved(0);
        assertEquals("0 A 1 2 A 3 4", rows(item));
        rows.items.add("new");
        rows.notifyItemInserted(5);
        assertEquals("0 A 1 2 A 3 4 5", rows(item));

        // repeating: after both ads, interval2 rows apart
        rows.items.addAll(Arrays.asList("x", "y", "z", "w", "v", "u"));
        // Twelve rows with repeat on: once both ads are placed, the ads recur every 3 data rows
        // and are reused from the start of the list.
        rows.notifyItemRangeInserted(6, 6);
        item.onAdsLoaded(Arrays.asList(app("com.example.a"), app("com.example.b")), slot(1, 2, 3, true));
        assertEquals("0 A 1 2 A 3 4 5 A 6 7 8 A 9 10 11", rows(item));

        // repeating with too few rows to reach the ads: they follow the data
        rows.items.subList(1, 12).clear();
        // Only row 0 remains. With repeat on, both ads still show after it.
        rows.notifyItemRangeRemoved(1, 11);
        assertEquals("0 A A", rows(item));
        // With repeat off, an ad whose place would come at or after the end of the data is not
        // shown, so only the data row remains.
        item.onAdsLoaded(Arrays.asList(app("com.example.a"), app("com.example.b")), slot(1, 2, 3, false));
        assertEquals("0", rows(item));
    }
}
