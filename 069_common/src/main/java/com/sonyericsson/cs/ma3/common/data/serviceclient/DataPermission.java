/*
 * Serializable pair of element tag and action tag, set by the constructor and read through two
 * getters or the public fields, which stay writable.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A permission of a user: an action on an element.
 */
public class DataPermission implements Serializable {

    private static final long serialVersionUID = 1L;
    public String aElementTag;
    public String aActionTag;

    public DataPermission(String aElementTag, String aActionTag) {
        this.aElementTag = aElementTag;
        this.aActionTag = aActionTag;
    }

    public String getElementTag() {
        return aElementTag;
    }

    public String getActionTag() {
        return aActionTag;
    }
}
