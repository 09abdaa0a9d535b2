/*
 * Butter Knife binding that fills MainActivity's view fields from an inflated layout and clears
 * them again. The constructor looks up each id under the given root view, failing fast on a
 * missing or wrongly typed view, and keeps the activity as target. unbind nulls every bound field
 * and the target, so one binding can be cleared only once. MainActivity code that reads these
 * fields after unbind sees null.
 */
package com.ixtafen.colorfit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ew.coloring.flowers.R;
import com.ixtafen.common.widget.GradientColorStrip;

/**
 * One instance binds one activity; target is non-null from construction until unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Lookups run in this order, so the first missing id throws before any later field is set,
     * leaving the activity partly bound.
     */
    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        this.target = mainActivity;
        // findRequiredViewAsType throws IllegalStateException when the id is absent and also when
        // the view is not of the given class; the field text only feeds that error message.
        mainActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        mainActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // findRequiredView checks only presence and returns a plain View, so these fields accept
        // any view type found in the layout.
        mainActivity.playHome = Utils.findRequiredView(view, R.id.play_home, "field 'playHome'");
        mainActivity.moreApp = Utils.findRequiredView(view, R.id.more_app, "field 'moreApp'");
        mainActivity.rate = Utils.findRequiredView(view, R.id.rate, "field 'rate'");
        mainActivity.noAds = Utils.findRequiredView(view, R.id.no_ads, "field 'noAds'");
        mainActivity.play = Utils.findRequiredView(view, R.id.play, "field 'play'");
        mainActivity.gallery = Utils.findRequiredView(view, R.id.gallery, "field 'gallery'");
        mainActivity.workBench = Utils.findRequiredViewAsType(view, R.id.workBench, "field 'workBench'", ViewGroup.class);
        mainActivity.colorPreHolder = Utils.findRequiredViewAsType(view, R.id.colorPreHolder, "field 'colorPreHolder'", ImageView.class);
        mainActivity.grid = Utils.findRequiredView(view, R.id.grid, "field 'grid'");
        mainActivity.seekbar = Utils.findRequiredViewAsType(view, R.id.seekbar, "field 'seekbar'", SeekBar.class);
        mainActivity.seekbarContainer = Utils.findRequiredView(view, R.id.seekbarContainer, "field 'seekbarContainer'");
        mainActivity.bgScrollbar = Utils.findRequiredView(view, R.id.bg_scrollbar, "field 'bgScrollbar'");
        // The field galleryHome is bound to the id galley_home, spelled as it stands in the layout
        // ids.
        mainActivity.galleryHome = Utils.findRequiredView(view, R.id.galley_home, "field 'galleryHome'");
        mainActivity.viewStub = Utils.findRequiredView(view, R.id.viewStub, "field 'viewStub'");
        mainActivity.backward = Utils.findRequiredView(view, R.id.backward, "field 'backward'");
        mainActivity.forward = Utils.findRequiredView(view, R.id.forward, "field 'forward'");
        mainActivity.reset = Utils.findRequiredView(view, R.id.reset, "field 'reset'");
        mainActivity.brushContainer = Utils.findRequiredViewAsType(view, R.id.brushContainer, "field 'brushContainer'", ViewGroup.class);
        mainActivity.radioGroup = Utils.findRequiredViewAsType(view, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        // rootView comes from the id container, and the view there must be an
        // InterceptPercentRelativeLayout or binding fails.
        mainActivity.rootView = Utils.findRequiredViewAsType(view, R.id.container, "field 'rootView'", InterceptPercentRelativeLayout.class);
        mainActivity.loading = Utils.findRequiredView(view, R.id.loading, "field 'loading'");
        mainActivity.penContainer = Utils.findRequiredViewAsType(view, R.id.penContainer, "field 'penContainer'", RecyclerView.class);
        mainActivity.gradientColorStrip = Utils.findRequiredViewAsType(view, R.id.gradientColorStrip, "field 'gradientColorStrip'", GradientColorStrip.class);
        // Must be an EndlessScrollFrameLayout, the layout type whose currentView and nextView the
        // scroll listeners move and swap.
        mainActivity.endlessScrollFrameLayout = Utils.findRequiredViewAsType(view, R.id.endlessFrameLayout, "field 'endlessScrollFrameLayout'", EndlessScrollFrameLayout.class);
        mainActivity.colorPager = Utils.findRequiredViewAsType(view, R.id.colorPager, "field 'colorPager'", ViewPager.class);
        mainActivity.indicatorLeftBottom = Utils.findRequiredViewAsType(view, R.id.indicator_left_bottom, "field 'indicatorLeftBottom'", ImageView.class);
        mainActivity.indicatorRightBottom = Utils.findRequiredViewAsType(view, R.id.indicator_right_bottom, "field 'indicatorRightBottom'", ImageView.class);
        mainActivity.help = Utils.findRequiredView(view, R.id.help, "field 'help'");
        mainActivity.bottomHelpContainer = Utils.findRequiredView(view, R.id.bottom_help_container, "field 'bottomHelpContainer'");
        mainActivity.endPadder = Utils.findRequiredView(view, R.id.end_padder, "field 'endPadder'");
        mainActivity.gestureIndicator = Utils.findRequiredView(view, R.id.gesture_indicator, "field 'gestureIndicator'");
        // swipeHelp is read from the id slide_help and must be a TextView.
        mainActivity.swipeHelp = Utils.findRequiredViewAsType(view, R.id.slide_help, "field 'swipeHelp'", TextView.class);
        mainActivity.mask = Utils.findRequiredView(view, R.id.mask, "field 'mask'");
        mainActivity.adViewHolder = Utils.findRequiredView(view, R.id.ad_view_holder, "field 'adViewHolder'");
        // saveDialogButton is whatever view carries the id ok in this layout.
        mainActivity.saveDialogButton = Utils.findRequiredView(view, R.id.ok, "field 'saveDialogButton'");
        mainActivity.dialog = Utils.findRequiredView(view, R.id.dialog, "field 'dialog'");
        mainActivity.setting = Utils.findRequiredView(view, R.id.setting, "field 'setting'");
        // locks gathers lock3, lock4 and lock5 in that order; each lookup throws instead of
        // returning null, so the filtering never drops an entry and the array always holds three
        // views.
        mainActivity.locks = Utils.arrayFilteringNull(Utils.findRequiredView(view, R.id.lock3, "field 'locks'"), Utils.findRequiredView(view, R.id.lock4, "field 'locks'"), Utils.findRequiredView(view, R.id.lock5, "field 'locks'"));
    }

    @Override
    public void unbind() {
        // Copying target into a local and nulling the field first sends a second unbind call to
        // the exception below.
        MainActivity mainActivity = this.target;
        if (mainActivity != null) {
            this.target = null;
            // Every field set in the constructor is cleared here, so a field added there needs a
            // matching line in this list.
            mainActivity.recyclerView = null;
            mainActivity.viewPager = null;
            mainActivity.playHome = null;
            mainActivity.moreApp = null;
            mainActivity.rate = null;
            mainActivity.noAds = null;
            mainActivity.play = null;
            mainActivity.gallery = null;
            mainActivity.workBench = null;
            mainActivity.colorPreHolder = null;
            mainActivity.grid = null;
            mainActivity.seekbar = null;
            mainActivity.seekbarContainer = null;
            mainActivity.bgScrollbar = null;
            mainActivity.galleryHome = null;
            mainActivity.viewStub = null;
            mainActivity.backward = null;
            mainActivity.forward = null;
            mainActivity.reset = null;
            mainActivity.brushContainer = null;
            mainActivity.radioGroup = null;
            mainActivity.rootView = null;
            mainActivity.loading = null;
            mainActivity.penContainer = null;
            mainActivity.gradientColorStrip = null;
            mainActivity.endlessScrollFrameLayout = null;
            mainActivity.colorPager = null;
            mainActivity.indicatorLeftBottom = null;
            mainActivity.indicatorRightBottom = null;
            mainActivity.help = null;
            mainActivity.bottomHelpContainer = null;
            mainActivity.endPadder = null;
            mainActivity.gestureIndicator = null;
            mainActivity.swipeHelp = null;
            mainActivity.mask = null;
            mainActivity.adViewHolder = null;
            mainActivity.saveDialogButton = null;
            mainActivity.dialog = null;
            mainActivity.setting = null;
            mainActivity.locks = null;
            return;
        }
        // Reached only when target is already null, that is, on a second unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
