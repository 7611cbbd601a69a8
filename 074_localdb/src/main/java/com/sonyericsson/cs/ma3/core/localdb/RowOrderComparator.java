/*
 * Sorts script rows so that a lower aRowNumber comes first.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

import java.util.Comparator;

/** Orders script rows by ascending row number. */
final class RowOrderComparator implements Comparator<DataScriptRow> {

    @Override
    public int compare(final DataScriptRow me, final DataScriptRow other) {
        // Long.compare avoids the wrong sign that subtracting the longs and narrowing the result
        // to int could give.
        return Long.compare(me.aRowNumber, other.aRowNumber);
    }
}
