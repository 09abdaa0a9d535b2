/*
 * Forwards every matrix that ZoomController reports, from drags and pinch updates alike, to the
 * PaintBoard so the board uses the same transform.
 */
package com.ixtafen.common.widget;

import android.graphics.Matrix;

import com.ixtafen.paintboard.PaintBoard;

class MatrixSyncListener implements ZoomController.MatrixChangeListener {

    final TintView view;
    final PaintBoard board;

    MatrixSyncListener(TintView view, PaintBoard board) {
        this.view = view;
        this.board = board;
    }

    @Override // com.ixtafen.common.widget.ZoomController.MatrixChangeListener
    public void onMatrixChanged(Matrix matrix, boolean isDrag) {
        board.setMatrix(matrix);
    }
}
