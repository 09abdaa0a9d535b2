/*
 * Pager that ignores touch input while disabled and can lengthen or shorten its page-scroll
 * animation. When the XML attribute scrollFactor differs from 1, the constructor swaps ViewPager's
 * internal scroller through reflection for a DurationScroller that keeps the pager's own
 * interpolator, then applies the factor. setScrollDurationFactor later adjusts that same scroller.
 * With the one-argument constructor, an unset attribute or a failed swap, scroller stays null and
 * factor calls do nothing.
 */
package com.ixtafen.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.ixtafen.common.R;

import java.lang.reflect.Field;

public class DisableViewPager extends ViewPager {
    private DurationScroller scroller;

    public DisableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DisableViewPager);
        float scrollFactor = array.getFloat(R.styleable.DisableViewPager_scrollFactor, 1.0f);
        array.recycle();
        // A factor of exactly 1, which is also the value when the attribute is absent, leaves the
        // stock scroller in place.
        if (scrollFactor != 1.0f) {
            replaceScroller();
            setScrollDurationFactor(scrollFactor);
        }
    }

    public DisableViewPager(Context context) {
        super(context);
    }

    private void replaceScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");// scroller field
            scrollerField.setAccessible(true);
            Field sInterpolatorField = ViewPager.class.getDeclaredField("sInterpolator");// static interpolator field
            sInterpolatorField.setAccessible(true);
            // Passing the static interpolator keeps the stock easing curve, so only the timing
            // changes.
            scroller = new DurationScroller(this.getContext(), (Interpolator) sInterpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // keep the default scroller
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled the pager neither intercepts nor handles touches, so swipes never change
        // pages, while children still receive their own events.
        if (!isEnabled()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * start with 1
     * @param scrollFactor 1 default 1.5 slower , 0.5 faster
     */
    public void setScrollDurationFactor(float scrollFactor) {
        if (scroller != null) {
            scroller.setDurationFactor(scrollFactor);
        }
    }

    private static class DurationScroller extends Scroller {

        private float durationFactor = 1;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDurationFactor(float factor) {
            durationFactor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Scales each requested duration: 250 ms becomes 375 ms with factor 1.5 and 125 ms
            // with factor 0.5, and the cast drops any fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration  * durationFactor));
        }
    }
}
