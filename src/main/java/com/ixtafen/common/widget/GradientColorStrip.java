/*
 * Nine-cell colour strip that shows the shades of one preset colour, highlights the chosen cell
 * and reports it to registered ColorSelectListeners. As a ColorSelectListener itself, it finds a
 * colour from another selector in the preset list and loads the matching numbered gradient array
 * into the cells. A tap only records its point and sets a flag, and onDraw then resolves the cell,
 * draws the white frame and notifies listeners. selectedIndex, suppressListener and firstColorSet
 * decide whether a palette load selects the centre cell and whether that is reported.
 */
package com.ixtafen.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixtafen.common.ColorSelectListener;
import com.ixtafen.common.R;
import com.ixtafen.common.util.ArrayListFactory;

import java.util.ArrayList;
import java.util.List;

public class GradientColorStrip extends View implements ColorSelectListener {
    private ArrayList<Integer> presetColors = ArrayListFactory.newArrayList();
    private Paint strokePaint = new Paint();
    private Rect cellRect = new Rect();
    private Point touchPoint = new Point();
    /**
     * loadPalette copies entries by index, so each gradient array must hold at most nine colours.
     */
    private int[] cellColors = new int[9];

    private List<ColorSelectListener> colorSelectListeners = ArrayListFactory.newArrayList();
    /**
     * Set by a tap or a palette load, and consumed by the next onDraw that has a selected cell.
     */
    private boolean shouldFireColorSelectEvent;
    private int selectedIndex = -1;
    /**
     * While true, a selection of the centre cell (index 4) is not reported. It is cleared after
     * the next dispatch or by selectCenter.
     */
    private boolean suppressListener = true;
    /**
     * Makes the very first loadPalette fill the cells silently, with no selection and no event.
     */
    private boolean firstColorSet = true;

    public GradientColorStrip(Context context) {
        super(context);
        init();
    }

    public GradientColorStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientColorStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // stroke width for touch target highlighting
        float density = getResources().getDisplayMetrics().density;
        strokePaint.setStrokeWidth(3f * density);

        TypedArray presets = getResources().obtainTypedArray(R.array.gradient_color);
        for (int i = 0; i < presets.length(); i++) {
            int color = presets.getColor(i, 0);
            presetColors.add(color);
        }
        presets.recycle();

        // (-1, -1) lies left of every cell, so no cell counts as tapped until a real touch
        // arrives.
        touchPoint.set(-1, -1);
    }

    public void selectCenter() {
        selectedIndex = 4;
        suppressListener = false;
    }

    public void reset() {
        selectedIndex = -1;
        shouldFireColorSelectEvent = false;
        touchPoint.set(-1, -1);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        shouldFireColorSelectEvent = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Integer division: a 905 px content width gives 100 px cells and leaves 5 px unpainted at
        // the right.
        int cellWidth = width / 9;

        int selectIndex = -1;

        // calculate each cell rect
        cellRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + cellWidth, getPaddingTop() + height);
        strokePaint.setStyle(Paint.Style.FILL);
        for (int i = 0, l = cellColors.length, x = getPaddingLeft(); i < l; i++) {
            cellRect.left = x;
            cellRect.right = (x += cellWidth);

            if (selectIndex == -1 && cellRect.contains(touchPoint.x, touchPoint.y)) {
                selectIndex = i;
            }

            strokePaint.setColor(cellColors[i]);
            canvas.drawRect(cellRect, strokePaint);
        }

        // Without a tap inside a cell, the remembered selection is highlighted. The tap point
        // persists until reset, so once set it decides the selection on every draw.
        if (selectIndex == -1) selectIndex = selectedIndex;

        if (selectIndex != -1) {
            int left = getPaddingLeft() + cellWidth * selectIndex;
            cellRect.set(left, getPaddingTop(), left + cellWidth, getPaddingTop() + height);
            // Three quarters of the stroke width: a 6 px stroke gives a 4 px inset (4.5
            // truncated), so the frame, centred on the rect edge, stays inside the cell.
            int inset = (int) (strokePaint.getStrokeWidth() / 4 * 3);
            cellRect.inset(inset, inset);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.WHITE);
            canvas.drawRect(cellRect, strokePaint);

            if (shouldFireColorSelectEvent) {
                // Listeners fire once per tap or palette load; only the first centre selection
                // after suppression is skipped.
                shouldFireColorSelectEvent = false;
                if (!suppressListener || selectIndex != 4) {
                    for (ColorSelectListener colorSelectListener : colorSelectListeners) {
                        colorSelectListener.onColorSelected(this, cellColors[selectIndex]);
                    }
                }
                suppressListener = false;
            }

            selectedIndex = selectIndex;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchPoint.set((int) event.getX(), (int) event.getY());
            shouldFireColorSelectEvent = true;
            invalidate();
        }
        return true;
    }

    public void setShouldFireColorSelectEvent(boolean shouldFireColorSelectEvent) {
        this.shouldFireColorSelectEvent = shouldFireColorSelectEvent;
    }

    public void loadPalette(int color) {
        // The n-th preset maps to array gradient_colorN, so index 2 gives gradient_color3, and a
        // colour not in the presets yields gradient_color0.
        int gradientId = presetColors.indexOf(color) + 1;
        int id = getResources().getIdentifier("gradient_color" + gradientId, "array", getContext().getPackageName());
        TypedArray array = getResources().obtainTypedArray(id);
        for (int i = 0; i < array.length(); i++) {
            cellColors[i] = array.getColor(i, 0);
        }
        array.recycle();

        shouldFireColorSelectEvent = false;
        // After the first load, a palette change selects the centre if nothing is selected and
        // schedules an event for the next draw.
        if (!firstColorSet) {
            if (selectedIndex < 0) selectedIndex = 4;
            shouldFireColorSelectEvent = true;
        }
        firstColorSet = false;
        invalidate();
    }

    public void addColorSelectListener(ColorSelectListener colorSelectListener) {
        colorSelectListeners.add(colorSelectListener);
    }

    @Override
    public void onColorSelected(View colorSelector, int color) {
        // Suppression keeps the automatic centre selection from being echoed back to listeners,
        // but a selection on another cell is still reported with its new colour.
        suppressListener = true;
        loadPalette(color);
    }
}
