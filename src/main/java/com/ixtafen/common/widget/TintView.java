/*
 * Zoomable colouring view that lays an outline image over an editable coloured copy and lets the
 * user flood-fill, draw or erase. The superclass displays originalBitmap, while sourceBitmap, the
 * copy, is bound to bitmapCanvas and the PaintBoard. FloodFill is built on the original, this
 * callback and that canvas, and each filled rect returns through onFilled, which commits it and
 * invalidates the matching view area. setPaintBoard and bindActionViews must run before
 * loadBitmaps, setImageBitmap, undo or redo, which use them unchecked.
 */
package com.ixtafen.common.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.ixtafen.common.ColorSelectListener;
import com.ixtafen.common.FloodFill;
import com.ixtafen.common.R;
import com.ixtafen.common.util.IxtafenLog;
import com.ixtafen.common.util.AppUtils;
import com.ixtafen.common.util.ArrayListFactory;
import com.ixtafen.paintboard.Brush;
import com.ixtafen.paintboard.HistoryManager;
import com.ixtafen.paintboard.PaintBoard;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;

public class TintView extends TouchImageView implements FloodFill.FillCallback {
    public enum Mode {COLOR, DRAW, ERASE}

    /**
     * Offsets of the eight neighbours of a pixel, four straight then four diagonal.
     */
    static final int[][] NEIGHBOR_OFFSETS = { {  0,  1 }, {  0, -1 }, { -1,  0 }, {  1,  0 }, {  1,  1 }, {  1, -1 }, { -1,  1 }, { -1, -1 } };
    /**
     * 48 dp in pixels from the system density, e.g. 144 px at density 3; the cursor animator runs
     * from 0 to this value.
     */
    static final float CIRCLE_MAX_RADIUS = Resources.getSystem().getDisplayMetrics().density * 48f;
    private static final int CURSOR_COLOR = Color.parseColor("#88ffffff");

    private Matrix inverseMatrix = new Matrix();
    private float[] pointBuffer = new float[2];

    boolean showCursor;
    PointF cursorPosition = new PointF();
    float cursorRadius;
    /**
     * Listener set from outside; setOnTouchListener stores it here so the internal listener stays
     * installed.
     */
    View.OnTouchListener externalTouchListener;

    /**
     * Every colour from the default, gradient and colour-set arrays; when acceptAnyColor is false,
     * only these can be picked.
     */
    private Set<Integer> recentColors = ArrayListFactory.newHashSet();
    private Canvas bitmapCanvas = new Canvas();
    Bitmap sourceBitmap;
    Bitmap originalBitmap;

    ValueAnimator cursorAnimator;
    private Paint cursorPaint;
    boolean animating;

    private HistoryManager historyManager;
    FloodFill floodFiller;
    PaintBoard paintBoard;
    boolean acceptAnyColor = true;
    Mode mode = Mode.COLOR;
    boolean pendingSave;
    boolean pendingDraw = false;


    ColorSelectListener colorListener;

    /**
     * lastColor is the colour picked from the copy and drawn inside the cursor, and color is the
     * current paint colour.
     */
    int lastColor;
    int color;
    View undoView, redoView, resetView;


    public TintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field initialiser for internalTouchListener has already run at this point, so the
        // listener exists before it is installed.
        super.setOnTouchListener(internalTouchListener);
        setMaxZoom(9f);

        cursorAnimator = ValueAnimator.ofFloat(0f, CIRCLE_MAX_RADIUS);
        cursorAnimator.addListener(new TintAnimatorListener(this));
        cursorAnimator.addUpdateListener(new TintAnimatorUpdateListener(this));

        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // load recent colors
        TypedArray history = getResources().obtainTypedArray(R.array.gradient_color);
        int gradientSize = history.length();
        history.recycle();
        history = getResources().obtainTypedArray(R.array.color_set);
        int colorSetSize = history.length();
        history.recycle();

        history = getResources().obtainTypedArray(R.array.default_recent_used_colors);
        for (int i = 0; i < history.length(); i++) {
            recentColors.add(history.getColor(i, 0));
        }
        history.recycle();

