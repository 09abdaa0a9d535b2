/*
 * Builds index tables for a list in which placeholder positions are mixed with real items. Each
 * table is computed from the highest span that the layout reports and from isPlaceholder, which is
 * queried at positions that may lie beyond getCount.
 */
package com.ixtafen.nativead;

class SpanIndexMapper {

    /**
     * An empty layout gets this one shared array back from every method.
     */
    private static final int[] EMPTY = new int[]{0};
    private ItemLayout source;

    interface ItemLayout {
        boolean isPlaceholder(int position);

        int getSpan(int position);

        int getCount();
    }

    SpanIndexMapper(ItemLayout itemLayout) {
        this.source = itemLayout;
    }

    private int maxIndex() {
        // Returns -1 when the layout has no items.
        int maxIndex = -1;
        for (int i = 0; i < source.getCount(); i++) {
            maxIndex = Math.max(source.getSpan(i), maxIndex);
        }
        return maxIndex;
    }

    int[] getOriginalIndices() {
        int maxIndex = maxIndex();
        if (maxIndex == -1) {
            return EMPTY;
        }
        // Entry k holds the number of placeholders before the k-th real position. With
        // placeholders at 1 and 3, positions 0, 2 and 4 give 0, 1 and 2.
        int[] result = new int[maxIndex - source.getCount() + 2];
        int index = 0;
        int i = 0;
        int adIndex = 0;
        while (i < result.length) {
            if (!source.isPlaceholder(adIndex)) {
                // not placeholder
                result[i++] = index;
            } else {
                // placeholder
                index++;
            }
            adIndex++;
        }

        return result;
    }

    int[] getPrefixCounts() {
        int maxIndex = maxIndex();
        if (maxIndex == -1) {
            return EMPTY;
        }
        // Entry i counts the placeholders at positions 0 through i, inclusive. With placeholders
        // at 1 and 3, the result is 0, 1, 1, 2, 2.
        int[] result = new int[maxIndex + 1];
        int index = 0;
        for (int i = 0; i < result.length; i++) {
            index += source.isPlaceholder(i) ? 1 : 0;
            result[i] = index;
        }
        return result;
    }

    int[] getSpanOffsets() {
        int maxIndex = maxIndex();
        if (maxIndex == -1) {
            return EMPTY;
        }
        // A real position gets the count of placeholders before it. With placeholders at 1 and 2,
        // the result is 0, 2, 2, 2, so position 3 gets 2.
        int[] result = new int[maxIndex + 1];
        int count = 0;
        int i = 0;
        while (i < result.length) {
            if (!source.isPlaceholder(i)) {
                result[i] = count;
                i++;
            } else {
                // a run of placeholders shares the offset that includes the whole run
                int num = countConsecutive(i);
                count += num;
                for (int j = i; j < i + num; j++) {
                    result[j] = count;
                }
                i += num;
            }
        }
        return result;
    }

    private int countConsecutive(int position) {
        int count = 0;
        int i = position;
        // Counts placeholders from position onward until the first real position.
        while (source.isPlaceholder(i)) {
            count++;
            i++;
        }
        return count;
    }

}
