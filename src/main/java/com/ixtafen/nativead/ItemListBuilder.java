/*
 * Builds the ListEntry rows that AdDiffCallback compares, mixing data entries and native ad
 * entries from a DataSource under the rules of a ListMode. selectSource picks one of five
 * strategies each time buildList runs, so the result reflects the current sizes and mode. Each
 * strategy reads only the DataSource and keeps no mutable state between calls.
 */
package com.ixtafen.nativead;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ItemListBuilder {

  private DataSource dataSource;
  private ListMode listMode;

  private ListSource dataOnlySource = new DataOnlyListSource();
  private ListSource sequentialSource = new SequentialListSource();
  private ListSource emptySource = new EmptyListSource();
  private ListSource interleavedSource = new InterleavedListSource();
  private ListSource mergedSource = new MergedListSource();

  ItemListBuilder(DataSource dataSource, ListMode listMode) {
    this.dataSource = dataSource;
    this.listMode = listMode;
  }

  /**
   * Disabled: data entries only. Enabled with no data: every ad when repeating, otherwise nothing.
   * Enabled with data: appendsTrailingAds puts the trailing ads after the mixed list;
   * otherwise the mixed list is returned alone.
   */
  private ListSource selectSource() {
    if (listMode.isEnabled()) {
      if (dataSource.dataSize() == 0) {
        if (listMode.isRepeating()) {
          return sequentialSource;
        }
        return emptySource;
      } else {
        if (listMode.appendsTrailingAds()) {
          return mergedSource;
        }
        return interleavedSource;
      }
    }
    return dataOnlySource;
  }

  List<ListEntry> buildList() {
    return selectSource().buildList();
  }

  interface ListMode {
    boolean isEnabled();
    boolean isRepeating();
    boolean appendsTrailingAds();
  }

  interface DataSource {
    int size();
    int dataSize();

    boolean isNative(int at);
    int adIdAt(int index); // ad id
    int nativeIdAt(int index);
    int dataIdAt(int index);
    /**
     * Both the interleaved and merged builders pass dataSize here and treat the result as the ads
     * already placed among the data.
     */
    int nativeCountBefore(int dataSize);
    long timestampAt(int at);
  }

  private class InterleavedListSource implements ListSource {
    @Override
    public List<ListEntry> buildList() {
      // normal interleaved mode
      int dataSize = dataSource.dataSize();
      // If isNative is true at positions 0 and 2, there are three data entries and
      // nativeCountBefore(3) returns 2, itemSize is 5 and the list reads ad, data 0, ad, data 1,
      // data 2.
      int itemSize = dataSize + dataSource.nativeCountBefore(dataSize);
      List<ListEntry> result = new ArrayList<>(itemSize);
      int dataPos = 0;
      for (int i = 0; i < itemSize; i++) {
        if (dataSource.isNative(i)) {
          result.add(ListEntry.ofNative(dataSource.nativeIdAt(i)));
        } else {
          // The loop ends right after the last data entry, so positions past it, even native ones,
          // are left out here.
          if (dataPos >= dataSource.dataSize()) {
            break;
          }
          // If reading an id or timestamp throws, the list is cut at that point instead of
          // failing.
          try {
            result.add(ListEntry.ofData(dataSource.dataIdAt(dataPos),
                    dataSource.timestampAt(dataPos)));
            dataPos += 1;
            if (dataPos >= dataSize) {
              break;
            }
          } catch (Exception e) {
            e.printStackTrace();
            break;
          }
        }
      }
      return result;
    }
  }

  private class SequentialListSource implements ListSource {
    @Override
    public List<ListEntry> buildList() {
      // native entries only, in order
      List<ListEntry> items = new ArrayList<>(dataSource.size());
      // Each of the size() positions is read as an ad through adIdAt.
      for (int i = 0; i < dataSource.size(); i++) {
        items.add(ListEntry.ofNative(dataSource.adIdAt(i)));
      }
      return items;
    }
  }

  private class EmptyListSource implements ListSource {
    @Override
    public List<ListEntry> buildList() {
      return Collections.emptyList();
    }
  }

  private class MergedListSource implements ListSource {

    private InterleavedListSource interleaved = new InterleavedListSource();

    @Override
    public List<ListEntry> buildList() {
      // The interleaved result is a fresh ArrayList, so appending to it is allowed.
      List<ListEntry> list = interleaved.buildList();
      // append tail ad entries
      int baseOffset = dataSource.dataSize();
      // Ads already placed among the data are skipped and the rest are appended in adIdAt
      // order. For example, with size 5 and 3 placed, ads 3 and 4 are added.
      int adItemOffset = dataSource.nativeCountBefore(baseOffset);
      for (int i = adItemOffset; i < dataSource.size(); i++) {
        list.add(ListEntry.ofNative(dataSource.adIdAt(i)));
      }
      return list;
    }
  }

  private interface ListSource {
    List<ListEntry> buildList();
  }

  private class DataOnlyListSource implements ListSource {
    @Override
    public List<ListEntry> buildList() {
      // data entries only
      List<ListEntry> result = new ArrayList<>(dataSource.dataSize());
      // Every data entry is kept in index order and no ad is inserted.
      for (int i = 0; i < dataSource.dataSize(); i++) {
        result.add(ListEntry.ofData(dataSource.dataIdAt(i), dataSource.timestampAt(i)));
      }
      return result;
    }
  }
}
