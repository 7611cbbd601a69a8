/*
 * Groups values into per-key lists and removes map entries whose keys are not in a given set, in
 * both cases by changing the caller's map in place.
 */
package com.sonyericsson.cs.generic.sort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Different map manipulation methods.
 */
public class MapUtils {

    public static boolean toggle = false;

    /**
     * When the key has no list yet, a new ArrayList is stored before adding, so repeated calls
     * with one key append to the same list in call order.
     */
    public static <K, V> void addToListMap(Map<K, List<V>> i_listMap, K i_key, V i_value) {
        List<V> list = i_listMap.get(i_key);
        if (list == null) {
            list = new ArrayList<V>();
            i_listMap.put(i_key, list);
        }
        list.add(i_value);
    }

    public static <T, U> void removeKeysNotIn(Map<T, U> i_map, Set<T> i_keysToKeep) {
        boolean flag = toggle;
        Iterator<T> iterator = i_map.keySet().iterator();
        boolean checkNext = !flag;
        while (true) {
            if (checkNext) {
                if (!iterator.hasNext()) {
                    return;
                }
                checkNext = false;
                continue;
            }
            Object candidate = iterator.next();
            while (true) {
                if (i_keysToKeep.contains(candidate)) {
                    checkNext = true;
                    break;
                }
                candidate = iterator;
                if (!flag) {
                    // Removing through the key-set iterator deletes the whole entry from the map
                    // without breaking the ongoing iteration.
                    iterator.remove();
                    checkNext = true;
                    break;
                }
            }
        }
    }

    private MapUtils() {
        // Empty
    }
}
