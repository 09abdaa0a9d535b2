/*
 * Base for drawables that animate a shape. Subclasses supply ValueAnimators through
 * createAnimators and paint through drawShape, which receives one shared white, filled,
 * anti-aliased Paint on every draw. The animators are built on the first start. Update listeners
 * registered through addUpdateListener stay in a map, so each start attaches them and each stop
 * strips them. Bounds changes are copied into the protected bounds rectangle that drawShape code
 * can read.
 */
package com.ixtafen.colorfit;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class AnimatorDrawable extends Drawable implements Animatable {
    /**
     * Shared zero-size placeholder used until the first bounds change; setRect swaps the reference
     * rather than mutating it, so these methods never write to the shared instance.
     */
    private static final Rect emptyBounds = new Rect();
    private ArrayList<ValueAnimator> animators;
    /**
     * Lookups use the instances held in animators, so an entry for an animator outside that list
     * is never attached.
     */
    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();
    private int alpha = 255;
    protected Rect bounds = emptyBounds;
    private boolean started;
    private Paint paint = new Paint();

    public abstract ArrayList<ValueAnimator> createAnimators();

    public abstract void drawShape(Canvas canvas, Paint paint);

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    public AnimatorDrawable() {
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
    }

    public void setColor(int color) {
        this.paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        drawShape(canvas, this.paint);
    }

    public void setRect(int left, int top, int right, int bottom) {
        this.bounds = new Rect(left, top, right, bottom);
    }

    public void updateBounds(Rect bounds) {
        setRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Registers the update listener of one animator; start attaches it again after each stop.
     */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        this.listeners.put(animator, listener);
    }

    /**
     * createAnimators runs only on the first call because started is set here and no shown method
     * clears it; later starts reuse the same list, which may be null.
     */
    private void ensureAnimators() {
        if (!this.started) {
            this.animators = createAnimators();
            this.started = true;
        }
    }

    @Override
    public void start() {
        ensureAnimators();
        // A null list means nothing to animate; the started test looks only at the first animator,
        // so an empty list counts as not started.
        if (this.animators == null || hasStartedAnimator()) {
            return;
        }
        startAnimators();
        invalidateSelf();
    }

    private boolean hasStartedAnimator() {
        Iterator<ValueAnimator> it = this.animators.iterator();
        if (it.hasNext()) {
            return it.next().isStarted();
        }
        return false;
    }

    private void startAnimators() {
        for (int i = 0; i < this.animators.size(); i++) {
            ValueAnimator valueAnimator = this.animators.get(i);
            // Listeners are added again here because stopAnimators removes them all; without that
            // removal a second start would attach each one twice.
            ValueAnimator.AnimatorUpdateListener animatorUpdateListener = this.listeners.get(valueAnimator);
            if (animatorUpdateListener != null) {
                valueAnimator.addUpdateListener(animatorUpdateListener);
            }
            valueAnimator.start();
        }
    }

    @Override
    public void stop() {
        stopAnimators();
    }

    private void stopAnimators() {
        if (this.animators != null) {
            Iterator<ValueAnimator> it = this.animators.iterator();
            while (it.hasNext()) {
                ValueAnimator next = it.next();
                // Null entries and animators that never started are skipped; listeners are removed
                // before end so a later start can add them back exactly once.
                if (next != null && next.isStarted()) {
                    next.removeAllUpdateListeners();
                    next.end();
                }
            }
        }
    }

    @Override
    public boolean isRunning() {
        // Nothing runs before the first start, while the animators list is still null.
        if (this.animators == null) {
            return false;
        }
        Iterator<ValueAnimator> it = this.animators.iterator();
        if (it.hasNext()) {
            // Only the first animator's isRunning is consulted.
            return it.next().isRunning();
        }
        return false;
    }
}
