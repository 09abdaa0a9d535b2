package com.ixtafen.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView whose image matrix is driven by a ZoomController: pinch zooms, a single finger pans
 * while single-finger drag is enabled, and a long press starts colour picking. Touches reach the
 * controller before any touch listener, so a listener that consumes them does not stop a pinch.
 */
public class TouchImageView extends ImageView {
    boolean isDragging;
    boolean isScaling;
    boolean isPickingColor;
    boolean forceCursor;

    private ZoomController zoomController;
    private GestureDetector longPressDetector;
    private float maxZoom;
    private boolean autoFit = true;
    private boolean fitPending;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        zoomController = new ZoomController(context, new TouchImageMatrixListener(this));
        longPressDetector = new GestureDetector(context, new LongPressListener(this));
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setSingleFingerDragEnable(boolean enable) {
        zoomController.setScrollEnabled(enable);
    }

    public void setMatrixChangeListener(ZoomController.MatrixChangeListener listener) {
        zoomController.addListener(listener);
    }

    public float getMinScale() {
        return zoomController.getMinScale();
    }

    public float getMaxScale() {
        return zoomController.getMaxScale();
    }

    public float getCurrentScale() {
        return zoomController.getScale();
    }

    /**
     * While true, every layout with a new size fits the image to the view again; a new image is
     * always fitted.
     */
    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitPending = true;
        fitImage();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (fitPending || (changed && autoFit)) {
            fitImage();
        }
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        fitPending = false;
        zoomController.setSizes(getWidth(), getHeight(), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (maxZoom > 0 && zoomController.maxScale > maxZoom) {
            zoomController.maxScale = maxZoom;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    isDragging = false;
                    isScaling = false;
                    isPickingColor = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    isScaling = true;
                    break;
            }
            longPressDetector.onTouchEvent(event);
            // The controller has no matrix until an image has been fitted.
            if (zoomController.matrix != null) {
                zoomController.onTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean performLongClick() {
        isPickingColor = true;
        return super.performLongClick();
    }
}
