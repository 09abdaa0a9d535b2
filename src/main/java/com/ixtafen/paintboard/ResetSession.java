package com.ixtafen.paintboard;

/**
 * On a long press, restores the board area given by invalidRect.
 */
class ResetSession extends PaintBoard.GestureHandler {
  final PaintBoard board;

  ResetSession(PaintBoard board, PaintBoard view1) {
    super(view1);
    this.board = board;
  }

  @Override
  protected void onLongPress() {
    super.onLongPress();
    board.restoreRegion(board.invalidRect);
  }
}
