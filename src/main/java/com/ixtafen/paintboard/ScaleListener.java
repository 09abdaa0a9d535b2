/*
 * Turns pinch gestures into panning and zooming of the gesture session. Each scale event moves the
 * zoom state by how far the focus point shifted since the last event, and scales it around the
 * focus. It then updates the matrix if either step changed anything, reports the scale, and
 * redraws. onScaleBegin records the focus first, so the first shift is measured from there.
 */
package com.ixtafen.paintboard;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
  final PaintBoard.GestureHandler session;
  private float lastX, lastY;

  ScaleListener(PaintBoard.GestureHandler session) {
    this.session = session;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    float scale = detector.getScaleFactor();
    float focusX = detector.getFocusX();
    float focusY = detector.getFocusY();
    float offsetX = focusX - lastX;
    float offsetY = focusY - lastY;
    boolean offsetChanged = session.zoomState.translateBy(offsetX, offsetY);

    boolean handled = false;
    boolean scaleChanged = false;
    // ignore scale factors too close to 1
    if (scale < 0.99f || scale > 1.01f) {
      handled = true;
      scaleChanged = session.zoomState.scaleBy(scale, focusX, focusY);
    }
    if(scaleChanged || offsetChanged) {
      session.updateMatrix();
    }
    if (session.listener != null) {
      session.listener.onScaleChanged(session.getScale());
    }
    session.board.invalidate();
    lastX = focusX;
    lastY = focusY;
    // Returning false for near-1 factors makes the detector keep measuring from the earlier span,
    // so slow pinches accumulate until they pass the threshold.
    return handled;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    lastX = detector.getFocusX();
    lastY = detector.getFocusY();
    // A pinch starts only while scaling is already on or a tap is still pending.
    if (!session.scaling && !session.tapPending) {
      return false;
    }
    session.scaling = true;
    if (session.listener != null) {
      session.listener.onScaleBegin(session.getScale());
    }
    return true;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
    if (session.listener != null) {
      session.listener.onGestureEnd();
    }
  }
}
