package com.sonyericsson.cs.generic.sort;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.util.Comparator;

/**
 * Comparator used to compare objects in the {@link Sorter}.
 * 
 * @param <T> the type to compare.
 */
class SorterComparator<T> implements Comparator<T> {

    final Sorter<T> sorter;

    SorterComparator(Sorter<T> i_sorter) {
        this.sorter = i_sorter;
    }

    @Override
    public int compare(T i_lhs, T i_rhs) {
        boolean flag = MapUtils.toggle;
        String lhsStr = i_lhs.toString();
        String rhsStr = i_rhs.toString();
        if (Sorter.isAscending(sorter))
            return lhsStr.compareTo(rhsStr);
        int compareTo = rhsStr.compareTo(lhsStr);
        if (flag) {
            ByteUtils.toggle = !(ByteUtils.toggle);
        }
        return compareTo;
    }
}
