/*
 * Orders Long keys by numeric value for the row-number map in SizeTracker; the stored owner takes
 * no part in comparing.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.runner;

import java.util.Comparator;

final class LongComparator implements Comparator {
    final SizeTracker owner;

    LongComparator(SizeTracker theOwner) {
        owner = theOwner;
    }

    @Override
    public int compare(Object left, Object right) {

        return Long.compare(((Long) left).longValue(), ((Long) right).longValue());
    }
}
