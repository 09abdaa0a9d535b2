/*
 * Applies each ZoomController matrix to the TouchImageView's image and records whether it came
 * from a one-finger drag (true) or a pinch or fit update (false).
 */
package com.ixtafen.common.widget;

import android.graphics.Matrix;

class TouchImageMatrixListener implements ZoomController.MatrixChangeListener {
        final TouchImageView view;

        TouchImageMatrixListener(TouchImageView view) {
            this.view = view;
        }

        @Override // com.ixtafen.common.widget.ZoomController.MatrixChangeListener
        public void onMatrixChanged(Matrix matrix, boolean isDrag) {
            view.setImageMatrix(matrix);
            view.isDragging = isDrag;
        }
    }
