package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A tree of a bookmark.
 */
public class DataTree implements Serializable {

    private static final long serialVersionUID = 1L;
}
