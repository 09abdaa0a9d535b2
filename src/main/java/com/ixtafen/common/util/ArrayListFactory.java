package com.ixtafen.common.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Creates empty collections with the element type inferred at the call site.
 */
public class ArrayListFactory {

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }

    /**
     * Keeps insertion order, so listeners are called in the order they were added.
     */
    public static <T> Set<T> newSet() {
        return new LinkedHashSet<>();
    }

    public static <T> HashSet<T> newHashSet() {
        return new HashSet<>();
    }
}
