/*
 * Routes each touch on a TintView to one of three outcomes: a brush stroke on the PaintBoard, the
 * colour-pick cursor animation, or a flood fill at the lifted finger's bitmap pixel. Once a
 * gesture shows scaling, dragging or colour picking, the drawing flag latches and blocks strokes
 * and fills for that gesture. While a stroke is pending, the event goes to the board and the
 * board's result is returned, so the fill path is skipped.
 */
package com.ixtafen.common.widget;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateInterpolator;

import com.ixtafen.common.FloodFill;
import com.ixtafen.common.util.IxtafenLog;
import com.ixtafen.common.util.MathUtil;
import com.ixtafen.paintboard.Brush;

import java.util.Arrays;

class TintTouchListener implements View.OnTouchListener {

    final TintView view;
        /**
         * Latched for the rest of a gesture; cleared only on an ACTION_UP that reaches the fill
         * path.
         */
        boolean drawing;
        /**
         * Read once from the view when the first stroke begins; zero means they are not read yet.
         */
        float minScale;
        float maxScale;
        /**
         * Target paired with maxScale in the size mapping: the initial size times minScale over
         * maxScale, e.g. 20 × 1 / 9 ≈ 2.2.
         */
        float brushRatio;
        float brushSize;

        TintTouchListener(TintView view) {
            this.view = view;
        }

