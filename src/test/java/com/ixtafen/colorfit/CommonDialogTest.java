/*
 * Shows each CommonDialog type on a bare FragmentActivity host that records the actions the dialog
 * reports. Tests click a button and check that the dialog closed and reported "DISMISS YES", then
 * check what was started or toasted. Static state is reset before each host is built, and show and
 * clickCloses idle the main looper so fragment transactions commit before anything is read.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ew.coloring.flowers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    /** A plain host: the dialog types tested here don't touch MainActivity. */
    public static class Host extends FragmentActivity implements CommonDialog.OnDialogActionListener {
        /**
         * Each entry is the type and the action joined by a space, such as "DISMISS YES".
         */
        final List<String> actions = new ArrayList<>();

        @Override
        public void onDialogAction(CommonDialog.Type type, CommonDialog.Action action) {
            actions.add(type + " " + action);
        }
    }

    private Host host;

    @Before
    public void showHost() {
        // Resets static state before the host is built, so the host's receivers are not mixed with
        // earlier tests' and click debouncing is back on.
        AppRunner.freshProcess();
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private View show(CommonDialog.Type type) {
        CommonDialog.show(host, type);
        // Idling commits the show transaction, so the fragment and its view exist when they are
        // looked up by tag.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ((CommonDialog) host.getSupportFragmentManager().findFragmentByTag("CommonDialog")).getView();
    }

    /** Clicks, lets the dialog close, and says whether it did and reported DISMISS. */
    private boolean clickCloses(View view) {
        host.actions.clear();
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Both checks are needed: the fragment has to be gone from the manager, and the listener
        // has to have heard the dismiss.
        return host.getSupportFragmentManager().findFragmentByTag("CommonDialog") == null
                && host.actions.contains("DISMISS YES");
    }

    @Test
    public void rateOpensTheStorePageAndFeedbackMailsOrToasts() {
        // The RATE dialog is recognised by its title image's resource. Rate opens a view intent
        // for a store page whose data holds "details?id=" and the package name.
        View view = show(CommonDialog.Type.RATE);
        assertEquals(R.drawable.top_evaluation, Shadows.shadowOf(((ImageView) view.findViewById(R.id.title)).getDrawable()).getCreatedFromResId());
        assertTrue(clickCloses(view.findViewById(R.id.rate)));
        Intent rate = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().contains("details?id=" + host.getPackageName()));

        // no mail app: a toast
        assertTrue(clickCloses(show(CommonDialog.Type.RATE).findViewById(R.id.feedback)));
        // With nothing resolving the mailto intent, no activity starts and the no-email toast
        // shows.
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.no_email_client), ShadowToast.getTextOfLatestToast());

        // with a mail app: a chooser around a mail to the feedback address with the app/device line
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "Compose";
        Shadows.shadowOf(host.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null)), mail);
        assertTrue(clickCloses(show(CommonDialog.Type.RATE).findViewById(R.id.feedback)));
        Intent chooser = Shadows.shadowOf(host).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", send.getData().getSchemeSpecificPart());
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("Android"));
    }

    @Test
    public void settingOpensPolicyAndTerms() {
        // SETTING's policy button opens PrivateActivity, and its terms button opens TermActivity.
        assertTrue(clickCloses(show(CommonDialog.Type.SETTING).findViewById(R.id.policy)));
        assertEquals(new ComponentName(host, PrivateActivity.class), Shadows.shadowOf(host).getNextStartedActivity().getComponent());
        assertTrue(clickCloses(show(CommonDialog.Type.SETTING).findViewById(R.id.terms)));
        assertEquals(new ComponentName(host, TermActivity.class), Shadows.shadowOf(host).getNextStartedActivity().getComponent());
    }

    @Test
    public void moreAppsShowsAndCloses() {
        View view = show(CommonDialog.Type.APP);
        // APP shows the dialog's container and its own title image; the HELP test finds the same
        // container gone.
        assertEquals(View.VISIBLE, view.findViewById(R.id.container).getVisibility());
        assertEquals(R.drawable.top_ourapp, Shadows.shadowOf(((ImageView) view.findViewById(R.id.title)).getDrawable()).getCreatedFromResId());
        assertTrue(clickCloses(view.findViewById(R.id.close)));
    }

    @Test
    public void helpShowsPagesWithIndicatorAndCloses() {
        View view = show(CommonDialog.Type.HELP);
        assertEquals(View.GONE, view.findViewById(R.id.container).getVisibility());
        ViewPager pager = view.findViewById(R.id.viewPager);
        // HELP has three pages, and at least one page view is attached to the pager.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getChildCount() > 0);
        assertTrue(clickCloses(view.findViewById(R.id.help_close)));
    }
}
