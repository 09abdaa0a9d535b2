/*
 * Draws a pen graphic: a shared bitmap first, then a pointed tip and four bottom bands over it,
 * all filled with shades of one chosen color. setColor derives the shades once and invalidates,
 * and onDraw only reads them. An unselected pen is drawn lower, so a selected one appears raised.
 * The view always measures to the bitmap's pixel size.
 */
package com.ixtafen.colorfit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ew.coloring.flowers.R;

public class PenView extends View {
    /**
     * Decoded by the first constructor and shared by every PenView in the process; onMeasure reads
     * it, so it must be loaded before measuring.
     */
    private static Bitmap penBitmap;
    private int color;
    private int[] colors;
    private Path path;
    private Paint paint;

    public PenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (penBitmap == null) {
            penBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pen);
        }
        this.path = new Path();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        // Index 0 fills the tip and indexes 1 to 4 fill the bottom bands from left to right.
        this.colors = new int[5];
        setColor(Color.RED);
    }

    public int getColor() {
        return this.color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Unselected pens drop by 12% of the view height, for example 24 px in a 200 px view.
        canvas.translate(0.0f, isSelected() ? 0.0f : getHeight() * 0.12f);
        canvas.drawBitmap(penBitmap, 0.0f, 0.0f, null);
        float height = getHeight() * 0.5077f;
        this.path.reset();
        this.path.moveTo(getWidth() / 2, 0.0f);
        // The tip edges follow the line from the top centre to (0, height), so at tipHeight the
        // half-width is tipHeight / tan(angle). For example, W=100 and H=200 give height 101.54,
        // tan 2.03 and a half-width of about 19.7. getWidth()/2 is integer division, so an odd
        // width rounds the centre down.
        double atan2 = Math.atan2(height, getWidth() / 2);
        float tipHeight = getHeight() * 0.2f;
        double opposite = tipHeight;
        double tan = Math.tan(atan2);
        float tipHalfWidth = (float) (opposite / tan);
        this.path.lineTo((getWidth() / 2) + tipHalfWidth, tipHeight);
        this.path.quadTo(getWidth() / 2, (tipHalfWidth / 2.0f) + tipHeight, (getWidth() / 2) - tipHalfWidth, tipHeight);
        this.path.close();
        this.paint.setColor(this.colors[0]);
        canvas.drawPath(this.path, this.paint);
        // Band widths are 0.18, 0.32, 0.32 and 0.18 of the width, summing to the full width; each
        // top edge is a cubic wave between height and lowY, which sits 1.05 side-band widths
        // lower.
        float sideWidth = getWidth() * 0.18f;
        float halfSide = 0.5f * sideWidth;
        this.path.reset();
        this.path.moveTo(0.0f, height);
        float lowY = (1.05f * sideWidth) + height;
        this.path.cubicTo(halfSide, height, sideWidth - halfSide, lowY, sideWidth, lowY);
        this.path.lineTo(sideWidth, getHeight());
        this.path.lineTo(0.0f, getHeight());
        this.path.close();
        this.paint.setColor(this.colors[1]);
        canvas.drawPath(this.path, this.paint);
        // controlOffset is 0.75 of a side band's width, and smallOffset below works back to 0.5,
        // so the wider middle bands get longer control arms.
        float controlOffset = halfSide * 1.5f;
        float width = getWidth() * 0.32f;
        this.path.reset();
        this.path.moveTo(sideWidth, lowY);
        float edge2 = width + sideWidth;
        this.path.cubicTo(sideWidth + controlOffset, lowY, edge2 - controlOffset, height, edge2, height);
        this.path.lineTo(edge2, getHeight());
        this.path.lineTo(sideWidth, getHeight());
        this.path.close();
        this.paint.setColor(this.colors[2]);
        canvas.drawPath(this.path, this.paint);
        this.path.reset();
        this.path.moveTo(edge2, height);
        float edge3 = edge2 + width;
        this.path.cubicTo(edge2 + controlOffset, height, edge3 - controlOffset, lowY, edge3, lowY);
        this.path.lineTo(edge3, getHeight());
        this.path.lineTo(edge2, getHeight());
        this.path.close();
        this.paint.setColor(this.colors[3]);
        canvas.drawPath(this.path, this.paint);
        float smallOffset = controlOffset / 1.5f;
        this.path.reset();
        this.path.moveTo(edge3, lowY);
        float edge4 = edge3 + sideWidth;
        this.path.cubicTo(edge3 + smallOffset, lowY, edge4 - smallOffset, height, edge4, height);
        this.path.lineTo(edge4, getHeight());
        this.path.lineTo(edge3, getHeight());
        this.path.close();
        this.paint.setColor(this.colors[4]);
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(penBitmap.getWidth(), penBitmap.getHeight());
    }

    /**
     * Skips work when the color is unchanged; color starts at 0, so the constructor's red always
     * gets through. Brightness falls by compounding factors: V=1.0 gives 0.9 for band 1, 0.81 for
     * band 3 and 0.648 for band 4, while the tip and band 2 keep the base color.
     */
    public void setColor(int color) {
        if (this.color == color) {
            return;
        }
        this.color = color;
        this.colors[2] = color;
        this.colors[0] = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = hsv[2] * 0.9f;
        this.colors[1] = Color.HSVToColor(hsv);
        hsv[2] = hsv[2] * 0.9f;
        this.colors[3] = Color.HSVToColor(hsv);
        hsv[2] = hsv[2] * 0.8f;
        this.colors[4] = Color.HSVToColor(hsv);
        invalidate();
    }
}
