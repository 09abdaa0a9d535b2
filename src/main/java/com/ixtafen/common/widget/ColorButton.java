/*
 * An ImageButton that paints a filled circle of circleColor over its normal drawing, ringed with
 * borderColor when the badge attribute is set or the view is selected. Attributes are read once
 * from the ColorButton styleable during construction.
 */
package com.ixtafen.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.ixtafen.common.R;

public class ColorButton extends ImageButton {
    private int circleColor;
    private Paint paint;
    private float borderWidth;
    private boolean badge;
    private int borderColor;

    public ColorButton(Context context) {
        super(context);

        init(context, null);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Removing the background leaves only the image content and the circles drawn in onDraw.
        setBackgroundDrawable(null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColorButton, 0, 0);
        try {
            // Defaults are a transparent circle, zero border width, no badge and a white border.
            circleColor = array.getColor(R.styleable.ColorButton_circleColor, 0);
            borderWidth = array.getDimension(R.styleable.ColorButton_border, 0);
            badge = array.getBoolean(R.styleable.ColorButton_badge, false);
            borderColor = array.getColor(R.styleable.ColorButton_borderColor, Color.WHITE);
        } finally {
            array.recycle();
        }
    }

    public int getColor() {
        return circleColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float gap = 0;
        // The ring is a full-size circle in borderColor with the color circle drawn inside it,
        // smaller by borderWidth; e.g. width 48 and border 4 give radii 24 and 20, leaving a
        // 4-pixel ring. Both radii come from the width only.
        if (badge || isSelected()) {
            gap = borderWidth;
            paint.setColor(borderColor);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        }

        paint.setColor(circleColor);
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2-gap, paint);
    }

    public void setColor(int color) {
        // Repaints only when the color actually changes.
        if (circleColor != color) {
            circleColor = color;
            invalidate();
        }
    }
}
