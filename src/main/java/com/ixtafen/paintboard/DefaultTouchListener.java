/*
 * Passes touch events to the board's transformer only while the current brush is not in trace
 * mode; the result is always false.
 */
package com.ixtafen.paintboard;

import android.view.MotionEvent;

class DefaultTouchListener implements PaintBoard.TouchHandler {
  final PaintBoard board;

  DefaultTouchListener(PaintBoard board) {
    this.board = board;
  }

  @Override
  public boolean onTouchEvent(int action, MotionEvent event) {
    if (!board.brush.traceMode) {
      board.transformer.handleTouchEvent(event);
    }
    return false;
  }
}
