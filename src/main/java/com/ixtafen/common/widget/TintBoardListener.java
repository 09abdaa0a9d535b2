/*
 * When the paint board records an undo step, enables the undo and reset controls and disables
 * redo.
 */
package com.ixtafen.common.widget;

import com.ixtafen.paintboard.PaintBoard;

class TintBoardListener implements PaintBoard.UndoListener {

    final TintView view;

    TintBoardListener(TintView view) {
        this.view = view;
    }

    @Override // com.ixtafen.paintboard.PaintBoard.UndoListener
    public void onUndoAdded() {
        view.undoView.setEnabled(true);
        view.resetView.setEnabled(true);
        view.redoView.setEnabled(false);
    }
}
