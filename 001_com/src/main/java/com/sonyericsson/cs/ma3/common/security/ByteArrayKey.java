package com.sonyericsson.cs.ma3.common.security;

import java.security.Key;

/**
 * A key held as its raw bytes; the caller chooses the algorithm that uses it.
 */
public class ByteArrayKey implements Key {

    private static final long serialVersionUID = 1L;

    private final byte[] aKey;

    public ByteArrayKey(byte[] key) {
        aKey = key;
    }

    /**
     * @return null, the raw bytes name no algorithm
     */
    public String getAlgorithm() {
        return null;
    }

    public String getFormat() {
        return "RAW";
    }

    public byte[] getEncoded() {
        return aKey.clone();
    }
}
