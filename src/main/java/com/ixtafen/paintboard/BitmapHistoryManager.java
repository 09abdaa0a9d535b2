/*
 * Keeps undo and redo history for a drawing bitmap as snapshots identified by integer ids. The
 * caller attaches a target bitmap and canvas, widens a dirty rectangle with markDirty, and then
 * commits to copy that area into a new snapshot. undo and redo repaint through the attached canvas
 * and return the area they changed. Memory is counted per snapshot, and past the byte limit the
 * oldest snapshots are merged into a base bitmap. attach must come before markDirty or commit,
 * since both read the target's size.
 */
package com.ixtafen.paintboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.SparseArray;

import java.util.ArrayDeque;

/**
 * Stores each commit as a crop of the dirty area. Undo repaints the undone area from the base
 * bitmap, or transparent when there is none, and then redraws every remaining snapshot that
 * overlaps it. Each instance keeps its own bounds map, so releasing or resetting one leaves the
 * others' history intact; ids stay unique because nextId is static.
 */
public class BitmapHistoryManager implements HistoryManager {
  /**
   * Next id to hand out; it is incremented only after a snapshot is stored, so a failed crop
   * reuses the same id.
   */
  private static int nextId = 1;
  /**
   * Scratch rectangles shared by all instances; applyUndo overwrites both before reading them.
   */
  private static final Rect undoClip = new Rect();
  private static final Rect scratchRect = new Rect();
  /**
   * Per id: left, top, width and height of the snapshot in target coordinates.
   */
  private final SparseArray<int[]> boundsById = new SparseArray<int[]>();
  private final SparseArray<Bitmap> bitmapsById;
  private Paint paint;
  private Canvas canvas;
  private Canvas rebaseCanvas;
  private Bitmap target;
  private Bitmap rebaseBitmap;
  /**
   * Ids with the oldest at the head and the newest at the tail: undo takes from the tail, and
   * trimming takes from the head.
   */
  private ArrayDeque<Integer> undoStack;
  private ArrayDeque<Integer> redoStack;
  /**
   * Union of the areas passed to markDirty; commit does not empty it, only clearDirtyRect does.
   */
  private Rect dirtyRect;
  /**
   * The same object is returned by every undo and redo, and it keeps the previous area when the
   * stack was empty.
   */
  private Rect changedRect;
  /**
   * Sum of sizeOf over the stored snapshot bitmaps, compared against byteLimit.
   */
  private long byteCount;
  private long byteLimit;
  private boolean trimmed;
  private DirtyListener dirtyListener;

  public BitmapHistoryManager() {
    undoStack = new ArrayDeque<Integer>();
    redoStack = new ArrayDeque<Integer>();
    dirtyRect = new Rect();
    bitmapsById = new SparseArray<Bitmap>();
    changedRect = new Rect();
    paint = new Paint();
    // SRC makes snapshot pixels replace the canvas pixels, transparency included, instead of
    // blending over them.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    rebaseCanvas = new Canvas();
  }

  private Bitmap cropDirtyBitmap() {
    if (target == null) {
      return null;
    }
    // Two attempts: an OutOfMemoryError on the first is logged and the crop is tried once more
    // before giving up with null.
    for (int i = 0; i < 2; ++i) {
      try {
        return Bitmap.createBitmap(
            target,
            dirtyRect.left, dirtyRect.top,
            dirtyRect.width(), dirtyRect.height());
      } catch (OutOfMemoryError oom) {
        oom.printStackTrace();
      }
    }
    return null;
  }

  private void applyRedo() {
    Integer id = redoStack.removeLast();
    int[] bounds = boundsById.get(id);
    Bitmap bitmap = bitmapsById.get(id);
    canvas.drawBitmap(bitmap, bounds[0], bounds[1], paint);
    undoStack.add(id);
    changedRect.set(bounds[0], bounds[1], bounds[0] + bitmap.getWidth(), bounds[1] + bitmap.getHeight());
  }

