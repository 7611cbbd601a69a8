package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A type of file: its tag and its name.
 */
public class DataFileType implements Serializable {

    private static final long serialVersionUID = 1L;
    public String aTag;
    public String aName;

    public DataFileType(String aTag, String aName) {
        this.aTag = aTag;
        this.aName = aName;
    }
}
