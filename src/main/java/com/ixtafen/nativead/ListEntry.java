/*
 * Holds one row of the mixed list, either a native ad id or a data id with its timestamp, compared
 * field by field in equals.
 */
package com.ixtafen.nativead;

class ListEntry {

  final int itemId; // either ad id or data id
  final long timestamp; // data content
  final boolean isNative;

  private ListEntry(int itemId, long timestamp, boolean isNative) {
    this.itemId = itemId;
    this.timestamp = timestamp;
    this.isNative = isNative;
  }

  static ListEntry ofNative(int nativeId) {
    // Native entries reuse the id as timestamp, so two native rows with the same id match in
    // AdDiffCallback.
    return new ListEntry(nativeId, nativeId, true);
  }

  static ListEntry ofData(int baseId, long timestamp) {
    return new ListEntry(baseId, timestamp, false);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ListEntry other = (ListEntry) o;

    return (itemId == other.itemId)
            && (timestamp == other.timestamp)
            && (isNative == other.isNative);
  }
}