  private void saveSnapshot() {
    Bitmap cropped;
    int saveId;
    // A new commit invalidates every redo entry, so each one is recycled and its size subtracted.
    while (!redoStack.isEmpty()) {
      saveId = redoStack.pop();
      boundsById.remove(saveId);
      Bitmap bitmap = bitmapsById.get(saveId);
      byteCount -= sizeOf(bitmap);
      bitmap.recycle();
      bitmapsById.delete(saveId);
    }

    cropped = cropDirtyBitmap();

    if (cropped == null) {
      // Merges the oldest snapshots until at most half the limit is used, then retries the crop
      // once.
      trimHistory(0.5f);
      cropped = cropDirtyBitmap();
      if (cropped == null) { // still failed, skip for undo
        PaintLog.logError("saveHistoryInner failed");
        return;
      }
    }
    byteCount += sizeOf(cropped);
    saveId = nextId;
    boundsById.put(saveId, new int[]{
        dirtyRect.left,
        dirtyRect.top,
        cropped.getWidth(),
        cropped.getHeight() });
    // The new id is not on undoStack yet, so trimming cannot merge the snapshot being added.
    // Example: with a 100 MB limit and 105 MB counted, older snapshots are merged until 70 MB or
    // less remain.
    if (byteCount > byteLimit) {
      trimHistory(0.7f);
    }
    undoStack.add(saveId);
    bitmapsById.put(saveId, cropped);
    ++nextId;

    PaintLog.logInfo("byteCount:" + byteCount/1024f/1024f + " mb");
  }

  private void applyUndo() {
    Integer id = undoStack.removeLast();
    redoStack.add(id);
    long cur = SystemClock.elapsedRealtime();
    // The clip confines both the clear or base redraw and the replayed snapshots to the undone
    // area.
    boundsToRect(boundsById.get(id), undoClip);
    canvas.save();
    canvas.clipRect(undoClip);
    changedRect.set(undoClip);
    if (rebaseBitmap == null) {
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    } else {
      canvas.drawBitmap(rebaseBitmap, 0, 0, paint);
    }

    int count = 0;
    // Iterating oldest to newest lets later snapshots overwrite earlier ones, rebuilding the state
    // as it was before the undone commit.
    for (int iid : undoStack) {
      int[] bounds = boundsById.get(iid);
      boundsToRect(bounds, scratchRect);
      // only snapshots overlapping the undone area are redrawn
      if (!scratchRect.intersect(undoClip)) {
        continue;
      }
      Bitmap bitmap = bitmapsById.get(iid);
      canvas.drawBitmap(bitmap, bounds[0], bounds[1], paint);
      count++;
    }

    canvas.restore();
    long elapseTime = SystemClock.elapsedRealtime() - cur;
    PaintLog.logInfo(String.format("undo draw/total: %d/%d, elapseTime: %d ms", count, undoStack.size(), elapseTime));
  }

  @Override
  public void markDirty(float left, float top, float right, float bottom) {
    // Left and top are truncated and right and bottom rounded up. Example: (2.7, 3.2, 10.1, 5.0)
    // gives (2, 3, 11, 5).
    dirtyRect.union((int) left, (int) top, (int) Math.ceil(right), (int) Math.ceil(bottom));
    dirtyRect.right = Math.min(dirtyRect.right, target.getWidth());
    dirtyRect.bottom = Math.min(dirtyRect.bottom, target.getHeight());
  }

  @Override
  public void commit() {
    if (dirtyRect.isEmpty()) {
      return;
    }

    dirtyRect.left = Math.max(dirtyRect.left, 0);
    dirtyRect.top = Math.max(dirtyRect.top, 0);
    dirtyRect.right = Math.min(dirtyRect.right, target.getWidth());
    dirtyRect.bottom = Math.min(dirtyRect.bottom, target.getHeight());

    if (dirtyRect.left < 0 || dirtyRect.top < 0) {
      PaintLog.logError("invalidate dirty bounds:" + dirtyRect.toString());
    } else {
      saveSnapshot();
      if (dirtyListener != null) {
        // The listener receives the live dirtyRect, which later markDirty calls keep changing.
        dirtyListener.onDirty(dirtyRect);
      }
    }
  }

  @Override
  public boolean canRedo() {
    return !redoStack.isEmpty();
  }

