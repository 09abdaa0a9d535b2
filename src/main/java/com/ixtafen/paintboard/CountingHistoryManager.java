/*
 * Tracks history only as a counter, with no snapshots. commit and redo raise the depth, undo
 * lowers it, and reset sets it to zero. Nothing is drawn, so undo and redo return null and canRedo
 * is always false. isEmpty turns true once depth is zero or below.
 */
package com.ixtafen.paintboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class CountingHistoryManager implements HistoryManager {
  private int depth;

  @Override
  public void setDirtyListener(DirtyListener dirtyListener) {
  }

  @Override
  public void attach(Bitmap target, Canvas canvas) {
  }

  @Override
  public void release() {
  }

  @Override
  public void reset(ResetType resetMode) {
    depth = 0;
  }

  @Override
  public void setByteLimit(long byteLimit) {
  }

  @Override
  public void markDirty(float left, float top, float right, float bottom) {
  }

  @Override
  public void clearDirtyRect() {
  }

  @Override
  public boolean canRedo() {
    return false;
  }

  @Override
  public void commit() {
    ++depth;
  }

  @Override
  public Rect redo() {
    ++depth;
    return null;
  }

  @Override
  public Rect undo() {
    --depth;
    return null;
  }

  @Override
  public boolean isTrimmed() {
    // No snapshots are kept, so none is ever merged away.
    return false;
  }

  @Override
  public boolean isEmpty() {
    return depth <= 0;
  }
}
