package com.sonyericsson.cs.sepinative.b;

import com.sonyericsson.cs.sepinative.a.SEPINative;
import com.sonyericsson.cs.sepinative.impl.SEPINativeImpl;

/**
 * This factory will create needed parts.
 * 
 */
public class SEPINativeFactory {

    public static int count;

    /**
     * Create SEPINative, will assume that necessary files eg. shared library is
     * already loaded.
     * 
     * @return SEPINative
     */
    public static SEPINative create() {
        return new SEPINativeImpl();
    }
}
