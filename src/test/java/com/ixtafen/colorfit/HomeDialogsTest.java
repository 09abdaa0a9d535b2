package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ew.coloring.flowers.R;
import com.ixtafen.colorfit.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeDialogsTest {

    private MainActivity home;

    /** Blocks touches and guards a delete as a dialog's opener does, taps a home button, returns the dialog's view. */
    private View open(int button) {
        home.rootView.setIntercept(true);
        home.deleteInProgress = true;
        home.findViewById(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ((CommonDialog) home.getSupportFragmentManager().findFragmentByTag("CommonDialog")).getView();
    }

    /** Taps a button of the dialog; true when it closed and MainActivity got DISMISS (touches and delete guard released). */
    private boolean closes(View dialogButton) {
        dialogButton.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        return home.getSupportFragmentManager().findFragmentByTag("CommonDialog") == null && !home.deleteInProgress
                && !home.rootView.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void homeButtonsOpenTheirDialogsAndEachDismissalReachesHome() {
        home = AppRunner.home();

        assertTrue(closes(open(R.id.rate).findViewById(R.id.rate)));
        Intent store = Shadows.shadowOf(home).getNextStartedActivity();
        assertTrue(store.getDataString().contains("details?id=" + home.getPackageName()));

        assertTrue(closes(open(R.id.setting).findViewById(R.id.policy)));
        assertTrue(AppRunner.run(home, 1) instanceof PrivateActivity);
        assertTrue(closes(open(R.id.setting).findViewById(R.id.terms)));
        assertTrue(AppRunner.run(home, 1) instanceof TermActivity);

        View apps = open(R.id.more_app);
        assertEquals(R.drawable.top_ourapp, Shadows.shadowOf(((ImageView) apps.findViewById(R.id.title)).getDrawable()).getCreatedFromResId());
        assertTrue(closes(apps.findViewById(R.id.close)));

        // help sits on the colouring bench, no-ads shows only without adFree: their handlers as wired
        assertTrue(closes(open(R.id.help).findViewById(R.id.help_close)));
        assertTrue(closes(open(R.id.no_ads).findViewById(R.id.no_ad_price)));
        // the price reports YES and nothing is bought
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(home.adFree);
        assertFalse(AppPreferences.getBooleanPref(home, "remove_ads", false));
    }
}
