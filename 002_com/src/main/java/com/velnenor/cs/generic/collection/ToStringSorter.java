package com.velnenor.cs.generic.collection;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Convenience class for sorting objects using alphabetical ordering of the result from there
 * toString methods.
 *
 * @param <T>
 *            element type
 */
public class ToStringSorter<T> {

    private final boolean ascending;
    private final Comparator<T> comparator;

    /**
     * @param ascending
     *            ascending order if true, else descending
     */
    public ToStringSorter(boolean ascending) {
        this.ascending = ascending;
        // ascending is final, so a sorter's direction is fixed for its lifetime.
        this.comparator = new ToStringComparator();
    }

    /**
     * Sorts using the result from their toString methods.
     *
     * @param list
     *            list to sort
     */
    public void sort(List<T> list) {
        Collections.sort(list, comparator);
    }

    /**
     * Sorts using the result from their toString methods.
     *
     * @param array
     *            array to sort
     */
    public void sort(T[] array) {
        Arrays.sort(array, comparator);
    }

    /**
     * Inner class that compares using toString results.
     */
    private class ToStringComparator implements Comparator<T> {
        @Override
        public int compare(T o1, T o2) {
            // A null element, or a null toString result, throws NullPointerException.
            String s1 = o1.toString();
            String s2 = o2.toString();
            if (ascending) {
                // String.compareTo compares UTF-16 code units, so ordering is case-sensitive:
                // "Zebra" sorts before "apple".
                return s1.compareTo(s2);
            } else {
                // Descending swaps the operands instead of negating the result. Both sorts are
                // stable, so elements with equal strings keep their relative order.
                return s2.compareTo(s1);
            }
        }
    }

}
