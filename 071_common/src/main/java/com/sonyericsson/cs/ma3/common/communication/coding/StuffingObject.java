/*
 * Serializable holder of a byte array, with a factory that builds an instance whose array has the
 * requested length and every byte set to the same value.
 */
package com.sonyericsson.cs.ma3.common.communication.coding;

import java.io.Serializable;

public class StuffingObject implements Serializable {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("unused")
    private byte[] aData;

    public StuffingObject() {
        // DO NOTHING, aData stays null.
    }

    public StuffingObject(final byte[] data) {
        // Keeps the caller's array reference without copying it.
        aData = data;
    }

    /**
     * A negative count makes the array allocation throw NegativeArraySizeException, and zero
     * yields an empty array.
     */
    public static StuffingObject newObject(final int numAlternatingBytes) {
        byte[] partialject = new byte[numAlternatingBytes];
        for (int i = 0; i < partialject.length; i++) {
            // 0x55: alternating bit pattern 01010101
            partialject[i] = 85;
        }
        return new StuffingObject(partialject);
    }
}
