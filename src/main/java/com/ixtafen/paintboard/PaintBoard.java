/*
 * Renders a zoomable painting surface and turns touch input into brush strokes stamped onto
 * bitmaps. Touch points are mapped from view space to bitmap space through the inverse of the
 * gesture matrix. They are then either smoothed into quadratic curves or traced along a background
 * image, and strokeTo spaces them into stamps. Each stamp builds a small tip bitmap (color fill,
 * optional smudge, tip mask, texture) and draws it into a per-stroke drawing layer. finishStroke
 * merges that layer into the foreground bitmap, normally or as an eraser, and commits the touched
 * region to the history manager, while onDraw composites background image, foreground and any
 * stroke in progress under the same matrix. Stroke methods expect setBitmap and setBrush to have
 * run first.
 */
package com.ixtafen.paintboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Random;

public class PaintBoard extends View {
    /**
     * Bitmap that each canvas is switched to before its own bitmap is recycled, so no canvas is
     * left pointing at a recycled bitmap; null from Honeycomb on, a 1x1 bitmap on older platforms.
     */
    private static final Bitmap placeholderBitmap;
    private static final String logTag;
    /**
     * Filled once in the static block with 16 directions at steps of pi/8; setBrush scales them
     * into strokeDx and strokeDy.
     */
    private static float[] cosTable;
    private static float[] sinTable;
    /**
     * Straightness penalty indexed by how many direction steps a candidate lies from the previous
     * one; findNearestStamp multiplies it by the brush's straightness.
     */
    private static float[] falloffTable;

    /**
     * Inverse of the matrix given to setMatrix; the same object is handed to the transformer built
     * in the constructor.
     */
    private Matrix inverseMatrix;
    private Matrix matrix;
    private RectF mappedRect;
    /**
     * Bitmap-space point where strokeTo last stamped or ended; strokeTo slides it along the
     * segment as it places stamps.
     */
    private PointF previousPoint;
    /**
     * Unjittered position of the last stamp; it supplies the smudge sample, the stamp angle and
     * the starting dirty square.
     */
    private PointF brushPosition;
    private RectF bounds;
    private RectF brushRect;
    /**
     * Bitmap-space area touched by the current strokeTo call; flushDirtyRegion folds it into
     * invalidRect and then maps it to view space in place.
     */
    private RectF dirtyRect;
    /**
     * Bitmap-space area the whole current stroke has touched; finishStroke merges and clears the
     * drawing layer only inside it.
     */
    RectF invalidRect;
    private Canvas brushCanvas;
    private Canvas strokeCanvas;
    private Canvas foregroundCanvas;
    private Canvas drawingCanvas;
    private Canvas maskCanvas;
    /**
     * Raw point from the previous segment, used as the control point of the next quadratic curve.
     */
    private PointF lastPos;
    /**
     * Midpoint of the last two raw points, where the previous quadratic curve ended and the next
     * one starts.
     */
    private PointF midPos;
    /**
     * Shared paint whose alpha several methods overwrite, so each draw that uses it sets the alpha
     * first.
     */
    private Paint drawPaint;
    private Paint dstInPaint;
    private Paint dstOutPaint;
    private Paint srcPaint;
    private boolean backgroundVisible;
    Brush brush;
    private Matrix brushMatrix;
    private Rect invalidateRect;
    private PointF currentPoint;
    private Rect clipRect;
    GestureHandler gestureHandler;
    /**
     * True from beginStroke until the drawing layer is cleared; while true, drawComposite shows
     * the drawing layer over the foreground.
     */
    private boolean dirty;
    MatrixTouchHandler transformer;
    private float brushSize;
    private float brushRadius;
    float spacing;
    float minStepDistance;
    /**
     * Fade position of the stroke within 0..maxSteps; each quadratic segment moves it by direction
     * and derives its pressure ramp from it.
     */
    private int strokeStep;
    private int maxSteps;
    /**
     * 1 while a stroke fades in, -1 after resetStrokeDirection so further segments ramp back down.
     */
    private int direction;
    private Bitmap backgroundBitmap;
    /**
     * Committed painting; this view owns it once it is passed to setBitmap, and recycleLayers
     * recycles it.
     */
    private Bitmap foregroundBitmap;
    /**
     * Per-stroke layer the stamps are drawn into, the same size as the foreground and cleared
     * after each merge.
     */
    private Bitmap drawingBitmap;
    /**
     * Scratch bitmap of brushSize square, rebuilt for every stamp before it is drawn into the
     * drawing layer.
     */
    private Bitmap brushTip;
    /**
     * Scratch bitmap holding the smudge sample of the painting under the previous stamp.
     */
    private Bitmap strokeBitmap;
    /**
     * ALPHA_8 copy of the tiled texture across the whole canvas, used to carve texture out of each
     * stamp.
     */
    private Bitmap alphaMask;
    /**
     * One tip mask per brush mask image, each padded by brushOffset on every side.
     */
    private Bitmap[] brushBitmaps;
    private int brushOffset;
    private Colorize colorize;
    private float drawingAlpha;
    private int drawingColor;
    /**
     * Color chosen once per stroke by updateStrokeColor; fillStrokeColor may still vary it per
     * stamp.
     */
    private int computedColor;
    private int backgroundColor;
    /**
     * Distance walked since the last stamp, carried across strokeTo calls so spacing stays even
     * from one segment to the next.
     */
    private float distanceRemainder;
    /**
     * Pressure given to the previous strokeTo or startStroke; the next strokeTo interpolates from
     * it.
     */
    private float lastPressure;
    /**
     * Stamp positions reached in the current stroke, counted even when a zero-pressure stamp is
     * skipped; the taper reads it.
     */
    int stampCount;
    private HistoryManager historyManager;
    private Random random;
    private RectF backgroundRect;
    /**
     * Scratch array that jitterColor overwrites on each call.
     */
    private float[] hsvBuffer;
    private boolean hasColorJitter;
    /**
     * Handler that claimed the current gesture; it receives every later event until the next
     * ACTION_DOWN.
     */
    private TouchHandler activeHandler;
    private TouchHandler[] touchHandlers;
    private BitmapDrawable textureDrawable;
    /**
     * When true, flushDirtyRegion and drawLayerClipped skip view invalidation and finishStroke
     * skips the history commit; each touch event resets it to false.
     */
    private boolean suppressRedraw;
    private UndoListener undoListener;
    /**
     * Traced-stroke step per direction: the 16 unit directions scaled in setBrush by the joint
     * pitch.
     */
    private float[] strokeDx;
    private float[] strokeDy;
    private TouchHandler drawTouchHandler;
    private TouchHandler traceTouchHandler;

