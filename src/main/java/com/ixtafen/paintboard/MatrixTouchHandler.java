/*
 * Turns a MotionEvent stream into one stroke in matrix-mapped coordinates. Each sample goes
 * through the matrix and is then sent on as a down, a run of points and an up. The hooks
 * onTouchDown, onTouchPoint and onTouchUp by default forward to the abstract onStart, onMove and
 * onFinish. A subclass can override the hooks to keep the time and move flag, or implement only
 * the three callbacks. Times are milliseconds since the gesture's down event.
 */
package com.ixtafen.paintboard;

import android.graphics.Matrix;
import android.view.MotionEvent;

public abstract class MatrixTouchHandler {
    protected Matrix matrix;
    /**
     * Scratch buffer shared by every point. Its values hold only until the next mapPoint call, so
     * callbacks must read them at once.
     */
    protected float[] mappedPoint = new float[2];

    public MatrixTouchHandler(Matrix matrix) {
        this.matrix = matrix;
    }
    private void mapPoint(float x, float y){
        mappedPoint[0]=x;
        mappedPoint[1]=y;
        matrix.mapPoints(mappedPoint, mappedPoint);
    }
    public void handleTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // This is zero on ACTION_DOWN, so every time passed on is relative to the gesture start.
        long time = event.getEventTime() - event.getDownTime();
        // Masking the action makes extra-pointer events arrive as ACTION_POINTER_DOWN or
        // ACTION_POINTER_UP, which match no case and are ignored.
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                mapPoint(x,y);
                onTouchDown(mappedPoint[0], mappedPoint[1], time);
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched samples come oldest first and are replayed before the current position,
                // so no intermediate point is lost.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    mapPoint(event.getHistoricalX(i),event.getHistoricalY(i));
                    long historicalTime = event.getHistoricalEventTime(i) - event.getDownTime();
                    onTouchPoint(mappedPoint[0], mappedPoint[1], historicalTime, true);
                }
                mapPoint(x,y);
                onTouchPoint(mappedPoint[0], mappedPoint[1], time, true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mapPoint(x,y);
                // The up (or cancel) point is sent as a final non-move point before finishing, so
                // subclasses can close the path.
                onTouchPoint(mappedPoint[0], mappedPoint[1], time, false);
                onTouchUp();
                break;
        }
    }

    protected abstract void onStart(float x, float y);
    protected abstract void onMove(float x, float y, float time);
    protected abstract void onFinish();

    protected void onTouchDown(float x, float y, long time){
        onStart(x, y);
    }
    protected void onTouchPoint(float x, float y, long time, boolean move){
        onMove(x, y, time);
    }
    protected void onTouchUp(){
        onFinish();
    }
}
