/*
 * Builds saved works through the real flow, then exercises each gallery card button. openGallery
 * drives everything from home, fillAndSave colours and saves one work, and card scrolls an adapter
 * position into sight and returns one of its views. Saving and sharing run on worker threads, so
 * waitFor lets real time pass while the main looper runs. AppRunner.draw reads what the screen
 * shows.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ew.coloring.flowers.R;
import com.ixtafen.colorfit.dao.Work;
import com.ixtafen.nativead.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * The gallery's jobs on works coloured and saved through the app: the bench fills the first
 * template's centre with its first colour and the action button saves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * The same value as ColoringBenchTest's RED: the colour a bucket tap paints on a fresh bench.
     */
    private static final int PAINT = Color.parseColor("#f44336");
    private MainActivity activity;

    @Test
    public void galleryListsSavedWorksNewestFirstAsCardsAndGrid() {
        openGallery(true);
        assertEquals(MainActivity.Scene.SELECT_GALLEY, activity.scene);
        List<Work> works = galleryWorks();
        assertEquals(2, works.size());
        // The template saved last comes before the copy made by "new".
        assertFalse(works.get(0).isGallery());
        assertTrue(works.get(1).isGallery());
        assertEquals(PAINT, shownAt(card(0, R.id.im)));
        assertEquals(PAINT, shownAt(card(1, R.id.im)));

        activity.findViewById(R.id.grid).performClick();
        AppRunner.run(activity, 30);
        assertEquals(2, activity.layoutManager.getSpanCount());
        assertEquals(2, galleryWorks().size());
        assertEquals(RecyclerView.VERTICAL, activity.layoutManager.getOrientation());
        assertEquals(PAINT, shownAt(card(0, R.id.im)));
        assertEquals(PAINT, shownAt(card(1, R.id.im)));
    }

    @Test
    public void saveWritesWatermarkedPngToAlbumOrOffersSettings() {
        openGallery(false);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card(0, R.id.save).performClick();
        waitFor(() -> activity.loading.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.toast_saved_album), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "colorfit").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.png"));
        Intent scan = app.getBroadcastIntents().get(app.getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        Bitmap album = BitmapFactory.decodeFile(saved[0].getPath());
        // The album image keeps the paint at its centre and white in the corner.
        assertEquals(PAINT, album.getPixel(album.getWidth() / 2, album.getHeight() / 2));
        assertEquals(Color.WHITE, album.getPixel(2, 2));
        // The watermark sits at the bottom-right corner: with a 1000 px wide image and a 200 px
        // wide mark, the mark starts at x 800. Only fully opaque mark pixels are compared, because
        // translucent ones blend with the art beneath.
        Bitmap mark = BitmapFactory.decodeResource(activity.getResources(), R.drawable.water_mark);
        int left = album.getWidth() - mark.getWidth();
        int top = album.getHeight() - mark.getHeight();
        for (int x = 0; x < mark.getWidth(); x++) {
            for (int y = 0; y < mark.getHeight(); y++) {
                if (Color.alpha(mark.getPixel(x, y)) == 255) {
                    assertEquals(mark.getPixel(x, y), album.getPixel(left + x, top + y));
                }
            }
        }

        // When the permission is denied, Save requests it. A result of -1 (denied) hides the
        // loading view and leaves a snackbar whose action opens this app's details settings.
        app.denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card(0, R.id.save).performClick();
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        AppRunner.run(activity, 30);
        assertEquals(View.GONE, activity.loading.getVisibility());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    @Test
    public void shareSendsPngThroughFileProviderOrToastsNotInstalled() throws Exception {
        // Sharing to an app that nothing resolves shows the format_no_app toast naming it.
        openGallery(false);
        Dialog dialog = openDialog(R.id.share);
        dialog.findViewById(R.id.instagram).performClick();
        assertEquals(activity.getString(R.string.format_no_app, "instagram"), ShadowToast.getTextOfLatestToast());
        AppRunner.run(activity, 2);
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        // Once a resolver is registered for the package intent, Facebook gets an ACTION_SEND of a
        // PNG addressed to that package. The stream is share.png under the app's FileProvider
        // authority and decodes as a bitmap.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent().setPackage("com.facebook.katana"), facebook);
        dialog.findViewById(R.id.facebook).performClick();
        waitFor(() -> !dialog.isShowing());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/png", sent.getType());
        assertEquals("com.facebook.katana", sent.getPackage());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + activity.getString(R.string.authorities) + "/images/share.png", image.toString());
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(image)));

        Dialog again = openDialog(R.id.share);
        // "More" wraps the same PNG send in a chooser.
        again.findViewById(R.id.more).performClick();
        waitFor(() -> !again.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void deleteRemovesCopyWithFilesAndBlanksTemplateThenDisablesGallery() {
        // Deleting the template, the first gallery work, keeps it in the database: its snapshot
        // goes back to its thumb and it leaves the gallery. The gallery button stays enabled while
        // the copy remains.
        openGallery(true);
        Work template = galleryWorks().get(0);
        Work copy = galleryWorks().get(1);
        openDialog(R.id.delete).findViewById(R.id.yes).performClick();
        AppRunner.run(activity, 30);
        assertEquals(1, galleryWorks().size());
        assertEquals(template.getThumbPath(), activity.workDao.load(template.getId()).getSnapshotPath());
        assertFalse(activity.workDao.load(template.getId()).isShowInGallery());
        assertTrue(activity.gallery.isEnabled());

        // Deleting the copy removes its row and both its files. With nothing left, the gallery
        // button is disabled.
        openDialog(R.id.delete).findViewById(R.id.yes).performClick();
        AppRunner.run(activity, 30);
        assertEquals(0, galleryWorks().size());
        assertNull(activity.workDao.load(copy.getId()));
        assertFalse(new File(copy.getPaintPath()).exists());
        assertFalse(new File(copy.getSnapshotPath()).exists());
        assertFalse(activity.gallery.isEnabled());
    }

    @Test
    public void printHandsTheWorkToThePrintHelper() {
        openGallery(false);
        card(0, R.id.print).performClick();
        // Print blocks touches while it works, shows no toast, unblocks when done, and leaves the
        // printed work as the current work.
        assertTrue(touchesBlocked());
        assertNull(ShadowToast.getTextOfLatestToast());
        waitFor(() -> !touchesBlocked());
        assertEquals(galleryWorks().get(0), activity.currentWork);
    }

    @Test
    public void tappingTheImageOpensTheWorkWithItsPaint() {
        // Tapping the image opens the bench showing the saved paint, with no history.
        openGallery(false);
        card(0, R.id.im).performClick();
        AppRunner.run(activity, 30);
        assertEquals(MainActivity.Scene.COLORING, activity.scene);
        assertEquals(PAINT, shownAt(activity.tintView));
        assertFalse(activity.tintView.hasHistory());
    }

    /** From home: colours and saves the first template (and, with copy, a "new" copy of it); opens the gallery. */
    private void openGallery(boolean copy) {
        // Play is clicked without AppRunner's frame helper, then 30 frames are run so the list is
        // ready before the first fill.
        activity = AppRunner.home();
        activity.findViewById(R.id.play).performClick();
        AppRunner.run(activity, 30);
        fillAndSave();
        if (copy) {
            // Reopening the saved template asks new or continue. "New" makes the copy, and
            // fillAndSave then fills and saves it.
            card(0, R.id.im).performClick();
            AppRunner.run(activity, 5);
            ShadowDialog.getLatestDialog().findViewById(R.id.new_).performClick();
            fillAndSave();
        }
        // Back from the list returns to home, where the gallery button must be enabled by the
        // saved works.
        activity.onBackPressed();
        AppRunner.run(activity, 30);
        assertTrue(activity.gallery.isEnabled());
        activity.gallery.performClick();
        AppRunner.run(activity, 30);
    }

    private void fillAndSave() {
        // After "new" the bench is already open, so the card is only tapped when coming from the
        // list.
        if (activity.scene != MainActivity.Scene.COLORING) {
            card(0, R.id.im).performClick();
        }
        AppRunner.run(activity, 30);
        View bench = activity.tintView;
        long down = SystemClock.uptimeMillis();
        // The down and up go straight to the bench at its centre, 50 ms apart, so the tap hits the
        // inside region without passing through the activity.
        bench.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, bench.getWidth() / 2f, bench.getHeight() / 2f, 0));
        bench.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, bench.getWidth() / 2f, bench.getHeight() / 2f, 0));
        activity.findViewById(R.id.action).performClick();
        // One frame at a time, for up to 2000 frames, until the save has zoomed back out of
        // COLORING.
        for (int i = 0; i < 2000 && activity.scene == MainActivity.Scene.COLORING; i++) {
            AppRunner.run(activity, 1);
        }
        AppRunner.run(activity, 5);
    }

    /** Gives the app's worker threads real time while the main looper runs. */
    private void waitFor(BooleanSupplier done) {
        // Up to 300 rounds of a 20 ms real pause plus 20 ms of looper time, about six seconds of
        // each. The final assertion fails the test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private Dialog openDialog(int button) {
        card(0, button).performClick();
        AppRunner.run(activity, 5);
        return ShadowDialog.getLatestDialog();
    }

    private List<Work> galleryWorks() {
        // The RecyclerView's adapter is an AdItem wrapping the GalleryAdapter, whose works list
        // holds the gallery's data.
        return ((MainActivity.GalleryAdapter) ((AdItem) activity.recyclerView.getAdapter()).getInnerAdapter()).works;
    }

    /** A view of the card at the inner adapter's position, scrolled into sight. */
    private View card(int position, int id) {
        AdItem items = (AdItem) activity.recyclerView.getAdapter();
        // Rows and data positions differ wherever AdItem places rows of its own, so rows are
        // scanned from 0 until one maps to the wanted position.
        int row = 0;
        while (items.toDataPosition(row) != position) {
            row++;
        }
        activity.recyclerView.scrollToPosition(row);
        // Three frames after scrolling let the row's view holder bind before it is looked up.
        AppRunner.run(activity, 3);
        return activity.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private boolean touchesBlocked() {
        // Asks the root view whether it would intercept a down at 0,0. true means it is taking
        // every touch away from its children.
        return activity.rootView.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** The colour the screen shows at the view's centre. */
    private int shownAt(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return AppRunner.draw(activity).getPixel(xy[0] + view.getWidth() / 2, xy[1] + view.getHeight() / 2);
    }
}
