/*
 * A vertical panel inflated from a layout that holds color circles in an upper and a lower row. It
 * tracks which circle is selected and whether the group is locked. init binds the circles of both
 * rows into one array, in order, and gives each circle a click listener that carries this layout
 * and that circle's index. setColors paints the bound circles and disables any whose color is
 * gray. select and clearSelection switch the selected state, which ColorCircleView draws as a
 * center dot.
 */
package com.ixtafen.colorfit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ew.coloring.flowers.R;

public class ColorGroupLayout extends LinearLayout {
    /**
     * Fixed at nine slots, so the two rows together may hold at most nine circles, and setColors
     * may receive at most nine colors; more throws ArrayIndexOutOfBoundsException.
     */
    ColorCircleView[] circles = new ColorCircleView[9];
    boolean locked;
    int[] colors;
    int pageIndex;
    OnColorSelectListener colorSelectListener;
    /**
     * -1 means nothing has been selected yet; getCurrentColor would throw until select has been
     * called.
     */
    int selectPosition = -1;
    private View lockView;
    private int disabledColor;

    public int getCurrentColor() {
        return colors[selectPosition];
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public interface OnColorSelectListener {
        void onColorSelected(int color, int index);
    }

    public ColorGroupLayout(Context context) {
        super(context);
        init(context);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // Only the first colors.length circles are repainted; any later circles keep their earlier
        // color.
        for (int i = 0; i < colors.length; i++) {
            circles[i].setColor(colors[i]);
            // A circle whose color equals disabledColor (gray) is disabled, so it cannot be
            // clicked.
            circles[i].setEnabled(colors[i] != disabledColor);
        }
    }

    public void setLock(boolean lock) {
        this.locked = lock;
        lockView.setVisibility(lock ? VISIBLE : GONE);
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        colorSelectListener = listener;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }

    public void clearSelection() {
        // Only the view's selected flag is cleared; selectPosition keeps its value, so
        // getCurrentColor still returns the last selected color.
        if (selectPosition >= 0) {
            circles[selectPosition].setSelected(false);
        }
    }

    private void init(Context context) {
        disabledColor = Color.GRAY;
        inflate(context, R.layout.color_group, this);
        setOrientation(VERTICAL);
        lockView = findViewById(R.id.lock);
        int bindPosition = 0;
        // The upper row fills slots from 0, and the index it returns is where the lower row
        // starts; e.g. five upper circles put the lower row at slots 5 onward.
        bindPosition = bindCircles(findViewById(R.id.rowUpper), bindPosition, 0);
        bindCircles(findViewById(R.id.rowBottom), bindPosition, 0);
        findViewById(R.id.container).setOnClickListener(new ColorGroupClickListener(this));
    }

    public ColorGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public boolean isLocked() {
        return locked;
    }

    private int bindCircles(ViewGroup parentView, int bindPosition, int headIgnore) {
        // headIgnore skips that many children at both ends; with 0, every child is bound. Every
        // bound child must be a ColorCircleView, or the cast throws.
        for (int i = headIgnore; i < parentView.getChildCount() - headIgnore; i++) {
            ColorCircleView view = (ColorCircleView) parentView.getChildAt(i);
            view.setOnClickListener(new ColorGroupItemClickListener(this, bindPosition));
            circles[bindPosition++] = view;
        }
        return bindPosition;
    }

    public void select(int position) {
        // The previous circle is deselected first, so at most one circle shows the selection dot.
        clearSelection();
        selectPosition = position;
        circles[position].setSelected(true);
    }
}
