package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A version of a script.
 */
public class DataScriptVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean aIsReleased;
}