        @Override // android.view.View.OnTouchListener
        public boolean onTouch(View v, MotionEvent event) {
            // The external listener sees every event first, and its return value is ignored.
            if (view.externalTouchListener != null) {
                view.externalTouchListener.onTouch(view, event);
            }
            boolean wasDrawing = drawing;
            if (!wasDrawing) {
                drawing = view.isScaling || view.isDragging || view.isPickingColor;
            }
            // Runs once, at the moment the latch turns on while a stroke is pending, and clears
            // the board's foreground.
            if (view.pendingSave && drawing && !wasDrawing) {
                view.paintBoard.clearForeground();
                IxtafenLog.debug("clearDrawLayer");
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    view.lastColor = 0;
                    view.pickColorAt(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (view.isPickingColor) {
                        view.pendingSave = false;
                        view.pickColorAt(event.getX(), event.getY());
                        // While the animation runs, TintAnimatorUpdateListener already invalidates
                        // on every frame, so a redraw is forced only when it is not running.
                        if (!view.showCursor) {
                            view.invalidate();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting during a pick cancels the cursor animation, replays it from
                    // CIRCLE_MAX_RADIUS down to 0 with an anticipate curve, reports lastColor and
                    // makes it the fill colour.
                    if (view.animating) {
                        view.cursorAnimator.cancel();
                        view.cursorAnimator.setInterpolator(new AnticipateInterpolator());
                        view.cursorAnimator.setFloatValues(TintView.CIRCLE_MAX_RADIUS, 0f);
                        view.cursorAnimator.start();
                        if (view.colorListener != null) {
                            view.colorListener.onColorSelected(view, view.lastColor);
                        }
                        view.color = view.lastColor;
                        view.animating = false;
                    }

                    break;
            }

            view.cursorPosition.set(event.getX(), event.getY());
            // A stroke continues while a single pointer stays down after it began, or starts when
            // nothing is latched and a brush is set; COLOR mode never strokes.
            if (view.pendingSave && event.getPointerCount() == 1 && view.mode != TintView.Mode.COLOR ||
                    !drawing && view.paintBoard.getBrush() != null && view.mode != TintView.Mode.COLOR) {
                view.pendingSave = true;
                if (minScale == 0F) {
                    minScale = view.getMinScale();
                    maxScale = view.getMaxScale();
                }
                brushSize = Brush.getInitialSize(view.paintBoard.getBrush());
                // The size is recomputed on every event: the squared current scale goes to
                // MathUtil.mapRange with the source range minScale..maxScale and the target range
                // brushSize..brushRatio.
                brushRatio = brushSize * minScale / maxScale;
                float brushSize = (float) MathUtil.mapRange(view.getCurrentScale() * view.getCurrentScale(), minScale, maxScale,
                        this.brushSize, brushRatio);
                view.paintBoard.setDrawingScaledSize(brushSize);
                view.paintBoard.setDrawingColor(view.color);
                return view.paintBoard.onTouchEvent(event);
            }
            // Any event that is not sent to the board ends the pending stroke.
            view.pendingSave = false;
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                // Filling needs a non-DRAW mode, no latched gesture and no cursor animation
                // running.
                if (view.mode != TintView.Mode.DRAW && !drawing && !view.showCursor) {
                    int[] point = view.mapToBitmap(event.getX(), event.getY());
                    if (view.isInBitmap(point)) {
                        int colorOnBitmap = view.originalBitmap.getPixel(point[0], point[1]);
                        if (FloodFill.isBorderColor(colorOnBitmap)) {
                            // 点在边线上时，向四周逐步扩大范围寻找可填充的位置
                            int magnet = 1;
                            // Scans the NEIGHBOR_OFFSETS directions at 4, 8, 12 and then 16 times
                            // each offset, nearest ring first, and the first qualifying non-border
                            // pixel replaces the tapped point; if none qualifies, the border pixel
                            // is kept.
                            while (magnet < 5) {
                                boolean modified = false;
                                for (int i = 0; i < TintView.NEIGHBOR_OFFSETS.length; i++) {
                                    int nx = point[0] + TintView.NEIGHBOR_OFFSETS[i][0] * 4 * magnet;
                                    int ny = point[1] + TintView.NEIGHBOR_OFFSETS[i][1] * 4 * magnet;
                                    if (nx >= 0 && ny >= 0 && nx < view.originalBitmap.getWidth() && ny < view.originalBitmap.getHeight()) {
                                        int neighborColor = view.originalBitmap.getPixel(nx, ny);
                                        // This alpha is read from the tapped border pixel, not
                                        // from the neighbour.
                                        int alpha = Color.alpha(colorOnBitmap);
                                        if (neighborColor == Color.TRANSPARENT || alpha <= 10 || alpha >= 192 || view.mode == TintView.Mode.ERASE) {
                                            if (!FloodFill.isBorderColor(neighborColor)) {
                                                IxtafenLog.debug("modify pos " + Arrays.toString(point) + " " + Arrays.toString(new int[]{nx, ny}));
                                                point[0] = nx;
                                                point[1] = ny;
                                                colorOnBitmap = neighborColor;
                                                modified = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (modified) {
                                    break;
                                }
                                magnet++;
                            }
                        }
                        int drawColor = view.mode == TintView.Mode.ERASE ? Color.TRANSPARENT : view.color;
                        int alpha = Color.alpha(colorOnBitmap);
                        // Outside ERASE mode, a pixel with alpha from 11 to 191 that is not fully
                        // transparent ends the call here, before animating and drawing are reset.
                        if (colorOnBitmap != Color.TRANSPARENT && alpha > 10 && alpha < 192 && view.mode != TintView.Mode.ERASE) {
                            return false;
                        }
                        // When the fill colour equals the pixel already in sourceBitmap, white is
                        // used instead.
                        if (drawColor == view.sourceBitmap.getPixel(point[0], point[1])) {
                            drawColor = Color.WHITE;
                        }
                        // A refill with the colour already present is skipped unless pendingDraw
                        // forces it.
                        if (view.pendingDraw || colorOnBitmap != drawColor) {
                            // Border-coloured pixels are filled only when acceptAnyColor is set.
                            if (view.acceptAnyColor || !FloodFill.isBorderColor(colorOnBitmap)) {
                                view.floodFill(point, drawColor);
                                view.undoView.setEnabled(true);
                                view.resetView.setEnabled(true);
                                view.redoView.setEnabled(false);
                            }
                        }
                    }
                }
                view.animating = false;
                drawing = false;
            }
            return false;
        }

}
