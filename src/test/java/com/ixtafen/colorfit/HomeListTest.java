/*
 * Drives the home screen's template list through Robolectric. Each test starts from
 * AppRunner.home(), taps real buttons, and lets AppRunner.run advance frames so that scene changes
 * and layout settle. It then reads the activity's scene, the setting button's visibility and the
 * RecyclerView's layout. The play test ties the card count to the pattern assets, links seekbar
 * progress to scrolling in both directions and checks two routes back home. The grid test toggles
 * between a two-column vertical grid and a single-row horizontal list. showsOutline and drag are
 * shared helpers that render a view to a bitmap and fake a horizontal swipe.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ew.coloring.flowers.R;
import com.ixtafen.colorfit.util.AppPreferences;
import com.ixtafen.nativead.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The home screen's list jobs, from the start command's home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeListTest {

    @Test
    public void playShowsTemplateCardsSeekbarFollowsAndBackReturnsHome() throws Exception {
        MainActivity activity = AppRunner.home();
        activity.findViewById(R.id.play).performClick();
        // Thirty frames let the scene change and the list's layout run before either is read.
        AppRunner.run(activity, 30);
        assertEquals(MainActivity.Scene.SELECT_PLAY, activity.scene);
        assertEquals(View.GONE, activity.setting.getVisibility());
        RecyclerView list = activity.recyclerView;
        // The list's adapter is an AdItem wrapper, so its inner adapter is the one counted, and
        // that count must equal the number of files under assets/pattern.
        assertEquals(activity.getAssets().list("pattern").length, ((AdItem) list.getAdapter()).getInnerAdapter().getItemCount());
        // The first card shows its thumbnail's dark outline.
        assertTrue(showsOutline(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im)));

        // A 300-pixel scroll must move the seekbar off zero, which shows that scrolling the list
        // drives the seekbar.
        list.scrollBy(300, 0);
        AppRunner.run(activity, 5);
        assertTrue(activity.seekbar.getProgress() > 0);
        // Dragging the seekbar to its end scrolls the list near its end (offsets are estimates).
        drag(activity.seekbar, activity.seekbar.getWidth() / 2f, activity.seekbar.getWidth() - 1f);
        AppRunner.run(activity, 5);
        // Dragging from the middle to the last pixel must land exactly on max, and the list must
        // then pass 90% of its scrollable distance; for example, with a range of 10000 and an
        // extent of 1000, the offset must exceed 8100.
        assertEquals(activity.seekbar.getMax(), activity.seekbar.getProgress());
        assertTrue(list.computeHorizontalScrollOffset() > 0.9f * (list.computeHorizontalScrollRange() - list.computeHorizontalScrollExtent()));

        // Back from the play scene restores home and shows the setting button again; the second
        // route below uses play_home instead.
        activity.onBackPressed();
        AppRunner.run(activity, 30);
        assertEquals(MainActivity.Scene.HOME, activity.scene);
        assertEquals(View.VISIBLE, activity.setting.getVisibility());
        activity.findViewById(R.id.play).performClick();
        AppRunner.run(activity, 30);
        activity.findViewById(R.id.play_home).performClick();
        AppRunner.run(activity, 30);
        assertEquals(MainActivity.Scene.HOME, activity.scene);
        assertEquals(View.VISIBLE, activity.setting.getVisibility());
    }

    @Test
    public void gridButtonSwapsCardsForTwoColumnGridAndBack() {
        MainActivity activity = AppRunner.home();
        activity.findViewById(R.id.play).performClick();
        AppRunner.run(activity, 30);
        // The grid button switches the same RecyclerView's layout manager to vertical with two
        // spans.
        activity.findViewById(R.id.grid).performClick();
        AppRunner.run(activity, 30);
        RecyclerView list = activity.recyclerView;
        assertEquals(RecyclerView.VERTICAL, activity.layoutManager.getOrientation());
        assertEquals(2, activity.layoutManager.getSpanCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // Equal tops, with the second item's left at or past the first item's right, mean that
        // positions 0 and 1 share one row.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() >= first.getRight());
        assertTrue(showsOutline(second.findViewById(R.id.im)));

        // A second tap restores the horizontal single-span list, where position 1 sits to the
        // right of position 0.
        activity.findViewById(R.id.grid).performClick();
        AppRunner.run(activity, 30);
        assertEquals(RecyclerView.HORIZONTAL, activity.layoutManager.getOrientation());
        assertEquals(1, activity.layoutManager.getSpanCount());
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.getLeft()
                >= list.findViewHolderForAdapterPosition(0).itemView.getRight());
    }

    @Test
    public void backOnHomeFinishesAndRecordsLastOpenTime() {
        MainActivity activity = AppRunner.home();
        long before = System.currentTimeMillis();
        // On the home scene, back finishes the activity and must store a last open time no earlier
        // than the moment read just before.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(AppPreferences.getLastOpenTime(activity) >= before);
    }

    /** Whether the view, drawn, shows a near-black pixel: a pattern's outline. */
    static boolean showsOutline(View view) {
        // The bitmap takes the view's laid-out size, so the view must already be measured and laid
        // out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            // Only fully opaque pixels whose channel sum is under 120 match: (30, 30, 30) sums to
            // 90 and matches, while (50, 50, 50) sums to 150 and doesn't. The first match ends the
            // scan.
            if (Color.alpha(pixel) == 255 && Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 120) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a down, one move and an up at the view's vertical centre, 50 ms apart, all sharing the
     * down time as their gesture start; the single move jumps straight from fromX to toX.
     */
    private static void drag(View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
