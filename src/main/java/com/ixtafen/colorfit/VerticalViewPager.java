/*
 * Turns a horizontal ViewPager into a vertical one. Touch coordinates are swapped and rescaled
 * before the base class sees them, so vertical drags read as horizontal swipes. A page transformer
 * cancels the horizontal slide and moves pages vertically instead.
 */
package com.ixtafen.colorfit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTransformer();
    }

    private void initTransformer() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        swapAxes(event);
        boolean intercept = super.onInterceptTouchEvent(event);
        // Swapping a second time restores the event, because the same object may go on to
        // onTouchEvent or to child views.
        swapAxes(event);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        swapAxes(event);
        return super.onTouchEvent(event);
    }

    private MotionEvent swapAxes(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // The mapping is its own inverse: on a 1000 by 2000 view, (100, 400) becomes (200, 200),
        // and swapping again gives back (100, 400).
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    private class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);
                // Offsetting by -position times the width cancels the pager's sideways shift, and
                // position times the height moves the page down for positive positions and up for
                // negative ones.
                view.setTranslationX(view.getWidth() * -position);
                float y = position * view.getHeight();
                view.setTranslationY(y);
            } else {
                view.setAlpha(0);
            }
        }
    }
}
