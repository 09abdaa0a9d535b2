/*
 * Reveals its children once through a circular clip, centred on the layout, that grows each frame
 * until it covers the view. onSizeChanged sets the largest radius to the diagonal and the
 * per-frame step to a thirtieth of it. dispatchDraw adds a step, clips, and invalidates itself
 * until the radius passes the maximum, after which clipping stops for good.
 */
package com.ixtafen.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixtafen.common.util.IxtafenLog;

public class RevealFrameLayout extends FrameLayout {
    private Path revealPath;
    private float maxRadius, currentRadius, radiusStep;
    private boolean revealing = true;

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPath();
    }

    private void initPath() {
        revealPath = new Path();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // maxRadius is 0 until the first size change, so nothing is clipped before layout.
            if (revealing && revealPath != null && maxRadius > 0) {
                revealPath.reset();
                currentRadius += radiusStep;
                if (currentRadius > 0) {
                    revealPath.addCircle(
                            getWidth() / 2f,
                            getHeight() / 2f,
                            currentRadius,
                            Path.Direction.CCW
                    );
                    canvas.clipPath(revealPath);
                }
                if (0 <= currentRadius && currentRadius <= maxRadius) {
                    invalidate();
                } else {
                    revealing = false;
                    currentRadius = 0;
                }
            }
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            IxtafenLog.error(RevealFrameLayout.class.getName() + " " + e.getClass().getName());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 300×400 view gives a 500 px maximum and steps of about 16.7 px, so the reveal runs
        // about 30 frames, though the view is fully covered once the radius reaches half the
        // diagonal, after about 15.
        maxRadius = (float) Math.hypot(w, h);
        radiusStep = maxRadius / 30f;
    }
}
