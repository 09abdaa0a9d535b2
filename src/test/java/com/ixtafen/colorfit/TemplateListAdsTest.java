/*
 * Drives the home screen end to end: tapping play opens the template list, whose adapter wraps the
 * templates with house ad rows placed by the shipped ad config. A tap on an ad row must open the
 * store page, and a tap on the template row after it must still open the right template.
 * AdManager's static eventTracker is swapped by reflection before any ad is shown, so the test
 * records the ad events itself.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ew.coloring.flowers.R;
import com.ixtafen.nativead.AdItem;
import com.ixtafen.nativead.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateListAdsTest {

    @Test
    public void templateListShowsShippedHouseAdsAndTapsOpenTheStoreOrTheTemplate() throws Exception {
        MainActivity home = AppRunner.home();
        // the ad reports go to an analytics SDK that is a stand-in here: catch them instead
        List<String> events = new ArrayList<>();
        // The field is static and not public, so it is made accessible and set with a null target.
        Field tracker = Class.forName("com.ixtafen.nativead.AdManager").getDeclaredField("eventTracker");
        tracker.setAccessible(true);
        tracker.set(null, (EventTracker) (event, params) -> events.add(event));

        home.findViewById(R.id.play).performClick();
        AppRunner.run(home, 30);
        AdItem list = (AdItem) home.recyclerView.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getItemCount(); i++) {
            // toDataPosition is negative for ad rows; any other value is the template's index in
            // the inner list.
            rows.append(list.toDataPosition(i) < 0 ? "A" : String.valueOf(list.toDataPosition(i))).append(' ');
        }
        // shipped listAdConfig: offset 2, interval 4; five templates, so the later ads follow them
        assertEquals("0 1 A 2 3 4 A A", rows.toString().trim());

        home.recyclerView.scrollToPosition(3);
        AppRunner.run(home, 5);
        // Position 2 is the first ad row; scrolling to 3 and idling makes sure its view holder is
        // bound.
        RecyclerView.ViewHolder ad = home.recyclerView.findViewHolderForAdapterPosition(2);
        // Example Puzzles has the highest weight in the shipped config, so it takes the first ad
        // slot.
        assertEquals("Example Puzzles", ((TextView) ad.itemView.findViewById(R.id.ad_title)).getText().toString());
        ad.itemView.performClick();
        // The click starts a view intent whose data names the advertised package.
        Intent store = Shadows.shadowOf(home).getNextStartedActivity();
        assertTrue(store.getDataString().contains("id=com.example.puzzles"));
        assertTrue(events.contains("ad_click"));

        // the row after the ad still opens the third template
        home.recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.im).performClick();
        // idling also lets butterknife's click debouncing (static) re-enable before the next test
        AppRunner.run(home, 1);
        // Adapter position 3 maps to data position 2, because one ad row comes before it, so the
        // third template must become currentWork.
        assertSame(((MainActivity.PlayAdapter) list.getInnerAdapter()).works.get(2), home.currentWork);
        assertEquals(MainActivity.Scene.COLORING, home.scene);
    }
}
