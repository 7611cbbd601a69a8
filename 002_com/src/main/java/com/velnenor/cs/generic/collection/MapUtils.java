package com.velnenor.cs.generic.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility methods for maps.
 */
public class MapUtils {

    /**
     * Puts the value into a map which has List as value. Avoids having to create the lists when
     * populating a map.
     *
     * @param map the map to put into
     * @param key the key
     * @param value the value to add to the list
     * @param <K>
     *            Key type
     * @param <V>
     *            Value type
     */
    public static <K, V> void putInMapWithList(Map<K, List<V>> map, K key, V value) {
        List<V> list = map.get(key);
        // The first value for a key creates the list. A key explicitly mapped to null also gets a
        // fresh list.
        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
        }
        // Later calls append to the same stored list, so duplicates are kept.
        list.add(value);
    }

    /**
     * Removes all keys from specified map which are not specified in the keys set parameter.
     *
     * @param map the map to iterate through
     * @param keys the keys of interest
     * @param <K>
     *            Key type
     * @param <V>
     *            Value type
     */

    public static <K, V> void filterMap(Map<K, V> map, Set<K> keys) {
        for (Iterator<K> it = map.keySet().iterator(); it.hasNext();) {
            K key = it.next();
            if (!keys.contains(key)) {
                // Removing through the iterator avoids ConcurrentModificationException, and
                // removing from keySet removes the map entry. An empty keys set clears the map.
                it.remove();
            }
        }
    }

    /**
     * Intentionally private. Never instantiated.
     */
    private MapUtils() {
    }

}
