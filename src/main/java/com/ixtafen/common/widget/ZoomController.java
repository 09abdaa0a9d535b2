/*
 * Keeps one zoom-and-pan Matrix for an image shown in a view and pushes it to every registered
 * listener. setSizes must run first: it creates the matrix and, when fitOnLayout is set, calls
 * fitToView, which fixes the fitted scale, the scale limits and the translation bounds.
 * onTouchEvent then either pinches, changing scale and translation and rebuilding the matrix
 * through updateMatrix, or drags, moving the matrix directly and clamping it in applyBounds. Both
 * paths write translateX and translateY back, so the next gesture starts from the shown position.
 */
package com.ixtafen.common.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.ixtafen.common.util.MathUtil;

import java.util.HashSet;
import java.util.Set;

public class ZoomController {
    /**
     * startScale is the scale when the current pinch began, and scaleDelta is the offset added to
     * it; minScale and maxScale are set by fitToView.
     */
    float startScale = 1F, scaleDelta, minScale, maxScale, scale = 1F, zoomFactor = 1F;
    float translateX, translateY, startDistance;
    /**
     * The translation and the finger midpoint captured on the first two-finger move; -1 until a
     * pinch starts.
     */
    float pivotX = -1, pivotY = -1, focusX = -1, focusY = -1;
    /**
     * Upper bound for the drag translation in applyBounds, set by fitToView.
     */
    float centerX;
    float centerY;
    int viewWidth;
    int viewHeight;
    int imageWidth;
    int imageHeight;
    private boolean scrollEnabled = true;
    private float touchSlop;

    boolean zoomEnabled = true;
    boolean fitOnLayout = true;
    /**
     * Null until setSizes runs.
     */
    Matrix matrix;
    /**
     * A HashSet, so adding the same listener twice has no effect and the call order is not fixed.
     */
    Set<MatrixChangeListener> listeners = new HashSet<>();

