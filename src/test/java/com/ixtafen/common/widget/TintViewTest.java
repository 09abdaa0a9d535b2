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
    /**
     * Drives TintView only through synthetic MotionEvents and reads results from the paint bitmap,
     * in pattern pixels, or from the image matrix. setUp inflates the colouring layout, links
     * TintView to its PaintBoard, loads the two-region pattern and a blank paint bitmap, lays
     * everything out at 200x200 and picks red. The helpers share downTime, which touch sets on
     * ACTION_DOWN and every later event of that gesture reuses, including two-finger ones. SECOND
     * puts pointer index 1 into the action's pointer-index bits, so POINTER_DOWN and POINTER_UP
     * refer to the second finger.
     */
    private static final int SECOND = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    private View container;
    private TintView tintView;
    /**
     * The bitmap fills and strokes land in, sized like the pattern; 0 means nothing was painted
     * there.
     */
    private Bitmap paint;
    private long downTime;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = LayoutInflater.from(activity).inflate(R.layout.color_container, null);
        tintView = container.findViewById(R.id.tintView);
        tintView.setPaintBoard(container.findViewById(R.id.paintBoard));
        // Three bare views take whatever the TintView does to its action views;
        // undoAndRedoRestoreTheFill reads redoView's enabled state.
        tintView.bindActionViews(new View(activity), new View(activity), new View(activity));

        Bitmap pattern = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Paint line = new Paint();
        line.setColor(Color.BLACK);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(4);
        Canvas canvas = new Canvas(pattern);
        // The 4 px frame closes the outer edge, and the line at x = 50 splits the inside into left
        // and right regions. At twice the size, view x 50 maps to pattern x 25, and view x 150
        // maps to 75.
        canvas.drawRect(2, 2, 98, 98, line);
        canvas.drawLine(50, 0, 50, 100, line);
        paint = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        tintView.loadBitmaps(pattern, paint, false);

        // Exact 200x200 specs fit the 100x100 pattern at scale 2, which the view-to-pattern
        // coordinate mapping in the tests relies on.
        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        container.measure(spec, spec);
        container.layout(0, 0, 200, 200);
        tintView.setColor(Color.RED);
    }

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        // Single-pointer event with no meta state, timed from the gesture's downTime.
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
            // Advancing the clock by about a frame gives each move a later event time than the
            // last.
            SystemClock.sleep(16);
            // Moves in four equal steps; drag(40, 160, y) visits x = 70, 100, 130, 160 before
            // lifting at 160.
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y);
        }
        touch(MotionEvent.ACTION_UP, toX, y);
    }

    private void twoFingerTouch(int action, float cx, float half) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits at cx - half and pointer 1 at cx + half, so the fingers are 2 * half
            // apart, both at y = 100.
            coords[i].x = i == 0 ? cx - half : cx + half;
            coords[i].y = 100;
        }
        // Two pointers, no meta or button state, unit precision, device 0, no edge flags, source 0
        // and flags 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2,
                properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        tintView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Spreads two fingers round x = 100 from 40 to 160 px apart and lifts the second. */
    private void pinchOut() {
        // The first finger goes down at 80, where pointer 0 sits when half is 20, so adding the
        // second finger causes no jump.
        touch(MotionEvent.ACTION_DOWN, 80, 100);
        twoFingerTouch(MotionEvent.ACTION_POINTER_DOWN | SECOND, 100, 20);
        // The span grows from 40 to 160 px in steps of 20, a fourfold spread.
        for (int half = 20; half <= 80; half += 10) {
            twoFingerTouch(MotionEvent.ACTION_MOVE, 100, half);
        }
        // Only the second finger lifts; the first stays down at x = 20, where the calling tests
        // lift it.
        twoFingerTouch(MotionEvent.ACTION_POINTER_UP | SECOND, 100, 80);
    }

    private float[] matrix() {
        float[] values = new float[9];
        tintView.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void pinchZoomsAndDragPansWithoutFilling() {
        pinchOut();
        // Ends the gesture with the finger still down after the pinch, where it was left.
        touch(MotionEvent.ACTION_UP, 20, 100);
        assertTrue(tintView.getCurrentScale() > tintView.getMinScale());

        float[] before = new float[9];
        tintView.getImageMatrix().getValues(before);
        // A rightward drag after zooming must pan, moving the image's x translation right.
        drag(60, 140, 100);
        float[] after = new float[9];
        tintView.getImageMatrix().getValues(after);
        assertTrue(after[Matrix.MTRANS_X] > before[Matrix.MTRANS_X]);

        // Neither region gets a fill from the pinch or the pan.
        assertEquals(0, paint.getPixel(25, 50));
        assertEquals(0, paint.getPixel(75, 50));
    }

    @Test
    public void bucketTapFillsOnlyTheTappedRegion() {
        // View (50, 100) is pattern (25, 50), in the left region.
        tap(50, 100);

        assertEquals(Color.RED, paint.getPixel(25, 50));
        // (10, 90) is far from the tap but in the same region; (75, 50) is across the line.
        assertEquals(Color.RED, paint.getPixel(10, 90));
        assertEquals(0, paint.getPixel(75, 50));

        // On screen the fill shows under the pattern's outline.
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(screen));
        // The fill shows at the tap point, the line at view x 100 stays black, and the untouched
        // right region shows white rather than transparent.
        assertEquals(Color.RED, screen.getPixel(50, 100));
        assertEquals(Color.BLACK, screen.getPixel(100, 100));
        assertEquals(Color.WHITE, screen.getPixel(150, 100));

        tintView.setColor(Color.BLUE);
        // A second fill in the right region must leave the first one as it was.
        tap(150, 100);
        assertEquals(Color.BLUE, paint.getPixel(75, 50));
        assertEquals(Color.RED, paint.getPixel(25, 50));
    }

    @Test
    public void undoAndRedoRestoreTheFill() {
        tap(50, 100);
        tintView.undo();
        assertEquals(0, paint.getPixel(25, 50));
        // After an undo there is something to redo, and the redo view is enabled to show it.
        assertTrue(tintView.redoView.isEnabled());

        tintView.redo();
        assertEquals(Color.RED, paint.getPixel(25, 50));
    }

    @Test
    public void brushStrokePaintsAndEraserClears() {
        // Uses the second brush that Brush.getAll returns. The drag runs from pattern x 20 to 80
        // along y = 50, across the dividing line.
        tintView.setBrush(Brush.getAll(tintView.getContext())[1]);
        drag(40, 160, 100);

        // (40, 50) lies on the stroke path, so it must come out opaque red.
        int stroked = paint.getPixel(40, 50);
        assertEquals(255, Color.alpha(stroked));
        assertEquals(255, Color.red(stroked));
        // (40, 20) is off the stroke path and stays untouched.
        assertEquals(0, paint.getPixel(40, 20));
        assertTrue(tintView.hasHistory());

        tintView.setMode(TintView.Mode.ERASE);
        // The same path in erase mode must leave the stroked pixels fully transparent.
        drag(40, 160, 100);
        assertEquals(0, Color.alpha(paint.getPixel(40, 50)));
    }

    /** A second pinch after a one-finger pan starts from the scale and place the pan left. */
    @Test
    public void secondPinchInOneGestureStartsWhereThePanLeft() {
        pinchOut();
        // After pinchOut, finger 0 is still down at x 20; these moves pan it to 60.
        touch(MotionEvent.ACTION_MOVE, 40, 100);
        touch(MotionEvent.ACTION_MOVE, 60, 100);
        float[] panned = matrix();
        // With cx 100 and half 40, pointer 0 lands at 60, exactly where the pan left the first
        // finger. A correct restart therefore keeps both the scale and the translation.
        twoFingerTouch(MotionEvent.ACTION_POINTER_DOWN | SECOND, 100, 40);
        twoFingerTouch(MotionEvent.ACTION_MOVE, 100, 40);
        assertEquals(panned[Matrix.MSCALE_X], matrix()[Matrix.MSCALE_X], 0.01f);
        assertEquals(panned[Matrix.MTRANS_X], matrix()[Matrix.MTRANS_X], 1f);
    }

    /** Zoomed in, a portrait pattern fitted by width pans until its right edge meets the view's. */
    @Test
    public void zoomedPortraitPatternPansToItsRightEdge() {
        // An 80x100 pattern in a 200x400 view fits by width at scale 2.5, giving a height of 250.
        tintView.loadBitmaps(Bitmap.createBitmap(80, 100, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(80, 100, Bitmap.Config.ARGB_8888), false);
        container.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 200, 400);
        pinchOut();
        touch(MotionEvent.ACTION_UP, 20, 100);
        for (int i = 0; i < 6; i++) {
            // Six leftward drags of 160 px each go further than the zoomed image can move, so the
            // pan must hit its limit.
            drag(180, 20, 200);
        }
        float[] values = matrix();
        // The right edge on screen is transX + 80 * scale, which must sit at the view's width of
        // 200.
        assertEquals(200, values[Matrix.MTRANS_X] + 80 * values[Matrix.MSCALE_X], 1f);
    }

    /** A tap on the gradient strip tells its listeners once, however often it draws after. */
    @Test
    public void stripTapNotifiesOnce() {
        // A bare 90x10 strip gets an ACTION_UP at (15, 5) with no preceding down, then draws
        // twice; the listener must run only once.
        GradientColorStrip strip = new GradientColorStrip(tintView.getContext());
        int[] calls = {0};
        strip.addColorSelectListener((view, color) -> calls[0]++);
        strip.layout(0, 0, 90, 10);
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 15, 5, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(90, 10, Bitmap.Config.ARGB_8888));
        strip.draw(canvas);
        strip.draw(canvas);
        assertEquals(1, calls[0]);
    }
}
