/*
 * Serializable name and tag pair for a file security option, held in public fields that callers
 * can reassign after construction.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

public class DataFileSecurityOption implements Serializable
{
    private static final long serialVersionUID = 1L;

    public DataFileSecurityOption(String aName, String aTag)
    {
        this.aName = aName;
        this.aTag = aTag;
    }

    /* Public attributes */
    public String aName;
    public String aTag;
}
