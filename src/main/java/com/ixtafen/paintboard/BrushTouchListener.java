/*
 * Feeds touch events to the board as a stroke while the current brush is in trace mode, and
 * ignores them otherwise. A move replays the batched historical samples before the current one,
 * each timed from the gesture's down time. Cancel ends the stroke just like lifting the finger,
 * and the result is always false.
 */
package com.ixtafen.paintboard;

import android.view.MotionEvent;

class BrushTouchListener implements PaintBoard.TouchHandler {
  final PaintBoard board;

  BrushTouchListener(PaintBoard board) {
    this.board = board;
  }

  @Override
  public boolean onTouchEvent(int action, MotionEvent event) {
    if (board.brush.traceMode) {
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          board.touchDown(event.getX(), event.getY());
          break;
        case MotionEvent.ACTION_MOVE: {
          int len = event.getHistorySize();
          for (int i = 0; i < len; ++i) {
            board.touchMove(
                event.getHistoricalX(i),
                event.getHistoricalY(i),
                event.getHistoricalEventTime(i) - event.getDownTime()
            );
          }
          board.touchMove(event.getX(), event.getY(),
              event.getEventTime() - event.getDownTime());
        }
        break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          board.onTouchUp(event.getX(), event.getY());
          break;
        default:
      }
    }
    return false;
  }
}