        // colors may come from gradient or colorSets
        for (int i = 1; i <= gradientSize; i++) {
            int id = getResources().getIdentifier("gradient_color" + i, "array", context.getPackageName());
            history = getResources().obtainTypedArray(id);
            for (int j = 0; j < history.length(); j++) {
                recentColors.add(history.getColor(j, 0));
            }
            history.recycle();

            if (i <= colorSetSize) {
                id = getResources().getIdentifier("color_set" + i, "array", context.getPackageName());
                history = getResources().obtainTypedArray(id);
                for (int j = 0; j < history.length(); j++) {
                    recentColors.add(history.getColor(j, 0));
                }
                history.recycle();
            }
        }

    }

    public int getColor() {
        return color;
    }

    public Mode getMode() {
        return mode;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        externalTouchListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showCursor || forceCursor) {
            int[] xy = {(int) cursorPosition.x, (int)cursorPosition.y};

            cursorPaint.setColor(CURSOR_COLOR);
            // A translucent ring 5% wider than the cursor, then a disc in the picked colour on
            // top.
            canvas.drawCircle(xy[0], xy[1], cursorRadius * 1.05f, cursorPaint);

            cursorPaint.setColor(lastColor);
            canvas.drawCircle(xy[0], xy[1], cursorRadius, cursorPaint);
        }
    }

    @Override
    public boolean performLongClick() {
        // The cursor grows only outside ERASE mode and only when the picked colour is neither
        // transparent nor white. Cancelling first lets a repeated long press restart from radius 0
        // with overshoot.
        if(mode != Mode.ERASE ){
            if(lastColor != Color.TRANSPARENT && lastColor != Color.WHITE ){
                cursorAnimator.cancel();
                cursorAnimator.setInterpolator(new OvershootInterpolator());
                cursorAnimator.setFloatValues(0f, CIRCLE_MAX_RADIUS);
                cursorAnimator.start();
                animating = true;
            }
        }
        return super.performLongClick();
    }

    // switches to drawing mode and hands the brush to the paint board
    public void setBrush(Brush brush) {
        setMode(Mode.DRAW);
        paintBoard.setBrush(brush);
    }

    public void setColor(int colorInt) {
        if(color != colorInt) {
            color = colorInt;

            if(paintBoard != null){
                // Alpha 0–255 becomes 0–1, so 128 gives about 0.502. The paint board may still be
                // absent, in which case this step is skipped.
                float colorAlpha = (((float) Color.alpha(colorInt)  / 255) );
                paintBoard.setDrawingAlpha(colorAlpha);
            }
            IxtafenLog.debug("TintView setColor: #"+ Integer.toHexString(colorInt).toUpperCase());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Does not call the superclass, so the displayed image stays as is; only the editable
        // canvas and the paint board are rebound to bm.
        sourceBitmap = bm;
        bitmapCanvas.setBitmap(bm);
        paintBoard.setBitmap(bm);
    }

    public void setListener(ColorSelectListener listener) {
        colorListener = listener;
    }


    public void setMode(Mode newMode) {
        if(mode == newMode) return;
        if(newMode == Mode.ERASE){
            // Entering ERASE calls setBrush, which passes through setMode(DRAW) and clears
            // pendingDraw before mode is set to ERASE below, so the end state is ERASE with the
            // latest brush.
            setBrush(Brush.getLatest(getContext()));
        } else if(newMode == Mode.DRAW){
            pendingDraw = false;
        }
        mode = newMode;
        setSingleFingerDragEnable(newMode == Mode.COLOR);
    }

    public void setOnSaveListener(HistoryManager.DirtyListener listener) {
        historyManager.setDirtyListener(listener);
    }

    public void setPaintBoard(final PaintBoard paintBoard) {
        this.paintBoard = paintBoard;
        historyManager = paintBoard.getHistoryManager();

        paintBoard.setAddUndoListener(new TintBoardListener(this));

        setMatrixChangeListener(new MatrixSyncListener(this, paintBoard));
    }

    public boolean hasHistory() {
        // True when entries remain or the history manager reports it was trimmed.
        return !historyManager.isEmpty() || historyManager.isTrimmed();
    }

    public void redo() {
        // A redo makes undo and reset available again, and the redo button then shows whether more
        // steps remain.
        if(historyManager.canRedo()){
            paintBoard.redo();
            undoView.setEnabled(true);
            resetView.setEnabled(true);
        }
        redoView.setEnabled(historyManager.canRedo());
    }

    public void copyOriginal () {
        // Reloads the original over a fresh, fully transparent ARGB_8888 copy of the same size
        // without rebasing history.
        Bitmap updateBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
                originalBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        loadBitmaps(originalBitmap, updateBitmap, false);
    }

    public void undo() {
        // Undo enables redo but leaves the reset button as it is.
        if(!historyManager.isEmpty()){
            paintBoard.undo();
            redoView.setEnabled(true);

        }
        undoView.setEnabled(!historyManager.isEmpty());
    }

    // takes the bitmap color under the given view point as the cursor color
    final void pickColorAt(float x, float y) {
        // Samples the coloured copy, not the outline. With acceptAnyColor, any colour except
        // transparent and white is taken; otherwise only colours in recentColors are taken.
        int[] point = mapToBitmap(x, y);
        if (isInBitmap(point)) {
            int touchedColor = sourceBitmap.getPixel(point[0], point[1]);
            if (lastColor != touchedColor) {
                if (acceptAnyColor) {
                    if(touchedColor != Color.TRANSPARENT && touchedColor != Color.WHITE){
                        lastColor = touchedColor;
                        IxtafenLog.verbose( "update lastColor #"+ Integer.toHexString(lastColor).toUpperCase());
                    }
                } else {
                    // only accept color those are contained by recentColors
                    if (recentColors.contains(touchedColor)) {
                        lastColor = touchedColor;
                        IxtafenLog.verbose("update lastColor #"+ Integer.toHexString(lastColor).toUpperCase());
                    }
                }
            }
        }


    }

    final int[] mapToBitmap(float x, float y) {
        pointBuffer[0] = x;
        pointBuffer[1] = y;
        // Inverts the image matrix on each call: with zoom 2 and translation (100, 50), view point
        // (300, 250) maps to bitmap (100, 100). Casting truncates toward zero, so -0.5 becomes 0
        // and counts as inside.
        getImageMatrix().invert(inverseMatrix);
        inverseMatrix.mapPoints(pointBuffer, pointBuffer);
        return new int[]{ (int)pointBuffer[0], (int)pointBuffer[1] };
    }

    boolean isInBitmap(int[] point) {
        int x = point[0];
        int y = point[1];
        return x >= 0 && x < sourceBitmap.getWidth() && y >= 0 && y < sourceBitmap.getHeight();
    }

    public void loadBitmaps(Bitmap originalBitmap, Bitmap updateBitmap, boolean loadHistory) {
        // The copy is bound to bitmapCanvas before FloodFill is built with that canvas.
        setImageBitmap(updateBitmap);

        if(loadHistory)paintBoard.getHistoryManager().reset(HistoryManager.ResetType.REBASE);
        floodFiller = new FloodFill(originalBitmap, this, bitmapCanvas);

        this.originalBitmap = originalBitmap;
        super.setImageBitmap(originalBitmap);
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        long usedMem= Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        int maxFreeMemInBytes = manager.getMemoryClass() * 1024 * 1024;
        // The budget is the lesser of memory class minus used heap and 40% of the memory class,
        // e.g. a 256 MB class with 100 MB used gives min(156, 102.4) = 102.4 MB. The limit never
        // drops below five times AppUtils.getBitmapSize of the original.
        long size = (int) Math.min(maxFreeMemInBytes - usedMem, maxFreeMemInBytes * 0.4f);
        long maxSize = Math.max(AppUtils.getBitmapSize(originalBitmap) * 5L, size);
        historyManager.setByteLimit(maxSize);
        IxtafenLog.info("history setMaxBytes:" + (maxSize / 1024f / 1024f) + "mb");
        undoView.setEnabled(false);
        redoView.setEnabled(false);
        resetView.setEnabled(false);
    }

    private RectF mappedRect = new RectF();

    /**
     * Maps with the image matrix itself, so bitmap coordinates become view coordinates. Left and
     * top are truncated while right and bottom are rounded up, so the result covers every partly
     * covered pixel, and it overwrites and returns the rect passed in.
     */
    private Rect mapRectToBitmap(Rect rect) {
        mappedRect.set(rect);
        getImageMatrix().mapRect(mappedRect, mappedRect);

        rect.set((int) mappedRect.left,
                (int) mappedRect.top,
                (int) Math.ceil(mappedRect.right),
                (int) Math.ceil(mappedRect.bottom));
        return rect;
    }

    public void bindActionViews(View undoView, View redoView, View resetView) {
        this.undoView = undoView;
        this.redoView = redoView;
        this.resetView = resetView;
    }

    final void floodFill(int[] xy, int newColor) {
        floodFiller.fill(newColor, xy);
    }

    @Override
    public void onFilled(Rect rect) {
        // commitRegion must receive the rect in bitmap coordinates before mapRectToBitmap
        // overwrites it with view coordinates.
        this.paintBoard.commitRegion(rect);
        paintBoard.invalidate(mapRectToBitmap(rect));
    }

    private OnTouchListener internalTouchListener = new TintTouchListener(this);

    public void saveWithThumbnail(File file , File thumbFile, int thumbWidth) {
        BufferedOutputStream outputStream= null,thumbStream= null;
        try {
            try {
                outputStream= new BufferedOutputStream(new FileOutputStream(file));
                sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                // The saved file is the copy as it was before the outline is merged in below,
                // while the thumbnail is made after the merge; the PNG quality value has no effect
                // for this lossless format.
                thumbStream= new BufferedOutputStream(new FileOutputStream(thumbFile));
                // Merges the original over the coloured copy; both stay with this view, which
                // still draws them while the bench zooms out.
                bitmapCanvas.drawBitmap(originalBitmap, 0, 0, null);
                // make thumbnail
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(sourceBitmap, thumbWidth,
                        sourceBitmap.getHeight() * thumbWidth / sourceBitmap.getWidth(), false);
                // The thumbnail keeps the aspect ratio in integer arithmetic, so 2000×1500 at
                // width 400 gives 400×300.
                thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, thumbStream);
                thumbBitmap.recycle();
            } catch(IOException e) {
                e.printStackTrace();
            }
        } finally {
            // Only IOException is caught, and this block closes whichever streams were opened.
            AppUtils.closeQuietly(outputStream);
            AppUtils.closeQuietly(thumbStream);
        }

    }
}
