/*
 * Fills the region around a seed pixel with a scanline flood fill over a pixel snapshot taken at
 * construction. fill pops seeds and widens each into a row span with fillLeft and fillRight.
 * pushSeeds then queues runs in the rows above and below. visited marks filled cells with the fill
 * color and doubles as the output image drawn onto the canvas.
 */
package com.ixtafen.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.ixtafen.common.util.IxtafenLog;

import java.util.ArrayDeque;
import java.util.Arrays;

public class FloodFill {
	private Bitmap bitmap;
	private int[] pixels;
	private int width;
	private ArrayDeque<int[]> stack = new ArrayDeque<int[]>();
	private int[] visited;
	private Rect bounds = new Rect();
	private FillCallback callback;
	private Canvas canvas;
	private int height;
	
	public FloodFill(Bitmap bitmap, FillCallback callback,
			Canvas canvas) {
		this.canvas = canvas;
		this.bitmap = bitmap;
		this.callback = callback;
		pixels = new int[this.bitmap.getWidth() * this.bitmap.getHeight()];
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		visited = new int[pixels.length];

		this.bitmap.getPixels(pixels, 0, this.bitmap.getWidth(), 0, 0,
				this.bitmap.getWidth(), this.bitmap.getHeight());
	}

	private int fillRight(int[] pixels, int colorReplace, int x, int y) {
		int count = 0;
		int index = y * width;
		for (int i = x; i < width; i++) {
			if (isBorderColor(pixels[index + i])) {
				break;
			}
			
			if (visited[index + i] == colorReplace) {
				break;
			}
			visited[index + i] = colorReplace;
			bounds.right = Math.max(bounds.right, i);
			count++;
		}
		if (count > 0) {
			bounds.top = Math.min(bounds.top, y);
			bounds.bottom = Math.max(bounds.bottom, y);
		}
		return count;
	}

	/** Scanline flood fill from the seed point; the filled area is drawn onto the canvas. */
	public void fill( int colorReplace,
			int[] pt) {
		final long start = System.currentTimeMillis();
		// Starts inverted so that the first min and max updates set every edge; if nothing gets
		// marked, it stays empty.
		bounds.set(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
		final int colorPrev = bitmap.getPixel(pt[0], pt[1]);
		Arrays.fill(visited, 0);
		stack.push(pt);

		while (!stack.isEmpty()) {
			pt = stack.pop();
			int leftCount = fillLeft(pixels, colorReplace, pt[0], pt[1]);

			// Example: seed x=5, fillLeft marks 5..2 (leftCount=4), so xl=2. fillRight starts at 6 so
			// the seed is not counted twice; if it marks 6..8 it returns 3, giving xr=8.
			int xl = pt[0] - leftCount + 1;
			int xr = fillRight(pixels, colorReplace, pt[0] + 1, pt[1]) + pt[0];
			if (pt[1] - 1 >= 0) {
				pushSeeds(pixels, colorPrev, pt[1] - 1, xl, xr);
			}
			if (pt[1] + 1 < height) {
				pushSeeds(pixels, colorPrev, pt[1] + 1, xl, xr);
			}
		}
		// Widens by one and clamps top and left at 0, which turns the inclusive max column and row
		// into exclusive edges. Example: one span at row 3, columns 2..8, gives (2,3,8,3) and then
		// (1,2,9,4).
		bounds.inset(-1, -1);
		bounds.top = Math.max(0, bounds.top);
		bounds.left = Math.max(0, bounds.left);
		IxtafenLog.debug("fillcolor search elapse:"+(System.currentTimeMillis() - start)+"ms");
		if(!bounds.isEmpty() && callback != null) {
			// Only cells set to the fill color show; cells left at zero are transparent.
			canvas.drawBitmap(visited, width * bounds.top + bounds.left, width, bounds.left, bounds.top, bounds.width(), bounds.height(), true, null);
			callback.onFilled(bounds);

			IxtafenLog.debug("fillRect:" + bounds.toShortString());
		}
		
		IxtafenLog.debug("fillcolor total elapse:"+(System.currentTimeMillis() - start)+"ms");
	}

	/** Pushes one seed per run of the previous color in row y between xleft and xright. */
	private void pushSeeds(int[] pixels, int prevColor, int y, int xleft,
			int xright) {
		boolean empty = true;
		final int rowStart = width * y;
		for (int i = rowStart + xright; i >= rowStart + xleft; i--) {
			// Compares against the snapshot, so a seed only starts on a pixel that had the seed's
			// color; the spans themselves still grow across any non-outline pixel.
			if (pixels[i] == prevColor) {
				if (empty) {
					// Scanning right to left pushes one seed per run, at the run's rightmost
					// pixel. Example: if columns 2, 3 and 5 match between 2 and 5, seeds go at 5
					// and 3.
					int x = i % width;
					stack.push(new int[] { x, y });
					empty = false;
				}
			} else {
				empty = true;
			}
		}
	}
	
	
	
	private int fillLeft(int[] pixels, int colorReplace, int x, int y ) {
		int count = 0;
		for (int i = x; i >= 0; i--) {
			final int index = y * width + i;
			if (isBorderColor(pixels[index])) {
				break;
			}
			if (visited[index] == colorReplace) {
				break;
			}
			visited[index] = colorReplace;
			bounds.left = Math.min(bounds.left, i);
			count++;
		}
		if (count > 0) {
			// fillRight starts one past x, so the seed column has to be recorded in the right
			// bound here.
			bounds.right = Math.max(bounds.right, x);
			bounds.top = Math.min(bounds.top, y);
			bounds.bottom = Math.max(bounds.bottom, y);
		}
		return count;
	}

	/** Opaque black, gray or very dark pixels count as outline. */
	public static boolean isBorderColor(int pixel) {
		if (Color.BLACK == pixel) {
			return true;
		}
		if(pixel == Color.TRANSPARENT || pixel == Color.WHITE) {
			return false;
		}
		if (Color.alpha(pixel) <= 120) {
			return false;
		}

		final int r = Color.red(pixel);
		final int g = Color.green(pixel);
		final int b = Color.blue(pixel);
		// Uses the integer average, and each channel must be under 10 from it. Example:
		// (200,205,195) counts, but (40,30,20) misses by exactly 10 and then passes the next test
		// with a sum of 90.
		if(Math.abs((r+g+b) / 3-r) < 10 && Math.abs((r+g+b) / 3-g) < 10 && Math.abs((r+g+b) / 3-b) < 10) {
			return true;
		}
		if(r < 50 && g < 50 && b < 50) {
			if(r == g && g== b) {
				return true;
			}
			if((r+g+b) < 100) {
				return true;
			}
		}

		return false;
	}

	public interface FillCallback {
		void onFilled(Rect rect);
	}

}
