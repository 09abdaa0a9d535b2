package com.ixtafen.paintboard;

import android.graphics.Matrix;

class StrokeSampler extends SmoothPathStroke {
  private float strokeProgress;
  private float[] sampleBuffer = new float[3]; // x, y, speed
  final PaintBoard board;

  StrokeSampler(PaintBoard board, Matrix inverseMatrix) {
    super(inverseMatrix);
    this.board = board;
  }

  @Override
  protected void onStart(float x, float y) {
    strokeProgress = 0;
    board.beginStroke(x, y);
  }

  @Override
  protected void onFinish() {
    board.resetStrokeDirection();
    board.finishStroke();
  }

  /**
   * Walks the path in steps of minStepDistance times sizeScale. The sample at progress 0 is only
   * advanced past, never stamped.
   */
  @Override
  protected void onMove(float startX, float startY, float timeDelta) {
    Brush brush = board.brush;

    board.updateBrushRect();

    float sizeScale;
    float alphaScale;
    while (samplePosition(strokeProgress, sampleBuffer)) {
      final float sampleX = sampleBuffer[0];
      final float sampleY = sampleBuffer[1];
      float speed = sampleBuffer[2];
      // The third value is the stroke's speed there. As in PaintBoard.strokeTo, size and alpha
      // shrink toward the line-end scales as the speed nears board.spacing and stay there above
      // it. Example: lineEndSizeScale 0.5 at half that speed gives 0.5+0.5*0.5 = 0.75.
      if (brush.lineEndSpeedLength > 0) {
        float cutOff = 1f;
        if (speed <= board.spacing) {
          cutOff = speed / board.spacing;
        }
        final float k = 1f - cutOff;
        sizeScale = (brush.lineEndSizeScale + (1f - brush.lineEndSizeScale) * k);
        alphaScale = (brush.lineEndAlphaScale + (1f - brush.lineEndAlphaScale) * k);
      } else {
        sizeScale = alphaScale = 1f;
      }

      if (strokeProgress > 0) {
        ++board.stampCount;
        float[] transformed = board.gestureHandler.mapPoint(sampleX, sampleY);
        board.stampStep(transformed[0], transformed[1], sizeScale, alphaScale);
      }

      // A stamp scaled to nothing still moves on by the unscaled step, so the walk always ends.
      strokeProgress += board.minStepDistance * (sizeScale > 0 ? sizeScale : 1f);
    }

    board.flushDirtyRegion();
  }
}
