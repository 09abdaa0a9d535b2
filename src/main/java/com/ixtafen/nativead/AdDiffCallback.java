/*
 * Feeds DiffUtil the old and new ListEntry lists set through update, matching entries by id and
 * timestamp and treating every matched pair's contents as unchanged.
 */
package com.ixtafen.nativead;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Collections;
import java.util.List;

class AdDiffCallback extends DiffUtil.Callback {

  private List<ListEntry> oldItems = Collections.emptyList();
  private List<ListEntry> newItems = Collections.emptyList();

  /**
   * Call before each diff; until then both lists are empty.
   */
  void update(List<ListEntry> oldItems, List<ListEntry> newItems) {
    this.oldItems = oldItems;
    this.newItems = newItems;
  }

  @Override
  public int getOldListSize() {
    return oldItems.size();
  }

  @Override
  public int getNewListSize() {
    return newItems.size();
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    ListEntry oldItem = oldItems.get(oldItemPosition);
    ListEntry newItem = newItems.get(newItemPosition);
    // A data entry whose timestamp changes is reported as a removal plus an insertion, not as a
    // change.
    return (oldItem.itemId == newItem.itemId)
            && (oldItem.timestamp == newItem.timestamp);
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    // Contents are always treated as unchanged
    return true;
  }
}
