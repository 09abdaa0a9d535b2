/*
 * Draws a circle filled with a settable color and, when the view is selected, a smaller dot in its
 * center in a contrasting color; setColor stores the color and asks for a redraw.
 */
package com.ixtafen.colorfit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorCircleView extends View {
    private int color = Color.parseColor("#e0e0e0");
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorCircleView(Context context) {
        super(context);
    }

    public ColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is a little under half the width, less the left padding; e.g. a width of 84
        // and padding of 4 give 84 / 2.1 - 4 = 36.
        float radius = getWidth() / 2.1f - getPaddingLeft();
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        if (isSelected()) {
            // A white circle would hide a white dot, so white circles get a gray dot instead.
            if (color == Color.WHITE) paint.setColor(Color.GRAY);
            else paint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius / 3, paint);
        }
    }
}
