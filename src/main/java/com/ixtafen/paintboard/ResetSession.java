package com.ixtafen.paintboard;

import android.graphics.Rect;

/**
 * On a long press, commits the board area given by invalidRect to the history.
 */
class ResetSession extends PaintBoard.GestureHandler {
  final PaintBoard board;

  ResetSession(PaintBoard board, PaintBoard view) {
    super(view);
    this.board = board;
  }

  @Override
  protected void onLongPress() {
    super.onLongPress();
    Rect rect = new Rect();
    board.invalidRect.roundOut(rect);
    board.commitRegion(rect);
  }
}