  @Override
  public Rect redo() {
    if (!redoStack.isEmpty()) {
      applyRedo();
    }
    return changedRect;
  }

  @Override
  public Rect undo() {
    if (!undoStack.isEmpty()) {
      applyUndo();
    }
    return changedRect;
  }

  @Override
  public boolean isTrimmed() {
    return trimmed;
  }

  @Override
  public boolean isEmpty() {
    return undoStack.isEmpty();
  }

  @Override
  public void release() {
    // Recycles the undo-stack snapshots, then empties the maps and stacks and forgets target and
    // canvas; the base bitmap stays until attach or reset.
    for (Integer id : undoStack) {
      Bitmap bitmap = bitmapsById.get(id);
      if (bitmap != null) {
        bitmap.recycle();
      }
    }
    bitmapsById.clear();
    undoStack.clear();
    redoStack.clear();
    canvas = null;
    target = null;
    boundsById.clear();
    byteCount = 0;
    PaintLog.logInfo("release");
  }

  @Override
  public void clearDirtyRect() {
    dirtyRect.setEmpty();
  }

  @Override
  public void attach(Bitmap target, Canvas canvas) {
    // Releasing first keeps snapshots of a previous target from being drawn onto the new one.
    release();
    this.target = target;
    this.canvas = canvas;
    if (rebaseBitmap != null) {
      // The bitmap is detached from rebaseCanvas before it is recycled.
      rebaseCanvas.setBitmap(null);
      rebaseBitmap.recycle();
      rebaseBitmap = null;
    }
  }

  private void boundsToRect(int[] bounds, Rect r) {
    // bounds hold width and height, so right and bottom are offsets from left and top.
    r.set(bounds[0], bounds[1], bounds[2] + bounds[0], bounds[3] + bounds[1]);
  }

  @Override
  public void reset(ResetType resetMode) {
    undoStack.clear();
    redoStack.clear();
    boundsById.clear();
    bitmapsById.clear();
    // Only REBASE replaces the base; CLEAR and RESTORE keep any existing base bitmap.
    if (resetMode == ResetType.REBASE) {
      // copy bitmap on screen to rebaseBitmap
      rebaseBitmap = target.copy(Bitmap.Config.ARGB_8888, true);
      rebaseCanvas.setBitmap(rebaseBitmap);
    }
    byteCount = 0;
    trimmed = false;
  }

  @Override
  public void setByteLimit(long byteLimit) {
    this.byteLimit = byteLimit;
  }

  @Override
  public void setDirtyListener(DirtyListener dirtyListener) {
    this.dirtyListener = dirtyListener;
  }

  /**
   * Merges the oldest snapshots into the base until byteCount is no more than byteLimit times
   * trimSize, or until no stacked snapshot is left. Example: with a 100 MB limit and a factor of
   * 0.7, it merges until 70 MB or less remain.
   */
  private void trimHistory(float trimSize) {
    // merge the oldest snapshots into the base bitmap and recycle them
    while (byteCount > byteLimit * trimSize && !undoStack.isEmpty()) {
      int trimId = undoStack.removeFirst();
      Bitmap trim = bitmapsById.get(trimId);
      bitmapsById.delete(trimId);
      int[] bounds = boundsById.get(trimId);
      boundsById.remove(trimId);

      // The base is created on demand at the full target size and starts transparent, so undo over
      // never-trimmed areas still clears them.
      if (rebaseBitmap == null) {
        rebaseBitmap =
            Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        rebaseCanvas.setBitmap(rebaseBitmap);
        PaintLog.logInfo("create baseBitmap");
      }
      rebaseCanvas.drawBitmap(trim, bounds[0], bounds[1], paint);
      byteCount -= sizeOf(trim);
      trim.recycle();
    }
    // Set even when the loop merged nothing.
    trimmed = true;
  }

  private static long sizeOf(Bitmap bitmap) {
    // From KitKat on, the allocation size can exceed the pixel byte count when a bitmap reuses a
    // larger buffer.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      return bitmap.getAllocationByteCount();
    }
    return bitmap.getByteCount();
  }
}
