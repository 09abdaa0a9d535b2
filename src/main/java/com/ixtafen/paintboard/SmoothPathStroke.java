/*
 * Smooths mapped touch points into a Path and records how far along it the pen was at what time.
 * Callers can then sample position and speed by distance. Each point adds a midpoint quadratic to
 * the path and slides a quadratic length-over-time window forward. samplePosition reads the
 * PathMeasure for position and the window for speed.
 */
package com.ixtafen.paintboard;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.Arrays;

/**
 * Smooths touch input into a quadratic path and keeps a three-point length/time curve so positions
 * along the stroke can be sampled with the stroke's speed there.
 */
public abstract class SmoothPathStroke extends MatrixTouchHandler {
    /**
     * Slots 0 to 2 are the control points of the current length window. Slot 3 keeps the latest
     * measured length, which becomes the next window's middle control point. segmentTimes mirrors
     * this in milliseconds.
     */
    private float[] segmentLengths = new float[4];
    private float[] segmentTimes = new float[4];
    private PointF lastPoint = new PointF();
    private float lastTime;
    private float[] tangentPosition = new float[2];
    private final Path path = new Path();
    private final PathMeasure pathMeasure = new PathMeasure();
    public SmoothPathStroke(Matrix matrix) {
        super(matrix);
    }

    @Override
    protected void onTouchDown(float x, float y, long time) {
        path.reset();
        path.moveTo(x, y);
        lastPoint.set(x,y);
        // Zeroing slot 2 makes samplePosition refuse and makes the next move rebuild the window.
        Arrays.fill(segmentLengths, 0);
        Arrays.fill(segmentTimes, 0);
        lastTime = 0;
        super.onTouchDown(x, y, time);
    }
    @Override
    protected void onTouchPoint(float x, float y, long time, boolean move) {
        // The previous point becomes the control and the segment ends halfway to the new one.
        // Example: last (0,0) and new (10,0) end the path at (5,0).
        path.quadTo(lastPoint.x,lastPoint.y,(lastPoint.x + x) / 2, (lastPoint.y + y) / 2);
        lastPoint.set(x,y);

        pathMeasure.setPath(path, false);

        float pathLength = pathMeasure.getLength();
        float midTime = (lastTime + time)/2;
        if(move) {
            // Example: a first move with length 40 at midTime 10 gives lengths 0, 10, 20, 40 and
            // times 0, 2.5, 5, 10. The next, length 100 at midTime 30, shifts these to 20, 40, 70,
            // 100 and 5, 10, 20, 30.
            if(segmentLengths[2] == 0){
                segmentLengths[0] = 0;
                segmentLengths[1] = pathLength / 4;
                segmentLengths[2] = pathLength / 2;
                segmentTimes[0] = 0;
                segmentTimes[1] = midTime / 4;
                segmentTimes[2] = midTime / 2;
            }else{
                segmentLengths[0] = segmentLengths[2];
                segmentLengths[1] = segmentLengths[3];
                segmentLengths[2] = (segmentLengths[1] + pathLength)/2;
                segmentTimes[0] = segmentTimes[2];
                segmentTimes[1] = segmentTimes[3];
                segmentTimes[2] = (segmentTimes[1] + midTime)/2;
            }
            segmentLengths[3] = pathLength;
            segmentTimes[3] = midTime;
            super.onTouchPoint(x, y, time, true);
        }else{
            // On up or cancel the window ends at the full length and at the previous sample's
            // time, which is also forwarded.
            segmentLengths[0] = segmentLengths[2];
            segmentLengths[1] = segmentLengths[3];
            segmentLengths[2] = pathLength;
            segmentTimes[0] = segmentTimes[2];
            segmentTimes[1] = segmentTimes[3];
            segmentTimes[2] = lastTime;
            super.onTouchPoint(x, y, (long) lastTime, false);
        }
        lastTime = time;
    }


    /**
     * Writes x, y and the speed there (length per millisecond) into out, which needs at least
     * three slots; false before the first move or past the sampled window.
     */
    public boolean samplePosition(float length, float[] out) {
        if(segmentLengths[2] == 0 || length > segmentLengths[2]) {
            return false;
        }
        pathMeasure.getPosTan(length, tangentPosition, null);
        out[0] = tangentPosition[0];
        out[1] = tangentPosition[1];
        out[2] = evaluateBezier(segmentLengths[0], segmentLengths[1], segmentLengths[2],
                segmentTimes[0], segmentTimes[1], segmentTimes[2],
                solveQuadraticRoot(segmentLengths[0], segmentLengths[1], segmentLengths[2], length));
        return true;

    }

    // Finds the quadratic curve parameter at which the curve through p0, p1, p2 reaches pv.
    private static float solveQuadraticRoot(float p0, float p1, float p2, float pv){
        // Expanding the curve gives a·t² − 2b·t + c = 0, solved with the plus root, or linearly
        // when a is zero. Example: 20, 40, 70 with pv 45 gives t ≈ 0.55.
        float a = p0 - 2*p1 + p2;
        float b = p0 - p1;
        float c = p0 - pv;
        if (a == 0) {
            return c / (2 * b);
        }
        return (float) ((b + Math.sqrt(b * b - a * c)) / a);
    }

    /**
     * Returns the ratio of the length derivative to the time derivative, that is speed in length
     * per millisecond. Example: t 0.55 with times 5, 10, 20 gives about 3.3.
     */
    private static float evaluateBezier(float p0, float p1, float p2, float t0, float t1, float t2, float t){
        float tau = (t0 - 2*t1 + t2);
        float a = (p0 - 2*p1 + p2);
        float b = (p0 - p1);
        return (a*t - b) / (tau*t - (t0 - t1));
    }
}