    public ZoomController(Context context, MatrixChangeListener listener) {
        listeners.add(listener);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 限制图片在合法边界内的方法
     */
    private void applyBounds() {
        Matrix m = matrix;
        // The dragged matrix is read back, its translation is clamped, and translateX and
        // translateY are synced with it.
        m.getValues(matrixValues);

        float currentScale = matrixValues[Matrix.MSCALE_X];
        // A ratio of 1 or more means the image is at least as wide as it is tall.
        float imageRatio = (float) imageWidth / imageHeight;

        // 计算横向边界
        float minTransX = imageRatio < 1 ?
                Math.max(0, (viewWidth - viewHeight * imageRatio) / 2) : 0;
        // The lowest allowed translation keeps the image's right edge inside the view, widened by
        // the letterbox margin when the image is taller than wide and fitted by height.
        minTransX = viewWidth - imageWidth * currentScale - minTransX;
        
        // Example: a 1000×1000 image fitted into 1080×1920 at scale 1.08 gives minTransX = 1080 −
        // 1080 − 0 = 0 and centerX = 0, so no horizontal drag is possible.
        matrixValues[Matrix.MTRANS_X] = MathUtil.clamp(matrixValues[Matrix.MTRANS_X], minTransX, centerX);
        translateX = matrixValues[Matrix.MTRANS_X];
        // 计算纵向边界

        float minTransY = imageRatio >= 1 ?
                Math.max(0, (viewHeight - viewWidth / imageRatio) / 2) : 0;
        // Same example: the margin is (1920 − 1080) / 2 = 420, so minTransY = 1920 − 1080 − 420 =
        // 420, which equals centerY, and the image stays pinned vertically.
        minTransY = viewHeight - imageHeight * currentScale - minTransY;
        matrixValues[Matrix.MTRANS_Y] = MathUtil.clamp(matrixValues[Matrix.MTRANS_Y], minTransY, centerY);
        translateY = matrixValues[Matrix.MTRANS_Y];

        m.setValues(matrixValues);
    }

    /**
     * Each call replaces the matrix with a new identity matrix and drops the earlier zoom unless
     * fitToView runs.
     */
    public void setSizes(int viewWidth, int viewHeight, int imageWidth, int imageHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.matrix = new Matrix();
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        if (fitOnLayout) fitToView();
    }

    /**
     * 设置是否启用缩放功能
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    /**
     * 是否可以滚动
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * 获取当前最小缩放比例
     * @return 最小缩放比例
     */
    public float getMinScale() {
        return minScale;
    }

    /**
     * 更新变换矩阵的方法（无动画）
     */
    protected void updateMatrix() {
        // 重置矩阵
        matrix.reset();

        // 应用缩放
        matrix.postScale(scale, scale);

        // 设置初始偏移量
        float newTransX = translateX;
        float newTransY = translateY;

        // 限制横向边界
        if (imageWidth * scale < viewWidth) {
            // An image narrower than the view is always centred horizontally.
            newTransX = viewWidth / 2 - imageWidth * scale / 2;
        } else {
            if (newTransX > 0) {
                // Together with the next line this works out to about zero, pinning the left edge
                // to the view's left edge.
                newTransX = viewWidth / 2 - imageWidth * scale / 2;
                newTransX -= (viewWidth - imageWidth * scale) / 2;
            }
            // Tests the old translateX; the result is viewWidth − imageWidth·scale, which aligns
            // the right edges.
            if (translateX + imageWidth * scale < viewWidth) {
                newTransX = viewWidth / 2 - imageWidth * scale / 2;
                newTransX += (viewWidth - imageWidth * scale) / 2;
            }
        }

        // 限制纵向边界
        if (imageHeight * scale < viewHeight) {
            newTransY = viewHeight / 2 - imageHeight * scale / 2;
        } else {
            if (translateY > 0) {
                newTransY = viewHeight / 2 - imageHeight * scale / 2;
                newTransY -= (viewHeight - imageHeight * scale) / 2;
            }
            if (translateY + imageHeight * scale < viewHeight) {
                newTransY = viewHeight / 2 - imageHeight * scale / 2;
                newTransY += (viewHeight - imageHeight * scale) / 2;
            }
        }

        // Stored so that the next pinch or drag starts from the corrected position.
        translateX = newTransX;
        translateY = newTransY;
        // 应用平移
        matrix.postTranslate(newTransX, newTransY);

        // false marks a scale or fit update, not a drag.
        for (MatrixChangeListener listener : listeners) {
            listener.onMatrixChanged(matrix, false);
        }
    }

    /**
     * 获取当前缩放比例
     * @return 当前缩放比例
     */
    public float getScale() {
        return scale;
    }

    /**
     * 获取最大缩放比例
     * @return 最大缩放比例
     */
    public float getMaxScale() {
        return maxScale;
    }

    public void setFitOnLayout(boolean fitOnLayout) {
        this.fitOnLayout = fitOnLayout;
    }

    /**
     * 调整图片大小以适应 View
     */
    public void fitToView() {
        // 计算适配比例
        float viewRatio = viewWidth / (float) viewHeight;
        // Example: 1080×1920 against a 1000×1000 image gives 0.5625 ≤ 1, so the width fits and
        // scale = 1.08.
        float imageRatio = imageWidth / (float) imageHeight;

        // 根据宽高比选择适配边
        if (viewRatio <= imageRatio) {
            scale = viewWidth / (float) imageWidth;
        } else {
            scale = viewHeight / (float) imageHeight;
        }
        minScale = scale;
        // With scale 1.08, 24 × 1.08 = 25.92, so the cap of 9 applies; any minScale above 0.375 is
        // capped at 9.
        maxScale = Math.min(24.0f * minScale, 9.0f);
        // 计算初始偏移量
        translateX = viewWidth / 2  - imageWidth / 2;
        // Both halves use integer division before the result is stored as a float.
        translateY = viewHeight / 2 - imageHeight / 2;

        // Same example: 40 + 1000 × (1 − 1.08) / 2 = 0 for x, and 460 − 40 = 420 for y.
        centerX = translateX + imageWidth * (1 - scale) / 2;
        centerY = translateY + imageHeight * (1 - scale) / 2;
        // 更新矩阵
        updateMatrix();
    }

    private void applyScale(float scaleDelta) {
        // A pinch scales relative to startScale, not to the previous frame.
        scale = startScale + scaleDelta;

        // 限制缩放范围
        scale = MathUtil.clamp(scale, minScale, maxScale);
    }
    private void setTranslation(float tx, float ty) {
        translateX = tx;
        translateY = ty;
    }

    private int pointerCount = 0;
    private boolean dragging;
    private PointF lastTouch = new PointF();
    private float[] matrixValues = new float[9];

    public boolean onTouchEvent(MotionEvent event) {
        // When zooming is disabled, every event is refused; otherwise every event is consumed.
        if (!zoomEnabled) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerCount = 1;
                startDistance = 0;
                scaleDelta = 0;
                // A new gesture starts from the current scale, with no pinch baseline and no drag.
                startScale = scale;
                dragging = false;
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount++;
                // A new finger starts a fresh pinch baseline from the current scale and position.
                startDistance = 0;
                scaleDelta = 0;
                startScale = scale;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only exactly two pointers pinch; a third finger stops scaling until one lifts.
                if (pointerCount >= 2) {
                    if (event.getPointerCount() == 2) {
                        float width = event.getX(0) - event.getX(1);
                        float height = event.getY(0) - event.getY(1);
                        float x = (event.getX(0) + event.getX(1)) / 2;
                        float y = (event.getY(0) + event.getY(1)) / 2;
                        float currentDistance = (float) Math.sqrt(width * width + height * height);

                        // The first two-finger move only records the baseline; scaling starts on
                        // later moves.
                        if (startDistance == 0) {
                            startDistance = currentDistance;
                            pivotX = translateX;
                            pivotY = translateY;
                            focusX = x;
                            focusY = y;
                        } else if (currentDistance - startDistance >= 10 || currentDistance - startDistance <= -10) {
                            // Example: startDistance 200, currentDistance 300, startScale 1 gives
                            // scaleDelta 0.5 and scale 1.5; changes under 10 px are ignored.
                            scaleDelta = (currentDistance - startDistance) / startDistance * startScale;
                            if (startScale + scaleDelta > maxScale) {
                                scaleDelta = maxScale - startScale;
                            }
                            if (startScale + scaleDelta < minScale) {
                                scaleDelta = minScale - startScale;
                            }
                            applyScale(scaleDelta);
                        }
                        // The midpoint's movement pans the image even when the distance stays
                        // inside the 10 px dead zone.
                        float tx = pivotX - (focusX - x);
                        // Shifts left by the image's growth times the share of it lying left of
                        // the focus: with pivotX 0, focus 500, width 1000, startScale 1 and delta
                        // 0.5, it moves by 250, so 500 × 1.5 − 250 keeps the focus at 500.
                        tx -= imageWidth / 2 * (1 - (pivotX + imageWidth * startScale / 2 - focusX) / (imageWidth * startScale / 2)) * scaleDelta;
                        float ty = pivotY - (focusY - y);
                        ty -= imageHeight / 2 * (1 - (pivotY + imageHeight * startScale / 2 - focusY) / (imageHeight * startScale / 2)) * scaleDelta;
                        setTranslation(tx, ty);
                        updateMatrix();
                    }
                } else if (scrollEnabled) {
                    float deltaX = event.getX() - lastTouch.x;
                    float deltaY = event.getY() - lastTouch.y;

                    // Dragging starts only after the finger passes the system touch slop.
                    if (!dragging && (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop)) {
                        dragging = true;
                    }

                    if (dragging) {
                        // Moves the live matrix directly, without going through updateMatrix.
                        matrix.postTranslate(deltaX, deltaY);
                        applyBounds();
                        for (MatrixChangeListener listener : listeners) {
                            listener.onMatrixChanged(matrix, true);
                        }
                    }
                }
                // lastTouch stays at the down point until the drag starts, so the first drag step
                // carries all the motion since ACTION_DOWN.
                if (dragging) lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                // The remaining finger becomes the drag origin so that one-finger panning does not
                // jump; with three or more pointers this picks index 0 or 1.
                int remainingIndex = event.getActionIndex() == 0 ? 1 : 0;
                lastTouch.set(event.getX(remainingIndex), event.getY(remainingIndex));
                break;
        }

        return true;
    }

    /**
     * 添加监听
     */
    public void addListener(MatrixChangeListener listener) {
        listeners.add(listener);
    }

    public interface MatrixChangeListener {
        void onMatrixChanged(Matrix matrix, boolean isDrag);
    }
}
