package com.sonyericsson.cs.generic.util;

import java.util.Collection;
import java.util.Map;

/**
 * Helpers for collections.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Removes the entries of a map whose keys are not among the given ones.
     *
     * @param map the map to change
     * @param keys the keys to keep
     */
    public static void retainKeys(Map<?, ?> map, Collection<?> keys) {
        map.keySet().retainAll(keys);
    }
}
