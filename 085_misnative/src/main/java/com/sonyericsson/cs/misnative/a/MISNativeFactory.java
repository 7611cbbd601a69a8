package com.sonyericsson.cs.misnative.a;

import com.sonyericsson.cs.misnative.api.MISNative;
import com.sonyericsson.cs.misnative.impl.MISNativeImpl;

/**
 * Factory for MISNative implementations.
 */
public class MISNativeFactory
{
    public static boolean flag;

    /**
     * Creates an instance of MISNative.
     * @return the native implementation instance
     */
    public static MISNative create() {
        return new MISNativeImpl();
    }
}
