package com.sonyericsson.cs.ma3.serviceclient.core.script.cache.size;

/**
 * The size class of a script row's transfer, which gives the units of work the row adds to the script's
 * progress. The rows name only {@link #SMALL}; how much work each size is, is named nowhere, so a small
 * transfer counts as one unit (a named gap).
 */
public enum TransferSize {

    /** A transfer of a few units, such as one Trim Area partition. */
    SMALL(1);

    private final int unitsOfWork;

    TransferSize(final int unitsOfWork) {
        this.unitsOfWork = unitsOfWork;
    }

    /**
     * @return the units of work of a transfer of this size
     */
    public int getUnitsOfWork() {
        return this.unitsOfWork;
    }
}
