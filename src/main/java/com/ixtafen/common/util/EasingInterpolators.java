/*
 * Shared cubic Bézier easing curves, each built once at class load with PathInterpolatorCompat and
 * exposed as a static Interpolator constant. Every curve runs from (0,0) to (1,1), and the four
 * arguments are the control points x1, y1, x2, y2. Names pair a curve family with In, which starts
 * slowly, Out, which ends slowly, or InOut, which does both.
 */
package com.ixtafen.common.util;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public class EasingInterpolators {
    public final static Interpolator easeInSine      = PathInterpolatorCompat.create(.47f, 0f,  .745f, .715f);
    public final static Interpolator easeOutSine     = PathInterpolatorCompat.create(.39f, .575f, .565f,  1f);
    public final static Interpolator easeInOutSine   = PathInterpolatorCompat.create(.445f, .05f, .55f,  .95f);
    public final static Interpolator easeInQuad      = PathInterpolatorCompat.create(.55f, .085f, .68f,  .53f);
    public final static Interpolator easeOutQuad     = PathInterpolatorCompat.create(.25f, .46f,  .45f,  .94f);
    public final static Interpolator easeInOutQuad   = PathInterpolatorCompat.create(.455f, .03f, .515f, .955f);
    public final static Interpolator easeInCubic     =  PathInterpolatorCompat.create(.55f, .055f, .675f, .19f);
    public final static Interpolator easeOutCubic    = PathInterpolatorCompat.create(.215f, .61f, .355f,  1f);
    public final static Interpolator easeInOutCubic  = PathInterpolatorCompat.create(.645f, .045f, .355f,  1f);
    public final static Interpolator easeInQuart     =  PathInterpolatorCompat.create(.895f, .03f, .685f, .22f);
    public final static Interpolator easeOutQuart    = PathInterpolatorCompat.create(.165f, .84f,  .44f,  1f);
    public final static Interpolator easeInOutQuart  = PathInterpolatorCompat.create(.77f,   0f,  .175f,   1f);
    public final static Interpolator easeInQuint     =  PathInterpolatorCompat.create(.755f, .05f, .855f, .06f);
    /**
     * A first control point at y 1 makes the output rise almost at once and then creep toward 1.
     */
    public final static Interpolator easeOutQuint    = PathInterpolatorCompat.create(.23f,   1f,  .32f,  1f);
    public final static Interpolator easeInOutQuint  = PathInterpolatorCompat.create(.86f,   0f,  .07f, 1f);
    public final static Interpolator easeInExpo      = PathInterpolatorCompat.create(.95f, .05f, .795f, .035f);
    public final static Interpolator easeOutExpo     = PathInterpolatorCompat.create(.19f,   1f, .22f, 1f);
    /**
     * Control points (1,0) and (0,1) give the steepest S-curve in this set: nearly flat at both
     * ends, with almost all change in the middle.
     */
    public final static Interpolator easeInOutExpo   = PathInterpolatorCompat.create(1f,     0f,  0f, 1f);
    public final static Interpolator easeInCirc      = PathInterpolatorCompat.create(.6f, .04f, .98f, .335f);
    public final static Interpolator easeOutCirc     = PathInterpolatorCompat.create(.075f, .82f, .165f, 1f);
    public final static Interpolator easeInOutCirc   = PathInterpolatorCompat.create(.785f, .135f, .15f, .86f);
    /**
     * The Back curves have control y values outside 0 to 1, so their output leaves that range;
     * easeInBack dips below 0 before rising.
     */
    public final static Interpolator easeInBack      = PathInterpolatorCompat.create(.6f, -.28f,  .735f, .045f);
    /**
     * y2 of 1.275 makes the output pass beyond 1 before settling at 1, so an animated property
     * briefly overshoots its target.
     */
    public final static Interpolator easeOutBack     = PathInterpolatorCompat.create(.175F, .885F, .32f,  1.275f);
    /**
     * Both control y values lie outside 0 to 1, so the output first dips below 0 and later
     * overshoots 1.
     */
    public final static Interpolator easeInOutBack   = PathInterpolatorCompat.create(.68f, -.55f, .265f,  1.55f);
}
