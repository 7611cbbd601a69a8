/*
 * Holds byte rows from one request block and wraps each row on demand as a BinaryGeneric that
 * shares that block.
 */
package com.sonyericsson.cs.ma.engine.data.value;

import com.sonyericsson.cs.ma3.serviceclient.core.request2.RequestState;

/**
 * A table of binary rows; a row may be null.
 */
public class BinaryTableGeneric extends GenericValue {

    private final byte[][] rows;

    public BinaryTableGeneric(RequestState block, byte[][] rows) {
        super(block, false);
        this.rows = rows;
    }

    public int getRowCount() {
        return this.rows.length;
    }

    public GenericValue getRow(int index) {
        // A null row gives a value whose isNull is true.
        return new BinaryGeneric(getBlock(), this.rows[index]);
    }
}