    public PaintBoard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inverseMatrix = new Matrix();
        matrix = new Matrix();
        mappedRect = new RectF();
        previousPoint = new PointF();
        brushPosition = new PointF();
        bounds = new RectF();
        brushRect = new RectF();
        dirtyRect = new RectF();
        invalidRect = new RectF();
        brushCanvas = new Canvas();
        strokeCanvas = new Canvas();
        foregroundCanvas = new Canvas();
        drawingCanvas = new Canvas();
        maskCanvas = new Canvas();
        lastPos = new PointF();
        midPos = new PointF();
        drawPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        dstInPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        dstOutPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        srcPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        backgroundVisible = true;
        brushMatrix = new Matrix();
        invalidateRect = new Rect();
        currentPoint = new PointF();
        clipRect = new Rect();
        random = new Random();
        hsvBuffer = new float[3];
        drawingColor = Color.BLACK;
        backgroundColor = Color.WHITE;
        drawingAlpha = 1.0f;
        strokeDx = new float[16];
        strokeDy = new float[16];
        // Tiled texture that setBitmap draws into alphaMask.
        textureDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.texture));
        textureDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // gestureHandler supplies the matrix used by onDraw, point mapping and invalidation.
        gestureHandler = new ResetSession(this, this);
        transformer = new StrokeSampler(this, inverseMatrix);
        drawTouchHandler = new DefaultTouchListener(this);
        traceTouchHandler = new BrushTouchListener(this);
        srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        dstInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        dstOutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // History backend depends on the platform level: BitmapHistoryManager from Honeycomb on,
        // CountingHistoryManager before it.
        historyManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new BitmapHistoryManager() : new CountingHistoryManager();
        // onTouchEvent offers events to these in array order; only drawTouchHandler is listed.
        touchHandlers = new TouchHandler[]{drawTouchHandler};
    }

    /**
     * Opens a fresh stroke region: empties invalidRect and the history's dirty rect, and makes
     * onDraw show the drawing layer.
     */
    private void resetDirtyState() {
        invalidRect.setEmpty();
        historyManager.clearDirtyRect();
        dirty = true;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public Brush getBrush() {
        return brush;
    }

    public Colorize getColorize() {
        return colorize;
    }

    public float getDrawingAlpha() {
        return drawingAlpha;
    }

    public int getDrawingColor() {
        return drawingColor;
    }

    public float getDrawingScaledSize() {
        return brush.getSizeRatio();
    }

    public Bitmap getForegroundBitmap() {
        return foregroundBitmap;
    }

    public HistoryManager getHistoryManager() {
        return historyManager;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setBitmap has supplied a foreground that is not recycled.
        if (foregroundBitmap == null || foregroundBitmap.isRecycled()) {
            return;
        }
        canvas.save();
        // After the concat everything is drawn in bitmap coordinates, and getClipBounds reports
        // the visible area in those same coordinates.
        gestureHandler.applyMatrix(canvas);
        canvas.getClipBounds(clipRect);
        // Without a brush only the foreground is shown; the background image and drawing layer are
        // drawn only by drawComposite.
        if (brush == null) {
            canvas.drawBitmap(foregroundBitmap, 0.0f, 0.0f, null);
        } else {
            drawComposite(canvas, clipRect);
        }
        canvas.restore();
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Only view-side settings come back here; the bitmaps are not part of the saved state.
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        gestureHandler.setZoom(savedState.translateX, savedState.translateY, savedState.scale);
        setDrawingColor(savedState.drawingColor);
        setDrawingBgColor(savedState.backgroundColor);
        setDrawingAlpha(savedState.drawingAlpha);
        setColorize(savedState.colorize);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.drawingColor = drawingColor;
        savedState.drawingAlpha = drawingAlpha;
        savedState.colorize = colorize;
        savedState.backgroundColor = backgroundColor;
        savedState.translateX = gestureHandler.getTranslateX();
        savedState.translateY = gestureHandler.getTranslateY();
        savedState.scale = gestureHandler.getScale();
        return savedState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        suppressRedraw = false;
        if (brush == null) {
            return super.onTouchEvent(motionEvent);
        }
        // getActionMasked exists from Froyo on; masking getAction yields the same value on older
        // platforms.
        int action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? motionEvent.getActionMasked() : motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture reopens the choice of handler.
            activeHandler = null;
        }
        if (activeHandler != null) {
            return activeHandler.onTouchEvent(action, motionEvent);
        }
        // The first handler that accepts an event owns the rest of the gesture; the stroke drawn
        // so far is wiped from the drawing layer inside invalidRect and that area is redrawn.
        for (TouchHandler handler : touchHandlers) {
            if (handler.onTouchEvent(action, motionEvent)) {
                activeHandler = handler;
                clearRegion(invalidRect);
                // invalidateRegion maps invalidRect to view space in place.
                invalidateRegion(invalidRect);
                return true;
            }
        }
        // Returning true even when no handler accepts keeps the later events of this gesture
        // coming to the view.
        return true;
    }

    public void setAddUndoListener(UndoListener undoListener) {
        this.undoListener = undoListener;
    }

    public void setBgVisible(boolean flag) {
        backgroundVisible = flag;
        invalidate();
    }

    /**
     * Takes ownership of bitmap as the foreground: the old layers are recycled, a matching drawing
     * layer and texture mask are allocated, and history is attached to the new foreground.
     */
    public void setBitmap(Bitmap bitmap) {
        recycleLayers();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bounds.set(0.0f, 0.0f, width, height);
        foregroundBitmap = bitmap;
        foregroundCanvas.setBitmap(bitmap);
        drawingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawingCanvas.setBitmap(drawingBitmap);
        gestureHandler.setZoomBounds(width, height);
        alphaMask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        maskCanvas.setBitmap(alphaMask);
        // The texture is tiled over the whole canvas once, so its pattern stays fixed in bitmap
        // space under every stamp.
        textureDrawable.setBounds(0, 0, width, height);
        textureDrawable.draw(maskCanvas);
        historyManager.attach(foregroundBitmap, foregroundCanvas);
        historyManager.reset(HistoryManager.ResetType.RESTORE);
        gestureHandler.setZoomBounds(width, height);
        invalidate();
    }

    /**
     * Derives every size-dependent value from the brush and reallocates the tip bitmaps, so it
     * must run again whenever the brush size changes.
     */
    public void setBrush(Brush brush) {
        this.brush = brush;
        // lineEndFadeLength is the number of segments the pressure ramp takes to reach full
        // strength; 0 disables the ramp.
        maxSteps = brush.lineEndFadeLength;
        // Size is floored at 1 so the tip bitmaps have at least one pixel; the bitmaps use the
        // truncated size while brushRadius keeps the fraction, e.g. size 20.7 gives 20 px bitmaps
        // and a radius of 10.35.
        brushSize = Math.max(brush.size, 1.0f);
        brushRadius = brushSize / 2.0f;
        spacing = (brushSize * brush.lineEndSpeedLength) / 130.0f;
        // Stamp spacing in pixels at full scale, e.g. size 20 with spacing 0.1 stamps every 2 px;
        // strokeTo never steps below 1 px.
        minStepDistance = brushSize * brush.spacing;
        brushRect.set(0.0f, 0.0f, brushSize, brushSize);
        // Old tip bitmaps are recycled before the new size is allocated.
        recycleBrushBitmaps();
        brushTip = Bitmap.createBitmap((int) brushSize, (int) brushSize, Bitmap.Config.ARGB_8888);
        brushCanvas.setBitmap(brushTip);
        strokeBitmap = Bitmap.createBitmap((int) brushSize, (int) brushSize, Bitmap.Config.ARGB_8888);
        strokeCanvas.setBitmap(strokeBitmap);
        brushBitmaps = new Bitmap[brush.maskImages.length];
        // The padding keeps a rotated tip covering every corner of brushTip: for size 35 the
        // offset is 10, so the padded half-width of 27.5 exceeds the 24.7 px from centre to
        // corner.
        brushOffset = (int) (brushSize / 3.5f);
        for (int i = 0; i < brushBitmaps.length; i++) {
            brushBitmaps[i] = loadBrushBitmap(getResources(), brush.maskImages[i], (int) brushSize, (int) brushSize, brushOffset);
        }
        // Jitter on any channel turns on color jitter in jitterColor.
        hasColorJitter = brush.jitterHue != 0.0f || brush.jitterSaturation != 0.0f || brush.jitterBrightness != 0.0f;
        // Traced strokes step autoStrokeJointPitch brush sizes per joint, at least 1 px; e.g.
        // pitch 0.5 and size 20 give 10 px, so direction 4 is the offset (0, 10).
        float max = brush.autoStrokeJointPitch * brushSize;
        if (max < 1.0f) {
            max = 1.0f;
        }
        for (int i = 0; i < 16; i++) {
            strokeDx[i] = cosTable[i] * max;
            strokeDy[i] = sinTable[i] * max;
        }
        // Choosing a brush also resets the drawing color to that brush's default.
        setDrawingColor(brush.defaultColor);
    }

    public void setColorize(Colorize colorize) {
        this.colorize = colorize;
    }

    public void setDrawingAlpha(float alpha) {
        drawingAlpha = alpha;
    }

    /**
     * Takes ownership of bitmap and recycles the previous background. The image is centred on
     * bounds, which setBitmap sets, e.g. a 600 px wide image on a 1000 px canvas starts at x 200;
     * a larger image gets a negative offset.
     */
    public void setDrawingBackgroundBitmap(Bitmap bitmap) {
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (bitmap != null) {
            backgroundBitmap = bitmap;
            backgroundRect = new RectF();
            backgroundRect.left = (bounds.width() - backgroundBitmap.getWidth()) / 2.0f;
            backgroundRect.top = (bounds.height() - backgroundBitmap.getHeight()) / 2.0f;
            backgroundRect.right = backgroundRect.left + backgroundBitmap.getWidth();
            backgroundRect.bottom = backgroundRect.top + backgroundBitmap.getHeight();
        } else {
            backgroundBitmap = null;
            backgroundRect = null;
        }
        invalidate();
    }

    public void setDrawingBgColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setDrawingColor(int color) {
        drawingColor = color;
    }

    /**
     * Both layers are cleared and the zoom is reset before the new content is copied in at the
     * origin with SRC, so its alpha replaces what was there. The passed bitmap is only drawn, not
     * kept. History resets with CLEAR for null and REBASE otherwise.
     */
    public void setDrawingForegroundBitmap(Bitmap bitmap) {
        drawingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        foregroundCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        gestureHandler.reset();
        if (bitmap == null) {
            historyManager.reset(HistoryManager.ResetType.CLEAR);
        } else {
            foregroundCanvas.drawBitmap(bitmap, 0.0f, 0.0f, srcPaint);
            historyManager.reset(HistoryManager.ResetType.REBASE);
        }
        invalidate();
    }

    /**
     * Rebuilds the tip bitmaps only when the brush reports that the ratio changed.
     */
    public void setDrawingScaledSize(float ratio) {
        if (brush.setSizeRatio(ratio)) {
            setBrush(brush);
        }
    }

    /**
     * Copies the matrix into this view and the gesture handler and recomputes the shared
     * inverseMatrix.
     */
    public void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        gestureHandler.setMatrix(matrix);
        matrix.invert(inverseMatrix);
        invalidate();
    }

    public void setOnGestureListener(OnGestureListener gestureListener) {
        gestureHandler.setListener(gestureListener);
    }

    /**
     * Lays the painting under the patch at top-left (tx, ty), foreground plus the in-progress
     * stroke at drawingAlpha, over the color fill already in brushTip, so the stamp picks up
     * existing paint before it is masked.
     */
    private void drawSmudgePatch(Brush brush, float tx, float ty, float alpha) {
        // Drawing the full layers at negative offsets puts bitmap pixel (tx, ty) at strokeBitmap's
        // origin.
        float dx = -tx;
        float dy = -ty;
        // Cleared first so transparent areas of the layers do not leave the previous sample
        // behind.
        strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        strokeCanvas.drawBitmap(foregroundBitmap, dx, dy, null);
        drawPaint.setAlpha((int) (drawingAlpha * 255.0f));
        strokeCanvas.drawBitmap(drawingBitmap, dx, dy, drawPaint);
        // Patch strength is smudgingPatchAlpha times the stamp alpha, e.g. 0.5 and 0.8 give alpha
        // 102.
        drawPaint.setAlpha((int) (brush.smudgingPatchAlpha * alpha * 255.0f));
        brushCanvas.drawBitmap(strokeBitmap, 0.0f, 0.0f, drawPaint);
    }

    /**
     * Extends the stroke by one smoothed segment from a view-space point, advancing the fade ramp
     * and sending three curve points to strokeTo.
     */
    private void drawQuadraticSegment(float x, float y) {
        float[] mapped = gestureHandler.mapPoint(x, y);
        float px = mapped[0];
        float py = mapped[1];
        // strokeStep moves one step in direction and is clamped to 0..maxSteps, so the ramp
        // saturates instead of overshooting.
        int prevStep = strokeStep;
        strokeStep += direction;
        strokeStep = Math.max(Math.min(strokeStep, maxSteps), 0);
        float startPressure;
        float pressureDelta;
        if (this.maxSteps == 0) {
            startPressure = 1.0f;
            pressureDelta = 0.0f;
        } else {
            // Pressure runs from the old step's ratio to the new one over the three points: with
            // maxSteps 4 and a step from 1 to 2, the pressures are 0.25, 0.375 and 0.5.
            startPressure = prevStep / (float) this.maxSteps;
            pressureDelta = ((strokeStep / (float) this.maxSteps) - startPressure) / 2.0f;
        }
        float cx = midPos.x;
        float cy = midPos.y;
        float lx = lastPos.x;
        float ly = lastPos.y;
        float midX = (lx + px) / 2.0f;
        float midY = (ly + py) / 2.0f;
        // Points at curve parameter 0, 0.5 and 1 run from the previous midpoint through control
        // point lastPos to the new midpoint. With midPos (0,0), lastPos (10,0) and new point
        // (10,10), the middle point is (7.5, 1.25) and the end is (10, 5).
        for (float t = 0.0f; t <= 2.0f; t++) {
            float pt = t / 2.0f;
            float oneMinusT = 1.0f - pt;
            float t2 = pt * pt;
            float om2 = oneMinusT * oneMinusT;
            float tom = oneMinusT * pt * 2.0f;
            strokeTo((lx * tom) + (cx * om2) + (midX * t2), (om2 * cy) + (tom * ly) + (midY * t2), (t * pressureDelta) + startPressure);
        }
        // The new raw point becomes the next control point and the new midpoint the next start.
        lastPos.set(px, py);
        midPos.set(midX, midY);
    }

    /**
     * Commits the stroke's marked region as a history step and tells undoListener only when
     * history then holds something.
     */
    private void notifyUndoAvailable() {
        historyManager.commit();
        if (undoListener != null && !historyManager.isEmpty()) {
            undoListener.onUndoAdded();
        }
    }

    /**
     * dirtyRect must be folded into invalidRect before invalidateRegion maps dirtyRect to view
     * space in place.
     */
    final void flushDirtyRegion() {
        invalidRect.union(dirtyRect);
        if (!suppressRedraw) {
            invalidateRegion(dirtyRect);
        }
    }

    // Follows the background image from the given point, stepping towards the most similar neighbouring color.
    private void traceFrom(float x, float y) {
        // Tracing reads background colors, so without a background image nothing is drawn.
        if (backgroundBitmap != null) {
            Brush brush = this.brush;
            // Each trace is its own sub-stroke at full pressure, with spacing, taper count and
            // color reset by startStroke.
            startStroke(x, y, 1.0f);
            int joints = brush.autoStrokeLength;
            float straightness = brush.autoStrokeStraight;
            // -1 tells findNearestStamp there is no previous direction, so the first joint gets no
            // straightness penalty.
            int index = -1;
            for (int i = 0; i < joints; i++) {
                // x and y are truncated only for sampling; the walk itself keeps fractional
                // positions.
                index = findNearestStamp((int) x, (int) y, straightness, index);
                x += strokeDx[index];
                y += strokeDy[index];
                strokeTo(x, y, 1.0f);
            }
        }
    }

    /**
     * Starts autoStrokeCount traces around the touch point after mapping it to bitmap space.
     */
    private void sprayAt(float x, float y) {
        float[] mapped = gestureHandler.mapPoint(x, y);
        float px = mapped[0];
        float py = mapped[1];
        Brush brush = this.brush;
        for (int i = 0; i < brush.autoStrokeCount; i++) {
            if (brush.autoStrokeDistribution > 0.0f) {
                // The angle covers a full turn and the radius is uniform in
                // 0..autoStrokeDistribution times brush.size, so starts crowd towards the centre;
                // brush.size is used here rather than the floored brushSize.
                float angle = (random.nextFloat() - 0.5f) * (float) (Math.PI * 2);
                float radius = random.nextFloat() * brush.autoStrokeDistribution * brush.size;
                traceFrom((float) (Math.cos(angle) * radius) + px, (float) (Math.sin(angle) * radius) + py);
            } else {
                traceFrom(px, py);
            }
        }
    }

    /**
     * Resets dirtyRect to the square of the last stamp, so a strokeTo call that places no stamp
     * still repaints that square.
     */
    final void updateBrushRect() {
        dirtyRect.set(brushPosition.x - brushRadius, brushPosition.y - brushRadius,
                brushPosition.x + brushRadius, brushPosition.y + brushRadius);
    }

    /**
     * Each canvas is switched to the placeholder before its bitmap is recycled, and the fields are
     * nulled so nothing reuses a recycled bitmap.
     */
    private void recycleBrushBitmaps() {
        brushCanvas.setBitmap(placeholderBitmap);
        if (brushTip != null) {
            brushTip.recycle();
            brushTip = null;
        }
        strokeCanvas.setBitmap(placeholderBitmap);
        if (strokeBitmap != null) {
            strokeBitmap.recycle();
            strokeBitmap = null;
        }
        if (brushBitmaps != null) {
            for (int i = 0; i < brushBitmaps.length; i++) {
                if (brushBitmaps[i] != null) {
                    brushBitmaps[i].recycle();
                    brushBitmaps[i] = null;
                }
            }
            brushBitmaps = null;
        }
    }

    /**
     * Same detach-then-recycle order as recycleBrushBitmaps, for the foreground, drawing layer and
     * texture mask.
     */
    private void recycleLayers() {
        foregroundCanvas.setBitmap(placeholderBitmap);
        if (foregroundBitmap != null) {
            foregroundBitmap.recycle();
            foregroundBitmap = null;
        }
        drawingCanvas.setBitmap(placeholderBitmap);
        if (drawingBitmap != null) {
            drawingBitmap.recycle();
            drawingBitmap = null;
        }
        maskCanvas.setBitmap(placeholderBitmap);
        if (alphaMask != null) {
            alphaMask.recycle();
            alphaMask = null;
        }
    }

    /**
     * Frees the layers, tip bitmaps and history; afterwards onDraw draws nothing until setBitmap
     * runs again.
     */
    public void releaseResources() {
        recycleLayers();
        recycleBrushBitmaps();
        historyManager.release();
    }

    /**
     * coloringType 2 samples the background once at the stroke start; otherwise drawingColor is
     * used. With useFirstJitter the jitter is applied once here rather than per stamp.
     */
    private void updateStrokeColor(float tx, float ty) {
        Brush brush = this.brush;
        if (brush.coloringType == 2 && backgroundBitmap != null) {
            int pixelColor = getBackgroundPixel(tx, ty);
            // A transparent sample becomes color 0.
            if (Color.alpha(pixelColor) <= 0) {
                computedColor = 0;
            } else if (brush.useFirstJitter) {
                computedColor = jitterColor(applyColorize(pixelColor));
            } else {
                computedColor = applyColorize(pixelColor);
            }
        } else if (brush.useFirstJitter) {
            computedColor = jitterColor(drawingColor);
        } else {
            computedColor = drawingColor;
        }
    }

    /**
     * Reads the background image at a bitmap-space point shifted by its centring offset, e.g. left
     * 200 and x 250 read column 50. Points outside backgroundRect, or reads that throw, give
     * backgroundColor. Callers check backgroundBitmap first because backgroundRect is null without
     * one.
     */
    private int getBackgroundPixel(float tx, float ty) {
        Bitmap bitmap = backgroundBitmap;
        RectF rectF = backgroundRect;
        if (!rectF.contains(tx, ty)) {
            return backgroundColor;
        }
        int color = backgroundColor;
        try {
            return bitmap.getPixel((int) (tx - rectF.left), (int) (ty - rectF.top));
        } catch (Exception e) {
            Log.e(logTag, "getBackgroundPixelColor e:" + e);
            return color;
        }
    }

    /**
     * Maps the view-space point to bitmap space, restarts the fade ramp at step 0 going up, and
     * seeds both curve points there so the first quadratic segment starts at the touch.
     */
    final void beginStroke(float x, float y) {
        float[] mapped = gestureHandler.mapPoint(x, y);
        x = mapped[0];
        y = mapped[1];
        strokeStep = 0;
        direction = 1;
        // With a ramp the start pressure is 0, so a stamp whose interpolated pressure is still 0
        // is skipped; with maxSteps 0 the stroke starts at full pressure.
        startStroke(x, y, maxSteps == 0 ? 1.0f : strokeStep / maxSteps);
        lastPos.set(x, y);
        midPos.set(x, y);
        resetDirtyState();
    }

    /**
     * Commits the given region as one history step in place of whatever area strokes had marked;
     * unlike finishStroke it does not notify undoListener.
     */
    public void commitRegion(Rect rect) {
        historyManager.clearDirtyRect();
        historyManager.markDirty(rect.left, rect.top, rect.right, rect.bottom);
        historyManager.commit();
    }

    /**
     * DST_OUT removes tip alpha where the texture is opaque, scaled by textureDepth (0.5 gives
     * paint alpha 127). The negative offset aligns alphaMask with bitmap space, so the texture
     * stays fixed on the canvas instead of moving with the stamp.
     */
    private void drawTexture(Brush brush, float x, float y) {
        dstOutPaint.setAlpha((int) (brush.textureDepth * 255.0f));
        brushCanvas.drawBitmap(alphaMask, -x, -y, dstOutPaint);
    }

    /**
     * Builds one stamp in brushTip and draws it into the drawing layer at (x, y) with the given
     * scale and alpha, then records the touched square for redraw and history.
     */
    void stampStep(float x, float y, float scale, float alpha) {
        float stampX;
        float stampY;
        Brush brush = this.brush;
        // Spread moves the stamp to a random point on a circle of radius spread times size around
        // (x, y).
        if (brush.spread > 0.0f) {
            float angle = random.nextFloat() * (float) (Math.PI * 2);
            stampX = (float) (x + Math.cos(angle) * brush.spread * brush.size);
            stampY = (float) (y + Math.sin(angle) * brush.spread * brush.size);
        } else {
            stampX = x;
            stampY = y;
        }
        // The tip is built in this order: color fill, smudge, mask, texture. Each step composites
        // over the earlier ones, so reordering them changes the stamp.
        fillStrokeColor(brush, stampX, stampY, alpha);
        if (brush.useSmudging) {
            // The smudge sample is taken at the previous stamp's top-left corner, before
            // brushPosition moves.
            drawSmudgePatch(brush, this.brushPosition.x - this.brushRadius, this.brushPosition.y - this.brushRadius, alpha);
        }
        // The angle follows the direction from the previous stamp to the unjittered new position.
        drawBrushTip(brush, computeStampAngle(brush, this.brushPosition.x, this.brushPosition.y, x, y), alpha);
        if (brush.textureDepth > 0.0f) {
            drawTexture(brush, stampX - this.brushRadius, stampY - this.brushRadius);
        }
        drawBrushStamp(stampX, stampY, scale);
        // brushPosition keeps the unjittered point; spread affects only where this stamp lands.
        this.brushPosition.set(x, y);
        // Both regions use the unscaled radius around the jittered centre.
        this.dirtyRect.union(stampX - this.brushRadius, stampY - this.brushRadius, stampX + this.brushRadius, stampY + this.brushRadius);
        this.historyManager.markDirty(stampX - this.brushRadius, stampY - this.brushRadius, stampX + this.brushRadius, stampY + this.brushRadius);
    }

    /**
     * Maps rectF to view space in place and invalidates its outward-rounded integer bounds; the
     * rect holds view coordinates afterwards.
     */
    private void invalidateRegion(RectF rectF) {
        gestureHandler.mapRect(rectF);
        rectF.roundOut(invalidateRect);
        invalidate(invalidateRect);
    }

    /**
     * Merges the drawing layer into the foreground inside invalidRect at drawingAlpha. For erasers
     * DST_OUT removes foreground alpha where the stroke is opaque; otherwise the paint's default
     * source-over paints the stroke on.
     */
    final void finishStroke() {
        if (brush.isEraser) {
            drawLayerClipped(drawingAlpha, dstOutPaint, invalidRect);
        } else {
            drawLayerClipped(drawingAlpha, drawPaint, invalidRect);
        }
        if (!suppressRedraw) {
            notifyUndoAvailable();
        }
    }

    final void resetStrokeDirection() {
        direction = -1;
    }

    /**
     * Walks from previousPoint to (tx, ty), placing a stamp every step pixels. Pressure is
     * interpolated along the way and the leftover distance carries into the next call.
     */
    private void strokeTo(float tx, float ty, float pressure) {
        PointF last = this.previousPoint;
        PointF current = this.currentPoint;
        current.set(tx, ty);
        // Segment length measured before the walk; it drives speed scaling and the pressure
        // interpolation.
        float totalDistance = pointDistance(last, current);
        updateBrushRect();
        Brush brush = this.brush;
        float speedScale = 1.0f;
        float speedAlphaScale = 1.0f;
        // Faster segments shrink and fade stamps towards the line-end scales: size 20,
        // lineEndSpeedLength 3 and a 1 px segment give fastness 0.5, so a lineEndSizeScale of 0.4
        // yields a speed scale of 0.7.
        if (brush.lineEndSpeedLength > 0.0f) {
            float fastness = Math.min(1.0f, 30.0f * totalDistance / brush.size / brush.lineEndSpeedLength);
            speedScale = brush.lineEndSizeScale + ((1.0f - fastness) * (1.0f - brush.lineEndSizeScale));
            speedAlphaScale = brush.lineEndAlphaScale + ((1.0f - fastness) * (1.0f - brush.lineEndAlphaScale));
        }
        float distance = totalDistance;
        boolean loop = true;
        while (loop) {
            // Pressure moves from lastPressure towards pressure by the fraction already walked:
            // from 0 to 1 with 4 px of a 10 px segment left gives 0.6. On the first pass distance
            // equals the total, so it starts at lastPressure.
            float stepPressure = this.lastPressure + (pressure - this.lastPressure) * (totalDistance > 0.0f ? 1.0f - (distance / totalDistance) : 1.0f);
            if (stepPressure < 0.0f) {
                // Negative pressure is remapped by sinWave while fading in and by easeInOut while
                // fading out.
                stepPressure = this.direction > 0 ? sinWave(stepPressure) : easeInOut(stepPressure);
            }
            // Taper fades pressure once stampCount passes lineTaperStartLength: a start of 10,
            // fade of 5 and count of 12 give a factor of 0.6, reaching 0 at 15.
            if (brush.lineTaperFadeLength > 0) {
                stepPressure *= Math.min(1.0f, Math.max(0.0f, 1.0f - ((float) (this.stampCount - brush.lineTaperStartLength) / brush.lineTaperFadeLength)));
            }
            float currentScale = (brush.lineEndSizeScale + ((1.0f - brush.lineEndSizeScale) * stepPressure)) * speedScale;
            float sizeAlpha = (brush.lineEndAlphaScale + ((1.0f - brush.lineEndAlphaScale) * stepPressure)) * speedAlphaScale;
            // Step length follows the stamp's scale but never drops below 1 px, which keeps the
            // loop advancing.
            float step = minStepDistance * currentScale;
            if (step < 1.0f) {
                step = 1.0f;
            }
            // With step 5, 2 px carried over and a 10 px segment, the first stamp lands after 3 px
            // and the next after 5 more; the final 2 px become the carried remainder.
            float remaining = step - distanceRemainder;
            distance = pointDistance(last, current);
            if (distance < remaining) {
                distanceRemainder += distance;
                loop = false;
            } else {
                distanceRemainder = 0.0f;
                lerpPoint(last, current, remaining / distance);
                this.stampCount++;
                // Positions at zero pressure still advance and count but draw nothing.
                if (stepPressure > 0.0f) {
                    stampStep(last.x, last.y, currentScale, sizeAlpha);
                }
            }
        }
        // The walk ends at the segment's end point whether or not it stamped there, ready for the
        // next call.
        flushDirtyRegion();
        this.previousPoint.set(current.x, current.y);
        this.lastPressure = pressure;
    }

    /**
     * Resets per-stroke walking state at a bitmap point without drawing: spacing remainder, taper
     * count and pressure start fresh, and the stroke color is chosen.
     */
    private void startStroke(float x, float y, float pressure) {
        brushPosition.set(x, y);
        previousPoint.set(x, y);
        distanceRemainder = 0.0f;
        lastPressure = pressure;
        stampCount = 0;
        updateStrokeColor(x, y);
    }

    /**
     * Steps the history back; the returned rect is in bitmap coordinates and is mapped to view
     * space.
     */
    public void undo() {
        // A null rect from history invalidates the whole view.
        Rect undo = historyManager.undo();
        if (undo == null) {
            invalidate();
        } else {
            mapRectToView(undo);
            invalidate(undo);
        }
    }

    /**
     * coloringType 1 samples and jitters the background at every stamp. Otherwise per-stamp jitter
     * applies only when it was not already applied once for the stroke.
     */
    private void fillStrokeColor(Brush brush, float x, float y, float alpha) {
        int color = computedColor;
        if (brush.coloringType == 1 && backgroundBitmap != null) {
            color = jitterColor(applyColorize(getBackgroundPixel(x, y)));
        } else if (hasColorJitter && !brush.useFirstJitter) {
            color = jitterColor(computedColor);
        }
        // The color's own alpha is replaced, e.g. colorPatchAlpha 0.8 with alpha 0.5 gives 102.
        // SRC overwrites all of brushTip, clearing the previous stamp.
        int alphaVal = (int) (brush.colorPatchAlpha * alpha * 255.0f);
        brushCanvas.drawColor((color & 0xffffff) | (alphaVal << 24), PorterDuff.Mode.SRC);
    }

    /**
     * brush.angle is in turns, so 0.25 gives pi/2. Flowing adds the motion direction less a
     * quarter turn, and jitter adds up to half of angleJitter turns either way; the result is in
     * radians.
     */
    private float computeStampAngle(Brush brush, float ax, float ay, float bx, float by) {
        float angle = brush.angle * (float) (Math.PI * 2);
        if (brush.useFlowingAngle) {
            angle += ((float) Math.atan2(by - ay, bx - ax)) - (float) (Math.PI / 2);
        }
        if (brush.angleJitter > 0.0f) {
            angle += (random.nextFloat() - 0.5f) * (float) (Math.PI * 2) * brush.angleJitter;
        }
        return angle;
    }

    /**
     * DST_IN keeps brushTip only where the chosen mask is opaque, scaled by alpha squared (0.5
     * gives 63). With several masks, each stamp picks one at random.
     */
    private void drawBrushTip(Brush brush, float angle, float alpha) {
        dstInPaint.setAlpha((int) (alpha * alpha * 255.0f));
        Bitmap tip = brushBitmaps.length == 1 ? brushBitmaps[0] : brushBitmaps[random.nextInt(brushBitmaps.length)];
        // An unrotated tip skips the matrix; the negative offset strips the padding so the mask
        // lines up with brushTip.
        if (angle == 0.0f) {
            brushCanvas.drawBitmap(tip, -brushOffset, -brushOffset, dstInPaint);
            return;
        }
        brushMatrix.setTranslate(-brushOffset, -brushOffset);
        // Rotation is about brushTip's centre, so the padded mask turns in place.
        brushMatrix.postRotate((float) Math.toDegrees(angle), brushRadius, brushRadius);
        brushCanvas.drawBitmap(tip, brushMatrix, dstInPaint);
    }

    /**
     * Ends the stroke by merging the drawing layer and committing history; x and y are not read.
     */
    public void onTouchUp(float x, float y) {
        resetStrokeDirection();
        finishStroke();
    }

    /**
     * Centres brushTip on (x, y) in the drawing layer; other scales go through translate and
     * scale, so a shrunken stamp stays centred. drawPaint's alpha is reset because other methods
     * leave it changed.
     */
    private void drawBrushStamp(float x, float y, float scale) {
        drawPaint.setAlpha(255);
        if (scale == 1.0f) {
            drawingCanvas.drawBitmap(brushTip, x - brushRadius, y - brushRadius, drawPaint);
            return;
        }
        drawingCanvas.save();
        drawingCanvas.translate(x, y);
        drawingCanvas.scale(scale, scale);
        drawingCanvas.drawBitmap(brushTip, -brushRadius, -brushRadius, drawPaint);
        drawingCanvas.restore();
    }

    public void redo() {
        // A null rect from history invalidates the whole view.
        Rect redo = historyManager.redo();
        if (redo == null) {
            invalidate();
        } else {
            mapRectToView(redo);
            invalidate(redo);
        }
    }

    /**
     * Converts a history rect from bitmap to view coordinates in place and returns the same
     * object.
     */
    private Rect mapRectToView(Rect rect) {
        mappedRect.set(rect);
        // Maps with the matrix onDraw draws with, rounding outward so the invalidated view area
        // fully covers the mapped rect.
        gestureHandler.mapRect(mappedRect);
        rect.set((int) mappedRect.left, (int) mappedRect.top, (int) Math.ceil(mappedRect.right), (int) Math.ceil(mappedRect.bottom));
        return rect;
    }

    /**
     * Colors pass through colorize's tint only when one is set.
     */
    private int applyColorize(int inputColor) {
        return colorize != null ? colorize.tint(inputColor) : inputColor;
    }

    /**
     * Erases the drawing layer inside rectF only and hides the layer from onDraw.
     */
    private void clearRegion(RectF rectF) {
        drawingCanvas.save();
        drawingCanvas.clipRect(rectF);
        drawingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        drawingCanvas.restore();
        dirty = false;
    }

    /**
     * sin of value full turns; -0.25 gives -1.
     */
    private static float sinWave(float value) {
        return (float) Math.sin((float) Math.PI * 2.0f * value);
    }

    /**
     * Color seen at a bitmap point: the foreground pixel blended over the background image or
     * color by the foreground's alpha, returned opaque. Red at alpha 128 over black gives red 128.
     */
    private int sampleComposite(int x, int y) {
        int backColor = backgroundColor;
        if (backgroundBitmap != null) {
            try {
                backColor = getBackgroundPixel(x, y);
            } catch (Exception e) {
                Log.e(logTag, "e:" + e);
            }
        }
        int backRed = Color.red(backColor);
        int backGreen = Color.green(backColor);
        int backBlue = Color.blue(backColor);
        int width = foregroundBitmap.getWidth();
        int height = foregroundBitmap.getHeight();
        // Coordinates past any edge are clamped to the nearest pixel.
        int safeX = x >= width ? width - 1 : Math.max(x, 0);
        int safeY = y >= height ? height - 1 : Math.max(y, 0);
        int foreColor = foregroundBitmap.getPixel(safeX, safeY);
        int foreAlpha = Color.alpha(foreColor);
        int foreRed = Color.red(foreColor);
        int foreGreen = Color.green(foreColor);
        int foreBlue = Color.blue(foreColor);
        int backAlpha = 255 - foreAlpha;
        int blendRed = (foreRed * foreAlpha) + (backRed * backAlpha);
        int blendGreen = (foreGreen * foreAlpha) + (backGreen * backAlpha);
        int blendBlue = (foreBlue * foreAlpha) + (backBlue * backAlpha);
        return Color.argb(255, blendRed / 255, blendGreen / 255, blendBlue / 255);
    }

    /**
     * Wipes the entire drawing layer, not foregroundBitmap, and hides it from onDraw.
     */
    public void clearForeground() {
        drawingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        dirty = false;
    }

    /**
     * Draws the drawing layer onto the foreground through the given paint inside rectF, then
     * clears that part of the layer and repaints it.
     */
    private void drawLayerClipped(float alpha, Paint paint, RectF rectF) {
        paint.setAlpha((int) (alpha * 255.0f));
        foregroundCanvas.save();
        foregroundCanvas.clipRect(rectF);
        foregroundCanvas.drawBitmap(drawingBitmap, 0.0f, 0.0f, paint);
        foregroundCanvas.restore();
        clearRegion(rectF);
        if (!suppressRedraw) {
            invalidateRegion(rectF);
        }
    }

    /**
     * Starts a stroke at a view-space point; trace brushes also spray right away.
     */
    public void touchDown(float x, float y) {
        beginStroke(x, y);
        if (brush.traceMode) {
            sprayAt(x, y);
        }
    }

    /**
     * Trace brushes spray a new set of traces on every move; other brushes extend the smoothed
     * curve. eventTime is not read.
     */
    public void touchMove(float x, float y, long eventTime) {
        if (brush.traceMode) {
            sprayAt(x, y);
        } else {
            drawQuadraticSegment(x, y);
        }
    }

    private void drawComposite(Canvas canvas, Rect clipRegion) {
        if (backgroundBitmap != null && backgroundVisible) {
            // The background image sits outside the layer below, so erasing never removes it.
            canvas.drawBitmap(backgroundBitmap, backgroundRect.left, backgroundRect.top, null);
        }
        if (clipRegion == null) {
            // The layer isolates foreground and stroke, so an eraser's DST_OUT removes only their
            // pixels and the background still shows through; its bounds are the clip grown by one
            // pixel on each side.
            canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        } else {
            canvas.saveLayer(clipRegion.left - 1, clipRegion.top - 1, clipRegion.right + 1, clipRegion.bottom + 1, null, Canvas.ALL_SAVE_FLAG);
        }
        canvas.drawBitmap(foregroundBitmap, 0.0f, 0.0f, null);
        // The in-progress stroke is hidden while a tap may still be pending.
        if (dirty && !gestureHandler.isTapPending()) {
            Paint paint = this.brush.isEraser ? dstOutPaint : drawPaint;
            paint.setAlpha((int) (drawingAlpha * 255.0f));
            canvas.drawBitmap(drawingBitmap, 0.0f, 0.0f, paint);
        }
        canvas.restore();
    }

    /**
     * Shifts hue by up to 180 times jitterHue degrees either way, and saturation and value by up
     * to half their jitter either way. HSVToColor returns an opaque color, so the input alpha is
     * lost.
     */
    private int jitterColor(int color) {
        if (!hasColorJitter) {
            return color;
        }
        float hueShift = (random.nextFloat() - 0.5f) * 360.0f * brush.jitterHue;
        float satShift = (random.nextFloat() - 0.5f) * brush.jitterSaturation;
        float valueShift = (random.nextFloat() - 0.5f) * brush.jitterBrightness;
        float[] hsv = hsvBuffer;
        Color.colorToHSV(color, hsv);
        // Adding 360 before the modulo keeps negative results in range: 350 plus 20 gives 10, and
        // 10 minus 30 gives 340.
        hsv[0] = ((hsv[0] + hueShift) + 360.0f) % 360.0f;
        hsv[1] = hsv[1] + satShift;
        hsv[2] = hsv[2] + valueShift;
        return Color.HSVToColor(hsv);
    }

    static {
        // Older platforms get a real 1x1 placeholder bitmap; newer ones detach canvases with null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            placeholderBitmap = null;
        } else {
            placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        logTag = PaintBoard.class.getSimpleName();
        cosTable = new float[16];
        sinTable = new float[16];
        falloffTable = new float[16];
        // Unit vectors for 16 evenly spaced directions and a weight that peaks at the opposite direction.
        for (int i = 0; i < 16; i++) {
            // Weight is the distance from index 0 around the circle, over 8: i 0 gives 0, i 4
            // gives 0.5, i 8 gives 1 and i 12 gives 0.5.
            cosTable[i] = (float) Math.cos((float) (Math.PI / 8) * i);
            sinTable[i] = (float) Math.sin((float) (Math.PI / 8) * i);
            falloffTable[i] = (8.0f - Math.abs(i - 8.0f)) / 8.0f;
        }
    }

    /**
     * Moves from in place, by ratio of the way towards to.
     */
    private static void lerpPoint(PointF from, PointF to, float ratio) {
        from.x += (to.x - from.x) * ratio;
        from.y += (to.y - from.y) * ratio;
    }

    private static float pointDistance(PointF from, PointF to) {
        return (float) Math.hypot(to.x - from.x, to.y - from.y);
    }

    /**
     * 1 minus cos of value full turns, ranging 0..2; -0.25 gives 1.
     */
    private static float easeInOut(float value) {
        return (float) (1.0d - Math.cos((float) Math.PI * 2.0f * value));
    }

    /**
     * Decodes a mask resource and scales it into the centre of a transparent bitmap padded by
     * padding on each side. It returns null when decoding fails, which leaves that brushBitmaps
     * entry null.
     */
    private static Bitmap loadBrushBitmap(Resources resources, int resId, int width, int height, int padding) {
        Bitmap source = BitmapFactory.decodeResource(resources, resId);
        if (source == null) {
            return null;
        }
        Bitmap padded = Bitmap.createBitmap(width + (padding * 2), height + (padding * 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(padded);
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), new Rect(padding, padding, width + padding, height + padding), null);
        // Detaches the temporary canvas from the padded bitmap before it is returned.
        canvas.setBitmap(placeholderBitmap);
        if (source == padded) {
            return padded;
        }
        source.recycle();
        return padded;
    }

    /**
     * Scores the 16 directions from (x, y), starting at the previous one. The score is how close
     * the color one joint away is to the color here, plus up to 0.1 of noise and a straightness
     * penalty of falloffTable[i] times startDistance for turning i steps. The lowest score under 4
     * wins; if none qualifies, the start direction is kept.
     */
    private int findNearestStamp(int x, int y, float startDistance, int startIndex) {
        int bgColor = getBackgroundPixel(x, y);
        // Color distance tops out at 3, so the limit of 4 accepts any candidate whose penalty
        // stays below about 0.9.
        float minScore = 4.0f;
        float distance = startDistance;
        int previousIndex = startIndex;
        // With no previous direction, the search starts at direction 0 with no penalty.
        if (previousIndex < 0) {
            previousIndex = 0;
            distance = 0.0f;
        }
        int start = previousIndex;
        int bestIndex = start;
        int lastDx = Integer.MIN_VALUE;
        int lastDy = Integer.MIN_VALUE;
        for (int i = 0; i < 16; i++) {
            int index = (start + i) % 16;
            float falloff = falloffTable[i] * distance;
            int dx = (int) strokeDx[index];
            int dy = (int) strokeDy[index];
            // Short joints can round neighbouring directions to the same pixel offset; a repeat of
            // the offset just checked is skipped.
            if (dx != lastDx || dy != lastDy) {
                int stampColor = getBackgroundPixel(x + dx, y + dy);
                // Transparent samples are never chosen.
                if (Color.alpha(stampColor) > 0) {
                    float distanceScore = colorDistance(stampColor, bgColor) + (random.nextFloat() * 0.1f) + falloff;
                    if (distanceScore < minScore) {
                        bestIndex = index;
                        minScore = distanceScore;
                    }
                }
                lastDx = dx;
                lastDy = dy;
            }
        }
        return bestIndex;
    }

    /**
     * Sum of the RGB differences over 255, from 0 to 3; white against black gives 3. Alpha is
     * ignored.
     */
    private static float colorDistance(int color1, int color2) {
        int dr = Math.abs(Color.red(color1) - Color.red(color2));
        int dg = Math.abs(Color.green(color1) - Color.green(color2));
        int db = Math.abs(Color.blue(color1) - Color.blue(color2));
        return (dr + dg + db) / 255.0f;
    }

    /**
     * Called after a stroke's history commit when history is not empty.
     */
    public interface UndoListener {
        void onUndoAdded();
    }

    /**
     * Holds the view matrix and zoom state and tracks whether a touch is still a tap or has become
     * a long press. A delayed message 0 is posted on down and removed on movement, up or cancel.
     */
    static class GestureHandler implements TouchHandler {
        private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
        private static final int tapTimeout = ViewConfiguration.getTapTimeout();
        boolean tapPending;
        private float downX;
        private float downY;
        boolean longPressed;
        private boolean strokeActive;
        boolean handled;
        boolean scaling;
        final PaintBoard board;
        OnGestureListener listener;
        private float lastX;
        private float lastY;
        private final Handler handler;
        private float[] srcPoints;
        private float[] dstPoints;
        private Matrix matrix;
        private Matrix inverseMatrix;
        private ScaleGestureDetector.OnScaleGestureListener scaleListener;
        ZoomState zoomState;
        /**
         * Squared so movement can be compared with squared distances without a square root, e.g. a
         * slop of 8 gives 64.
         */
        private final int touchSlopSq;

        public GestureHandler(PaintBoard board) {
            // -10000 marks that no touch position is held; cancelLongPress restores it.
            lastX = -10000.0f;
            lastY = -10000.0f;
            handler = new ReadyHandler(this);
            srcPoints = new float[2];
            dstPoints = new float[2];
            matrix = new Matrix();
            inverseMatrix = new Matrix();
            scaleListener = new ScaleListener(this);
            // Zoom is limited to 1x through 5x.
            zoomState = new ZoomState(1.0f, 5.0f);
            this.board = board;
            int scaledTouchSlop = ViewConfiguration.get(board.getContext()).getScaledTouchSlop();
            touchSlopSq = scaledTouchSlop * scaledTouchSlop;
        }

        /**
         * Bitmap points map to p times scale plus translate: scale 2 and translate -100 put bitmap
         * x 60 at view x 20. The inverse is kept for mapPoint.
         */
        final void updateMatrix() {
            matrix.setTranslate(zoomState.translateX, zoomState.translateY);
            matrix.preScale(zoomState.scale, zoomState.scale);
            matrix.invert(inverseMatrix);
        }

        /**
         * Drops the pending message and every tap or long-press flag, ending the current gesture's
         * state.
         */
        private void cancelLongPress() {
            handler.removeMessages(0);
            tapPending = false;
            longPressed = false;
            lastX = -10000.0f;
            lastY = -10000.0f;
        }

        private boolean isTapPending() {
            return tapPending;
        }

        public float getTranslateY() {
            return zoomState.translateY;
        }

        /**
         * Returns to identity zoom and matrices.
         */
        public void reset() {
            zoomState.reset();
            matrix.reset();
            inverseMatrix.reset();
        }

        public void setListener(OnGestureListener gestureListener) {
            listener = gestureListener;
        }

        public float getTranslateX() {
            return zoomState.translateX;
        }

        public void setZoomBounds(int width, int height) {
            zoomState.setBounds(width, height);
        }

        @Override
        public boolean onTouchEvent(int action, MotionEvent motionEvent) {
            boolean result = false;
            // The latest position is recorded for every action, before the switch reads it.
            lastX = motionEvent.getX();
            lastY = motionEvent.getY();
            // Once the long press has fired, the rest of the gesture is a stroke.
            strokeActive = longPressed;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (!strokeActive) {
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        tapPending = true;
                        handled = false;
                        longPressed = false;
                        handler.removeMessages(0);
                        // The message fires tapTimeout plus longPressTimeout after the down,
                        // unless movement, up or cancel removes it first.
                        handler.sendEmptyMessageAtTime(0, motionEvent.getDownTime() + tapTimeout + longPressTimeout);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!strokeActive) {
                        if (tapPending && !longPressed && listener != null) {
                            // A quick tap lets the listener's isDragging decide whether the event
                            // is consumed.
                            result = listener.isDragging();
                            break;
                        }
                    } else if (listener != null) {
                        listener.onLongPressEnd();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!strokeActive) {
                        if (tapPending) {
                            int dx = (int) (lastX - downX);
                            int dy = (int) (lastY - downY);
                            // Integer deltas are compared with the squared slop: with slop 8,
                            // moving (6, 6) gives 72 > 64 and ends the tap.
                            if (dx * dx + dy * dy > touchSlopSq) {
                                tapPending = false;
                                handler.removeMessages(0);
                                // Leaving the slop ends the tap and calls onLongPress at once; the
                                // method is empty here.
                                onLongPress();
                                break;
                            }
                        }
                    } else if (listener != null) {
                        float[] mapped = mapPoint(lastX, lastY);
                        // Reports the view position together with the composite color under it,
                        // sampled in bitmap space.
                        listener.onStroke(lastX, lastY, board.sampleComposite((int) mapped[0], (int) mapped[1]));
                        break;
                    }
                    break;
            }
            // Up or cancel ends the gesture and clears pending long press state.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                strokeActive = false;
                cancelLongPress();
            }
            // The event counts as handled when the tap was consumed or a long press is in effect.
            return result || longPressed || strokeActive;
        }

        /**
         * Maps a view point to bitmap space through inverseMatrix. The returned array is reused by
         * every call, so its values must be read before mapping again.
         */
        public float[] mapPoint(float x, float y) {
            srcPoints[0] = x;
            srcPoints[1] = y;
            inverseMatrix.mapPoints(dstPoints, srcPoints);
            return dstPoints;
        }

        public void setMatrix(Matrix matrix) {
            this.matrix.set(matrix);
        }

        public void applyMatrix(Canvas canvas) {
            canvas.concat(matrix);
        }

        /**
         * Maps rectF in place from bitmap to view space.
         */
        public void mapRect(RectF rectF) {
            matrix.mapRect(rectF);
        }

        public float getScale() {
            return zoomState.scale;
        }

        /**
         * Sets the values without clamping and rebuilds both matrices.
         */
        public void setZoom(float translateX, float translateY, float scale) {
            zoomState.translateX = translateX;
            zoomState.translateY = translateY;
            zoomState.scale = scale;
            updateMatrix();
        }

        protected void onLongPress() {
        }

        /**
         * Translation and scale of the view, with translation clamped so the scaled content keeps
         * covering the bounds.
         */
        static class ZoomState {
            private final float minScale;
            private final float maxScale;
            private float translateX;
            private float translateY;
            private float scale;
            private float boundX;
            private float boundY;

            public ZoomState(float minScale, float maxScale) {
                this.minScale = minScale;
                this.maxScale = maxScale;
                reset();
            }

            /**
             * Translation is kept between boundX times (1 - scale) and 0, e.g. width 1000 at scale
             * 2 allows -1000..0.
             */
            private float clampX(float x) {
                return Math.max(Math.min(x, 0.0f), boundX * (1.0f - scale));
            }

            private float clampY(float y) {
                return Math.max(Math.min(y, 0.0f), boundY * (1.0f - scale));
            }

            public void setBounds(float x, float y) {
                boundX = x;
                boundY = y;
            }

            /**
             * Returns whether the clamped translation differs from the current one.
             */
            private boolean applyTranslation(float x, float y) {
                float clampedX = clampX(x);
                float clampedY = clampY(y);
                if (translateX == clampedX && translateY == clampedY) {
                    return false;
                }
                translateX = clampedX;
                translateY = clampedY;
                return true;
            }

            public boolean translateBy(float dx, float dy) {
                return applyTranslation(translateX + dx, translateY + dy);
            }

            public void reset() {
                translateX = translateY = 0.0f;
                scale = 1.0f;
            }

            private float clampScale(float s) {
                return Math.max(Math.min(s, maxScale), minScale);
            }

            /**
             * Keeps the focus point fixed while scaling: translate 0, focus 100 and scale 1 to 2
             * give translate -100, so view x 100 still shows bitmap x 100. It returns false when
             * clamping leaves the scale unchanged.
             */
            public boolean scaleBy(float factor, float x, float y) {
                float newScale = clampScale(scale * factor);
                if (scale == newScale) {
                    return false;
                }
                float ratio = newScale / scale;
                scale = newScale;
                translateX = clampX((translateX - x) * ratio + x);
                translateY = clampY((translateY - y) * ratio + y);
                return true;
            }
        }
    }

    /**
     * writeToParcel and the Parcel constructor must handle the fields in exactly the same order.
     */
    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        int drawingColor;
        float drawingAlpha;
        Colorize colorize;
        int backgroundColor;
        float translateX;
        float translateY;
        float scale;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(drawingColor);
            parcel.writeFloat(drawingAlpha);
            // Colorize travels as a Parcelable and is read back with its own class loader.
            parcel.writeParcelable(colorize, flags);
            parcel.writeInt(backgroundColor);
            parcel.writeFloat(translateX);
            parcel.writeFloat(translateY);
            parcel.writeFloat(scale);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel parcel) {
            super(parcel);
            drawingColor = parcel.readInt();
            drawingAlpha = parcel.readFloat();
            colorize = parcel.readParcelable(Colorize.class.getClassLoader());
            backgroundColor = parcel.readInt();
            translateX = parcel.readFloat();
            translateY = parcel.readFloat();
            scale = parcel.readFloat();
        }
    }

    /**
     * Returning true claims the rest of the gesture in PaintBoard.onTouchEvent.
     */
    interface TouchHandler {
        boolean onTouchEvent(int action, MotionEvent motionEvent);
    }

    /**
     * GestureHandler.onTouchEvent calls isDragging, onStroke and onLongPressEnd.
     */
    public interface OnGestureListener {
        void onRelease();

        void onScaleChanged(float scale);

        void onStroke(float x, float y, int color);

        void onLongPressEnd();

        void onRotate(float angle);

        void onGestureEnd();

        boolean isDragging();

        void onScaleBegin(float scale);

        void onReady();
    }
}
