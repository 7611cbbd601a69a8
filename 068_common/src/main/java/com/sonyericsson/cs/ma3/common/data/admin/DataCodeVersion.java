/*
 * Holds whether a code version is released; setReleased writes the public aIsReleased field, which
 * callers may also set directly.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A version of a code.
 */
public class DataCodeVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean aIsReleased;

    public void setReleased(boolean released) {
        this.aIsReleased = released;
    }
}
