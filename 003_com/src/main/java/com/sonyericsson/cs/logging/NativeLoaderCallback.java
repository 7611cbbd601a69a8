package com.sonyericsson.cs.logging;

/**
 * The context that the loading of a native library is logged in.
 */
public class NativeLoaderCallback extends LogContext {

    /**
     * Creates a context holding one value.
     *
     * @param pKey the name of the value
     * @param pValue the value
     */
    public NativeLoaderCallback(String pKey, String pValue) {
        super(pKey, pValue);
    }
}
