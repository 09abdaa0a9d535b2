/*
 * Drives the bench only through the screen. Each test calls openFirstCard first; it fills the
 * shared fields that every helper relies on: activity, list, and the inside and outside points.
 * Gestures are built by touch and sent to the activity, so they pass through the whole view tree.
 * drag and pinch then run frames through AppRunner, and pixel reads back a freshly drawn screen,
 * dialogs included.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ew.coloring.flowers.R;
import com.ixtafen.colorfit.dao.Work;
import com.ixtafen.colorfit.dao.WorkDao;
import com.ixtafen.common.widget.TintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;

/**
 * The colouring bench as a user works it: home, Play, a tap on the first template card (a flower
 * outline, its inside one region and the ground around it another), then taps, drags and pinches
 * on the screen, read back from the drawn screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringBenchTest {
    /**
     * The colour a bucket tap paints on a fresh bench. It is the same value GalleryTest parses
     * from "#f44336".
     */
    private static final int RED = 0xfff44336;
    private MainActivity activity;
    private RecyclerView list;
    /**
     * Set by drag and pinch at ACTION_DOWN and reused by every later event of that gesture, so all
     * events of one gesture share one down time.
     */
    private long downTime;
    /**
     * inX/inY is the tint view's centre, inside the flower. outX/outY is meant to land in the
     * ground around it; the first test proves that by filling inside and finding outX/outY still
     * white.
     */
    private int inX, inY, outX, outY;

    private void openFirstCard() {
        // Reaches home with a fresh process, the policy accepted and Fresco running Java-only,
        // then opens the template list with Play.
        activity = AppRunner.home();
        click(R.id.play);
        list = activity.findViewById(R.id.recyclerView);
        tapCard();
        TintView tint = activity.tintView;
        inX = tint.getWidth() / 2;
        inY = tint.getHeight() / 2;
        // Example: a 1080x1000 tint view gives inX 540 and inY 500, so outX = 540 - 500 + 20 = 60
        // and outY = 20, a point near the top-left.
        outX = inX - inY + 20;
        outY = 20;
    }

    private void tapCard() {
        // Clicks the image of the list's first child, then runs 30 frames so the bench, or the
        // new/continue dialog for a saved work, is on screen before the caller goes on.
        list.getChildAt(0).findViewById(R.id.im).performClick();
        AppRunner.run(activity, 30);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // The 80 frames let the animations a button starts (the pen tray sliding, page turns)
        // advance before the caller asserts.
        AppRunner.run(activity, 80);
    }

    private int pixel(int x, int y) {
        // Each call draws the whole screen again with AppRunner.draw, so a colour read just after
        // a gesture reflects that gesture.
        return AppRunner.draw(activity).getPixel(x, y);
    }

    /**
     * Builds one MotionEvent with count pointers, ids 0 upward. With one pointer it sits at x.
     * With two they sit at x - dx and x + dx on the same y, so dx is half the gap: x 500 and dx 20
     * put them at 480 and 520.
     */
    private void touch(int action, int count, float x, float y, float dx) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = count == 1 ? x : i == 0 ? x - dx : x + dx;
            coords[i].y = y;
        }
        // Event time is now, and down time is the gesture's, so a handler sees the time passed
        // since the finger went down.
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count,
                properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
    }

    /** A one-finger drag (a tap when it does not move). */
    private void drag(int x0, int y0, int x1, int y1) {
        drag(x0, y0, x1, y1, 6);
    }

    /**
     * Moves are evenly spaced and the last lands on the end point: drag(0, 0, 60, 0, 6) moves to
     * 10, 20, ... 60. When start and end are equal the loop is skipped, giving just DOWN then UP,
     * which is how tap works. The 16 ms sleeps space the moves like frames.
     */
    private void drag(int x0, int y0, int x1, int y1, int moves) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 1, x0, y0, 0);
        // The position is worked out in float, so steps that don't divide evenly are not rounded
        // toward the start.
        for (int i = 1; i <= moves && (x0 != x1 || y0 != y1); i++) {
            SystemClock.sleep(16);
            touch(MotionEvent.ACTION_MOVE, 1, x0 + (x1 - x0) * i / (float) moves, y0 + (y1 - y0) * i / (float) moves, 0);
        }
        touch(MotionEvent.ACTION_UP, 1, x1, y1, 0);
        // The 80 frames after the up let fills, strokes and panning finish before the caller reads
        // pixels or the matrix.
        AppRunner.run(activity, 80);
    }

    private void tap(int x, int y) {
        drag(x, y, x, y);
    }

    /**
     * fx and fy are fractions of the view's size, taken from its window position. tap(strip, 1.5f
     * / 9, 0.5f) hits the middle of the second of nine equal slices across the strip.
     */
    private void tap(View view, float fx, float fy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(at[0] + (int) (view.getWidth() * fx), at[1] + (int) (view.getHeight() * fy));
    }

    /**
     * One finger goes down at x - 20, then a second joins at x + 20 (dx 20). Seven moves spread
     * them to dx 30, 40, ... 90, so the gap grows from 40 to 180 px around x, which zooms in. The
     * second pointer lifts first, then the last finger, still at x - 90. The 300 frames afterwards
     * let the bench finish reacting.
     */
    private void pinch(int x, int y) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 1, x - 20, y, 0);
        // Pointer index 1, shifted into the action's index bits, marks the second pointer as the
        // one going down. The same encoding on the POINTER_UP marks it as the one lifting.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, x, y, 20);
        for (int dx = 30; dx <= 90; dx += 10) {
            SystemClock.sleep(16);
            touch(MotionEvent.ACTION_MOVE, 2, x, y, dx);
        }
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, x, y, 90);
        touch(MotionEvent.ACTION_UP, 1, x - 90, y, 0);
        AppRunner.run(activity, 300);
    }

    /**
     * Resolves the array resource by name at run time and reads each entry as a colour, defaulting
     * to 0. The TypedArray is recycled once read.
     */
    private int[] colors(String array) {
        TypedArray typed = activity.getResources().obtainTypedArray(
                activity.getResources().getIdentifier(array, "array", activity.getPackageName()));
        int[] colors = new int[typed.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = typed.getColor(i, 0);
        }
        typed.recycle();
        return colors;
    }

    private View dialogButton(int id) {
        // The dialog fragment is looked up by the tag "CommonDialog". The cast and getView fail if
        // no such dialog is showing, so callers click the button that opens it first.
        return ((CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("CommonDialog")).getView().findViewById(id);
    }

    /**
     * Draws every frame from the save until the bench has zoomed out to the list. The host's
     * choreographer is paused, so the zoom-out advances with the frames' clock, as on a device.
     */
    private void drawUntilListIsBack() {
        ShadowChoreographer.setPaused(true);
        // Runs one frame at a time, for up to 2000 frames, until the scene leaves COLORING, so
        // every frame of the zoom-out is drawn while the clock moves.
        for (int i = 0; i < 2000 && activity.scene == MainActivity.Scene.COLORING; i++) {
            AppRunner.run(activity, 1);
        }
        ShadowChoreographer.setPaused(false);
        // After unpausing, 50 more frames let the list settle before assertions.
        AppRunner.run(activity, 50);
    }

    @Test
    public void cardOpensBlankBenchBucketFillsRegionsUndoRedoAndReset() {
        // A fresh bench is white at both points.
        openFirstCard();
        assertEquals(MainActivity.Scene.COLORING, activity.scene);
        assertEquals(Color.WHITE, pixel(inX, inY));
        assertEquals(Color.WHITE, pixel(outX, outY));
        boolean outline = false;
        // Scans the centre row left of centre for a pixel whose red channel is below 64, which
        // proves a dark outline is drawn between the centre and the edge.
        for (int x = 0; x < inX; x++) {
            outline |= Color.red(pixel(x, inY)) < 64;
        }
        assertTrue(outline);

        // A bucket tap inside fills only the inside region; the ground stays white until it is
        // tapped too.
        tap(inX, inY);
        assertEquals(RED, pixel(inX, inY));
        assertEquals(Color.WHITE, pixel(outX, outY));
        tap(outX, outY);
        assertEquals(RED, pixel(outX, outY));

        // Backward undoes only the last fill (the ground), and forward redoes it.
        click(R.id.backward);
        assertEquals(Color.WHITE, pixel(outX, outY));
        assertEquals(RED, pixel(inX, inY));
        click(R.id.forward);
        assertEquals(RED, pixel(outX, outY));

        click(R.id.reset);
        // Reset asks for confirmation through the CommonDialog; "yes" blanks both regions and
        // clears all history.
        dialogButton(R.id.yes).performClick();
        AppRunner.run(activity, 20);
        assertEquals(Color.WHITE, pixel(inX, inY));
        assertEquals(Color.WHITE, pixel(outX, outY));
        assertFalse(activity.tintView.hasHistory());
    }

    @Test
    public void penTrayPicksEachBrushDragPaintsEraserClearsAndAColourEndsErasing() {
        openFirstCard();
        click(R.id.close_bottom_help);
        int[] brushes = {R.id.brush1, R.id.brush2, R.id.brush3, R.id.brush4, R.id.brush5};
        String[] names = {"Pencil", "Pen", "Pastel", "Fluo", "WaterColor"};
        for (int i = 0; i < brushes.length; i++) {
            click(R.id.pen);
            assertTrue(activity.brushContainer.getTranslationY() < 0);
            click(brushes[i]);
            assertEquals(names[i], activity.selectedBrush.name);
            assertEquals(0f, activity.brushContainer.getTranslationY(), 0f);
        }
        assertEquals(TintView.Mode.DRAW, activity.tintView.getMode());
        // A 120 px horizontal stroke at y 60 colours its path, while a point 30 px below it stays
        // white.
        drag(inX - 60, 60, inX + 60, 60);
        assertNotEquals(Color.WHITE, pixel(inX, 60));
        assertEquals(Color.WHITE, pixel(inX, 90));

        // In ERASE mode, the same stroke brings the path back to white.
        click(R.id.eraser);
        assertEquals(TintView.Mode.ERASE, activity.tintView.getMode());
        drag(inX - 60, 60, inX + 60, 60);
        assertEquals(Color.WHITE, pixel(inX, 60));

        // Picking a strip colour ends erasing: the mode returns to DRAW, the pen button is checked
        // again, and the colour becomes entry 1 of gradient_color1.
        tap(activity.gradientColorStrip, 1.5f / 9, 0.5f);
        assertEquals(TintView.Mode.DRAW, activity.tintView.getMode());
        assertEquals(R.id.pen, activity.radioGroup.getCheckedRadioButtonId());
        assertEquals(colors("gradient_color1")[1], activity.tintView.getColor());
    }

    @Test
    public void pinchZoomsDragPansAndEachHintShowsOnce() {
        // Each hint shows once. The bottom hint is open on arrival. After it is closed, the first
        // strip tap shows it again with the swipe text. Once that is dismissed, the next tap shows
        // the zoom help, and after that is closed a further tap shows nothing.
        openFirstCard();
        assertEquals(View.VISIBLE, activity.bottomHelpContainer.getVisibility());
        assertNotEquals("", activity.swipeHelp.getText().toString());
        click(R.id.close_bottom_help);
        tap(activity.gradientColorStrip, 1.5f / 9, 0.5f);
        assertEquals(View.VISIBLE, activity.bottomHelpContainer.getVisibility());
        assertEquals(activity.getString(R.string.swipe_up_down), activity.swipeHelp.getText().toString());
        click(R.id.bottom_help_container);
        tap(activity.gradientColorStrip, 2.5f / 9, 0.5f);
        assertEquals(View.GONE, activity.bottomHelpContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.helpContainer.getVisibility());
        assertEquals(activity.getString(R.string.zoom_description), activity.helpText.getText().toString());
        click(R.id.help_close);
        tap(activity.gradientColorStrip, 3.5f / 9, 0.5f);
        assertEquals(View.GONE, activity.helpContainer.getVisibility());

        // The first pinch must zoom past 1.5 times the minimum scale and bring up the pan help. A
        // second pinch, after that is closed, shows no help.
        pinch(inX, inY);
        assertTrue(activity.tintView.getCurrentScale() > 1.5f * activity.tintView.getMinScale());
        assertEquals(View.VISIBLE, activity.helpContainer.getVisibility());
        assertEquals(activity.getString(R.string.pan_description), activity.helpText.getText().toString());
        click(R.id.help_close);
        pinch(inX, inY);
        assertEquals(View.GONE, activity.helpContainer.getVisibility());

        float[] before = new float[9];
        // The matrix values are taken before the drag, so the difference measures only the drag.
        new Matrix(activity.tintView.getImageMatrix()).getValues(before);
        // At that zoom, a 100 px one-finger drag in 25 moves pans rather than paints. The x
        // translation grows by the same 100 px, within 1 px, and no history is recorded.
        drag(inX - 50, inY, inX + 50, inY, 25);
        float[] after = new float[9];
        activity.tintView.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 100, after[Matrix.MTRANS_X], 1f);
        assertFalse(activity.tintView.hasHistory());
    }

    @Test
    public void coloursComeFromTheStripThePensAndTheEightPalettePages() {
        // Colours come from three sources. A strip tap picks entry 1 of gradient_color1. The strip
        // page sits at the top of the endless frame.
        openFirstCard();
        click(R.id.close_bottom_help);
        tap(activity.gradientColorStrip, 1.5f / 9, 0.5f);
        assertEquals(colors("gradient_color1")[1], activity.tintView.getColor());
        click(R.id.bottom_help_container);

        View frame = activity.endlessScrollFrameLayout;
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        int[] strip = new int[2];
        ((View) activity.gradientColorStrip.getParent()).getLocationInWindow(strip);
        assertEquals(at[1], strip[1]);
        // The pen at adapter position 2 swaps the strip to gradient_color3. The strip's middle
        // (9/18 of its width), 8 px down, shows entry 4. The current colour becomes entry 1, the
        // slot picked before.
        tap(activity.penContainer.findViewHolderForAdapterPosition(2).itemView, 0.5f, 0.5f);
        int[] shades = colors("gradient_color3");
        activity.gradientColorStrip.getLocationInWindow(strip);
        assertEquals(shades[4], pixel(strip[0] + activity.gradientColorStrip.getWidth() * 9 / 18, strip[1] + 8));
        assertEquals(shades[1], activity.tintView.getColor());

        // An upward drag across the frame, from 10 px above its bottom to 10 px below its top,
        // turns to the colour pages, where the first circle picks entry 0 of color_set1.
        drag(at[0] + frame.getWidth() / 2, at[1] + frame.getHeight() - 10, at[0] + frame.getWidth() / 2, at[1] + 10);
        ColorGroupLayout page = (ColorGroupLayout) activity.colorPager.getChildAt(0);
        tap(page.circles[0], 0.5f, 0.5f);
        assertEquals(colors("color_set1")[0], activity.tintView.getColor());

        assertEquals(View.GONE, activity.indicatorLeftBottom.getVisibility());
        // Seven clicks on the right arrow go from page 0 to page 7, the eighth and last. There the
        // right arrow hides, and the left one shows inside the frame's height.
        for (int i = 1; i < 8; i++) {
            click(R.id.indicator_right_bottom);
        }
        assertEquals(7, activity.colorPager.getCurrentItem());
        assertEquals(View.GONE, activity.indicatorRightBottom.getVisibility());
        assertEquals(View.VISIBLE, activity.indicatorLeftBottom.getVisibility());
        int[] arrow = new int[2];
        activity.indicatorLeftBottom.getLocationInWindow(arrow);
        assertTrue(arrow[1] >= at[1] && arrow[1] + activity.indicatorLeftBottom.getHeight() <= at[1] + frame.getHeight());
        ColorGroupLayout last = null;
        // The page is found by its pageIndex, because a ViewPager's child order need not match
        // page order.
        for (int i = 0; i < activity.colorPager.getChildCount(); i++) {
            if (((ColorGroupLayout) activity.colorPager.getChildAt(i)).pageIndex == 7) {
                last = (ColorGroupLayout) activity.colorPager.getChildAt(i);
            }
        }
        tap(last.circles[4], 0.5f, 0.5f);
        assertEquals(colors("color_set8")[4], activity.tintView.getColor());
    }

    @Test
    public void actionSavesAndReopeningAsksNewOrContinue() {
        // Action saves the fill and zooms back to the list. The stored work is marked modified,
        // its paint file has RED at its centre, a snapshot file exists, and the card shows RED.
        openFirstCard();
        tap(inX, inY);
        activity.findViewById(R.id.action).performClick();
        drawUntilListIsBack();
        assertEquals(MainActivity.Scene.SELECT_PLAY, activity.scene);
        Work work = activity.workDao.load(activity.currentWork.getId());
        assertTrue(work.isHasModified());
        String paintPath = work.getPaintPath();
        Bitmap paint = BitmapFactory.decodeFile(paintPath);
        assertEquals(RED, paint.getPixel(paint.getWidth() / 2, paint.getHeight() / 2));
        assertTrue(new File(work.getSnapshotPath()).isFile());
        View card = list.getChildAt(0).findViewById(R.id.im);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        assertEquals(RED, pixel(at[0] + card.getWidth() / 2, at[1] + card.getHeight() / 2));

        tapCard();
        // "Continue" reopens the saved paint. Back without new strokes returns straight to the
        // list.
        dialogButton(R.id.continue_).performClick();
        AppRunner.run(activity, 30);
        assertEquals(RED, pixel(inX, inY));
        activity.onBackPressed();
        AppRunner.run(activity, 30);
        assertEquals(MainActivity.Scene.SELECT_PLAY, activity.scene);

        tapCard();
        // "New" opens a blank bench.
        dialogButton(R.id.new_).performClick();
        AppRunner.run(activity, 30);
        assertEquals(Color.WHITE, pixel(inX, inY));
        // unique() requires exactly one gallery work, and it must carry the paint path the
        // template had before "new".
        Work copy = activity.workDao.queryBuilder().where(WorkDao.Properties.IsGallery.eq(true)).unique();
        assertEquals(paintPath, copy.getPaintPath());
        assertFalse(work.isHasModified());
    }

    @Test
    public void backLeavesWithoutHistoryOrAsksToSave() {
        // Back with no history leaves at once. With a fill made, back raises the in-activity save
        // dialog view.
        openFirstCard();
        activity.onBackPressed();
        AppRunner.run(activity, 30);
        assertEquals(MainActivity.Scene.SELECT_PLAY, activity.scene);

        tapCard();
        tap(inX, inY);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.dialog.getVisibility());
        // "No" leaves without saving, so the work stays unmodified.
        click(R.id.no);
        assertEquals(MainActivity.Scene.SELECT_PLAY, activity.scene);
        assertFalse(activity.dialog.isShown());
        long id = activity.currentWork.getId();
        assertFalse(activity.workDao.load(id).isHasModified());

        tapCard();
        tap(inX, inY);
        activity.onBackPressed();
        // "Ok" saves through the zoom-out, and the work is then marked modified.
        activity.findViewById(R.id.ok).performClick();
        drawUntilListIsBack();
        assertEquals(MainActivity.Scene.SELECT_PLAY, activity.scene);
        assertTrue(activity.workDao.load(id).isHasModified());
    }
}
