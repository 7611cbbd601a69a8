/*
 * Gives ascending row-number order; rows with equal numbers compare as zero, so a stable sort
 * keeps their order.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

import java.util.Comparator;

/**
 * Orders script rows by their row number.
 */
class ScriptRowComparator implements Comparator<DataScriptRow> {

    @Override
    public int compare(final DataScriptRow first, final DataScriptRow second) {
        // Long.compare avoids subtraction overflow.
        return Long.compare(first.aRowNumber, second.aRowNumber);
    }
}
