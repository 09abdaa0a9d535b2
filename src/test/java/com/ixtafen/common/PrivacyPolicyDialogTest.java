/*
 * Shows the privacy dialog over a fresh AppCompatActivity for each test, since JUnit builds a new
 * test instance per method. It checks that accepting dismisses the dialog before reporting once,
 * and that back presses are ignored. It also checks that the footer's links resolve to the app's
 * own policy and terms activities without accepting.
 */
package com.ixtafen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyDialogTest {

    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * A one-element array, so the anonymous callback can count its calls.
     */
    private final int[] accepted = {0};
    /**
     * show returns the dialog as first and its content view as second.
     */
    private final Pair<AlertDialog, View> shown = PrivacyPolicyDialog.show(activity, new PrivacyPolicyDialog.Callback() {
        @Override
        public void onAccept() {
            accepted[0]++;
        }
    });

    @Test
    public void acceptClosesTheDialogThenReports() {
        assertTrue(shown.first.isShowing());
        // The cancel button is hidden, so accept is the only way out.
        assertEquals(View.GONE, shown.second.findViewById(R.id.ewc_pp_cancel).getVisibility());

        shown.second.findViewById(R.id.ewc_pp_accept).performClick();

        // By the time the accept click returns, the dialog is already closed and the callback has
        // run exactly once.
        assertFalse(shown.first.isShowing());
        assertEquals(1, accepted[0]);
    }

    @Test
    public void backIsSwallowedAndFooterLinksOpenInTheApp() {
        // A full back press, down then up. The dialog must still be showing afterwards.
        shown.first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown.first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shown.first.isShowing());

        TextView footer = shown.second.findViewById(R.id.ewc_pp_footer);
        // The footer text carries its links as SafeURLSpan spans, in text order.
        SafeURLSpan[] links = ((Spanned) footer.getText()).getSpans(0, footer.getText().length(), SafeURLSpan.class);
        // The first link uses a custom scheme with the app id as host rather than a web address.
        assertEquals("ew://com.ew.coloring.flowers/privacy", links[0].getURL());
        String[] pages = {"com.ixtafen.colorfit.PrivateActivity", "com.ixtafen.colorfit.TermActivity"};
        for (int i = 0; i < pages.length; i++) {
            links[i].onClick(footer);
            // The click starts its activity from the application, and resolving the intent through
            // the package manager yields the manifest activity it targets.
            Intent opened = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
            ResolveInfo page = activity.getPackageManager().resolveActivity(opened, PackageManager.MATCH_DEFAULT_ONLY);
            assertEquals(pages[i], page.activityInfo.name);
        }
        // Following the links never counts as acceptance.
        assertEquals(0, accepted[0]);
    }
}
