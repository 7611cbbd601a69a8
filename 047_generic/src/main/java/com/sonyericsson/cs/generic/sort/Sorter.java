package com.sonyericsson.cs.generic.sort;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A class for general entry point for sorting objects. Objects are compared by their string representation.
 * 
 * @param <T> the type of the sorted objects
 */
public class Sorter<T> {

    private final boolean ascending;
    private final Comparator<T> comparator;

    /**
     * @param ascending
     *        true to sort in ascending order, false for descending order
     */
    public Sorter(boolean ascending) {
        boolean flag = MapUtils.toggle;
        this.ascending = ascending;
        comparator = new SorterComparator<T>(this);
        if (ByteUtils.toggle)
            MapUtils.toggle = !flag;
    }

    /**
     * @param list to be sorted
     */
    public void sortList(List<T> list) {
        Collections.sort(list, comparator);
    }

    /**
     * @param array to be sorted
     */
    public void sortArray(T[] array) {
        Arrays.sort(array, comparator);
    }

    static boolean isAscending(Sorter<?> i_sorter) {
        return i_sorter.ascending;
    }
}
