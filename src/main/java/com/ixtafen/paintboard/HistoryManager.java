package com.ixtafen.paintboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** Manages canvas snapshots */
public interface HistoryManager {
  interface DirtyListener {
    void onDirty(Rect dirty);
  }

  /**
   * Chooses what reset keeps: CLEAR drops everything, REBASE keeps the current target as the undo
   * base.
   */
  enum ResetType {
    CLEAR,
    /** Keep the current target content as the base bitmap for undo */
    REBASE,
    RESTORE
  }

  boolean canRedo();
  void commit();
  /**
   * Return the area changed by the step so the caller can redraw only that part.
   */
  Rect redo();
  Rect undo();
  boolean isEmpty();

  /** Whether old snapshots were merged into the base bitmap to stay within the byte limit */
  boolean isTrimmed();

  void release();

  /** Drops all snapshots */
  void reset(ResetType resetMode);

  /** Set canvas to use for snapshot */
  void attach(Bitmap target, Canvas canvas);
  /**
   * Coordinates are left, top, right and bottom in target pixels. Each call grows the pending area
   * until clearDirtyRect.
   */
  void markDirty(float left, float top, float right, float bottom);
  void clearDirtyRect();
  void setByteLimit(long  byteLimit);
  void setDirtyListener(DirtyListener dirtyListener);
}
