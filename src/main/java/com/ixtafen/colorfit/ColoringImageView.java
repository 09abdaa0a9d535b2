/*
 * Plays a reveal animation over thirteen bitmaps loaded from the drawables game_logo_2 through
 * game_logo_14. Each draw shows the frames already revealed in full. It then draws the current
 * frame through a centered circular clip whose radius grows by a fixed step per draw.
 * onSizeChanged sets the target radius to the view's diagonal and the step to a sixteenth of it.
 * Gaining window focus starts the animation. When it ends, the view jumps to the last frame and
 * notifies a listener, which is the hosting Context if it implements OnAnimationEndListener.
 */
package com.ixtafen.colorfit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColoringImageView extends ImageView {
    private Path clipPath = new Path();

    private Bitmap[] frames;
    private int frameIndex = 0;

    private float currentRadius;
    private float maxRadius;
    private float radiusStep;

    private boolean animating;

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    private OnAnimationEndListener animationEndListener;

    public ColoringImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frames = new Bitmap[13];
        for (int i = 0; i < frames.length; i++) {
            // The resource names are offset by two, so i = 0 loads game_logo_2 and i = 12 loads
            // game_logo_14.
            int id = getResources().getIdentifier(String.format("game_logo_%d", i + 2), "drawable", context.getPackageName());
            frames[i] = BitmapFactory.decodeResource(getResources(), id);
        }

        if (context instanceof OnAnimationEndListener) {
            setAnimationEndListener((OnAnimationEndListener) context);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Frames before frameIndex have finished their reveal, so they are drawn unclipped beneath
        // the one being animated.
        for (int i = 0; i < frameIndex; i++) {
            canvas.drawBitmap(frames[i], 0, 0, null);
        }

        if (animating && frameIndex < frames.length) {
            canvas.save();
            clipPath.reset();
            // The radius grows once per draw; e.g. a 600 by 800 view has a diagonal of 1000 and a
            // step of 62.5, so a frame takes 16 draws to reach 1000.
            currentRadius += radiusStep;
            boolean animEnd = false;
            // The clip is skipped while the radius is zero, which happens before any size is
            // known, because the step is then still zero.
            if (currentRadius > 0) {
                clipPath.addCircle(getWidth() / 2, getHeight() / 2, currentRadius, Path.Direction.CCW);
                canvas.clipPath(clipPath);
            }
            // Each draw requests the next one until the radius is within 0.1 of the diagonal. That
            // is the only thing that keeps the animation running.
            if (Math.abs(currentRadius - maxRadius) > 0.1f) {
                invalidate();
            } else {
                // The radius is reset so that the next frame's reveal starts from the center
                // again.
                currentRadius = 0;
                invalidate();
                animEnd = true;
            }
            canvas.drawBitmap(frames[frameIndex], 0, 0, null);

            canvas.restore();
            if (animEnd) {
                frameIndex++;

                // With thirteen frames, this ends once frame 9 has been revealed. Setting
                // frameIndex to 12 makes the next draw paint frames 0 through 11 in full.
                if (frameIndex == frames.length - 3) {
                    animating = false;
                    frameIndex = frames.length - 1;
                    invalidate();
                    if (animationEndListener != null) {
                        animationEndListener.onAnimationEnd();
                    }
                }
            }
        }
        // The last frame is painted on top on every draw, whether or not an animation is running.
        canvas.drawBitmap(frames[frames.length - 1], 0, 0, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The diagonal is the radius that the reveal grows toward, and one sixteenth of it is
        // added per draw.
        maxRadius = (float) Math.hypot(w, h);
        radiusStep = maxRadius / 16;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            // The animation resumes from the current frameIndex rather than restarting from the
            // first frame.
            animating = true;
            invalidate();
        }
    }

    public void setAnimationEndListener(OnAnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }
}
