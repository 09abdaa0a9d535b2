/*
 * Vertical pager with two children: dragging moves one page and stacks the other directly above or
 * below it, and releasing turns the page, springs back, or swaps the children when the drag
 * already covered a full height. onInterceptTouchEvent takes the gesture past a threshold and
 * starts the velocity tracker that onTouchEvent feeds and reads on release; turns and snap-backs
 * go through animateOffset.
 */
package com.ixtafen.colorfit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.ixtafen.common.util.EasingInterpolators;
import com.ixtafen.common.util.IxtafenLog;

public class EndlessScrollFrameLayout extends FrameLayout {
    View currentView;
    View nextView;
    float downY;
    VelocityTracker velocityTracker;
    float swipeThreshold;
    float maxFlingVelocity;
    float minFlingVelocity;
    Scroller scroller;
    /**
     * Top of nextView relative to this layout, in pixels; clamped to plus or minus the height
     * while dragging.
     */
    float dragOffset;
    boolean pageTurned;

    public EndlessScrollFrameLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        // Five times the touch slop, e.g. a slop of 8 px gives a 40 px threshold before the layout
        // takes the gesture.
        swipeThreshold = vc.getScaledTouchSlop() * 5;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        scroller = new Scroller(context);
        setWillNotDraw(false);
    }

    public void showNext() {
        animateOffset(true, -getHeight());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        currentView = getChildAt(0);
        nextView = getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            downY = event.getY();
        }

        boolean intercept = Math.abs(event.getY() - downY) > swipeThreshold;
        if (intercept) {
            // Moving downY to the intercept point keeps the first drag offset in onTouchEvent from
            // jumping by the threshold distance.
            downY = event.getY();
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        return intercept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Without a second child the normal frame layout runs; otherwise only nextView is laid out
        // at full size, and currentView keeps the bounds the last drag gave it.
        if (nextView == null) {
            super.onLayout(changed, l, t, r, b);
        } else {
            nextView.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                // Pixels per second, capped at the platform maximum; negative means the finger
                // moved up, which picks the next page.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityY = velocityTracker.getYVelocity();
                boolean below = velocityY < 0;
                IxtafenLog.info("vecY " + velocityY + " " + minFlingVelocity);
                velocityTracker.recycle();
                velocityTracker = null;
                if (pageTurned) {
                    // the drag covered a whole page, so the two children swap roles
                    View temp = currentView;
                    currentView = nextView;
                    nextView = temp;
                    dragOffset = 0;
                } else if (Math.abs(velocityY) > minFlingVelocity || Math.abs(dragOffset) > getHeight() / 2) {
                    if (below) {
                        showNext();
                    } else {
                        showPrevious();
                    }
                } else if (below) {
                    animateOffset(false, 0);
                } else {
                    animateOffset(true, 0);
                }
                pageTurned = false;
                break;

            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                float sign = Math.signum(dragOffset);
                // Once the drag reaches a full height the offset is clamped, so the pages stop at
                // exactly one page of travel.
                pageTurned = Math.abs(dragOffset) >= getHeight();
                if (pageTurned) dragOffset = sign * getHeight();
                nextView.layout(0, (int) dragOffset, getWidth(), (int) (dragOffset + getHeight()));
                // Example with height 1000 and drag -300: nextView spans -300 to 700 and
                // currentView 700 to 1700; for +300, currentView spans -700 to 300.
                if (dragOffset < 0) {
                    currentView.layout(0, nextView.getBottom(), getWidth(), nextView.getBottom() + getHeight());
                } else {
                    currentView.layout(0, nextView.getTop() - getHeight(), getWidth(), nextView.getTop());
                }
                break;
        }
        return true;
    }

    public EndlessScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Animates dragOffset from its current value to nextDragOffset on an ease-out curve, with an
     * update listener and an end listener; the layout is disabled just before the start.
     */
    public void animateOffset(final boolean isDown, final float nextDragOffset) {
        ValueAnimator animator = ValueAnimator.ofFloat(dragOffset, nextDragOffset);
        animator.addUpdateListener(new EndlessScrollUpdateListener(this, isDown, nextDragOffset));
        animator.setInterpolator(EasingInterpolators.easeOutQuad);
        animator.addListener(new EndlessScrollAnimatorListener(this, nextDragOffset));
        setEnabled(false);
        animator.start();
    }

    public void showPrevious() {
        animateOffset(false, getHeight());
    }

    /**
     * Swipe hint: slides the shown page up by a quarter of the height, so the other page peeks in
     * below it, without turning the page. finishScrollHint slides it back.
     */
    public void startScrollHint() {
        float hintOffset = -getHeight() / 4f;
        ValueAnimator animator = ValueAnimator.ofFloat(dragOffset, hintOffset);
        animator.addUpdateListener(new EndlessScrollUpdateListener(this, true, hintOffset));
        animator.setInterpolator(EasingInterpolators.easeOutQuad);
        setEnabled(false);
        animator.start();
    }

    /**
     * Unlike startScrollHint, this goes through animateOffset and so attaches the end listener as
     * well.
     */
    public void finishScrollHint() {
        animateOffset(false, 0);
    }
}
