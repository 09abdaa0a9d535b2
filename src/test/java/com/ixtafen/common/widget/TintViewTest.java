package com.ixtafen.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.ixtafen.common.R;
import com.ixtafen.paintboard.Brush;
import com.ixtafen.paintboard.PaintBoard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The colouring bench as MainActivity builds it: the colouring layout, TintView over PaintBoard,
 * a 100x100 pattern shown at twice its size in a 200x200 view. The pattern has two closed regions,
 * left and right of a black line at x = 50.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TintViewTest {
    private View container;
    private TintView tintView;
    private Bitmap paint;
    private long downTime;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = LayoutInflater.from(activity).inflate(R.layout.color_container, null);
        tintView = container.findViewById(R.id.tintView);
        tintView.setPaintBoard((PaintBoard) container.findViewById(R.id.paintBoard));
        tintView.bindActionViews(new View(activity), new View(activity), new View(activity));

        Bitmap pattern = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Paint line = new Paint();
        line.setColor(Color.BLACK);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(4);
        Canvas canvas = new Canvas(pattern);
        canvas.drawRect(2, 2, 98, 98, line);
        canvas.drawLine(50, 0, 50, 100, line);
        paint = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        tintView.loadBitmaps(pattern, paint, false);

        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        container.measure(spec, spec);
        container.layout(0, 0, 200, 200);
        tintView.setColor(Color.RED);
    }

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        tintView.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void drag(float fromX, float toX, float y) {
        touch(MotionEvent.ACTION_DOWN, fromX, y);
        for (int i = 1; i <= 4; i++) {
            SystemClock.sleep(16);
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y);
        }
        touch(MotionEvent.ACTION_UP, toX, y);
    }

    private void touch2(int action, float cx, float half) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? cx - half : cx + half;
            coords[i].y = 100;
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2,
                properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        tintView.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pinchZoomsAndDragPansWithoutFilling() {
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, 80, 100);
        touch2(MotionEvent.ACTION_POINTER_DOWN | second, 100, 20);
        for (int half = 20; half <= 80; half += 10) {
            touch2(MotionEvent.ACTION_MOVE, 100, half);
        }
        touch2(MotionEvent.ACTION_POINTER_UP | second, 100, 80);
        touch(MotionEvent.ACTION_UP, 20, 100);
        assertTrue(tintView.getCurrentScale() > tintView.getMinScale());

        float[] before = new float[9];
        tintView.getImageMatrix().getValues(before);
        drag(60, 140, 100);
        float[] after = new float[9];
        tintView.getImageMatrix().getValues(after);
        assertTrue(after[Matrix.MTRANS_X] > before[Matrix.MTRANS_X]);

        assertEquals(0, paint.getPixel(25, 50));
        assertEquals(0, paint.getPixel(75, 50));
    }

    @Test
    public void bucketTapFillsOnlyTheTappedRegion() {
        tap(50, 100);

        assertEquals(Color.RED, paint.getPixel(25, 50));
        assertEquals(Color.RED, paint.getPixel(10, 90));
        assertEquals(0, paint.getPixel(75, 50));

        // On screen the fill shows under the pattern's outline.
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(50, 100));
        assertEquals(Color.BLACK, screen.getPixel(100, 100));
        assertEquals(Color.WHITE, screen.getPixel(150, 100));

        tintView.setColor(Color.BLUE);
        tap(150, 100);
        assertEquals(Color.BLUE, paint.getPixel(75, 50));
        assertEquals(Color.RED, paint.getPixel(25, 50));
    }

    @Test
    public void undoAndRedoRestoreTheFill() {
        tap(50, 100);
        tintView.undo();
        assertEquals(0, paint.getPixel(25, 50));
        assertTrue(tintView.redoView.isEnabled());

        tintView.redo();
        assertEquals(Color.RED, paint.getPixel(25, 50));
    }

    @Test
    public void brushStrokePaintsAndEraserClears() {
        tintView.setBrush(Brush.getAll(tintView.getContext())[1]);
        drag(40, 160, 100);

        int stroked = paint.getPixel(40, 50);
        assertEquals(255, Color.alpha(stroked));
        assertEquals(255, Color.red(stroked));
        assertEquals(0, paint.getPixel(40, 20));
        assertTrue(tintView.hasHistory());

        tintView.setMode(TintView.Mode.ERASE);
        drag(40, 160, 100);
        assertEquals(0, Color.alpha(paint.getPixel(40, 50)));
    }
}
