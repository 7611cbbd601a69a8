/*
 * Serializable pair of a format name and a tag, held in public mutable fields that the constructor
 * sets.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

public class DataFileFormat implements Serializable
{
    private static final long serialVersionUID = 1L;

    public DataFileFormat(String name, String tag)
    {
        aName = name;
        aTag = tag;
    }

    /* Public attributes */
    public String aName;
    public String aTag;
}
