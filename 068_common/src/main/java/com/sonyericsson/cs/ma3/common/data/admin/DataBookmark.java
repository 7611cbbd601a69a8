package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Holds the trees of a bookmark.
 */
public class DataBookmark  implements Serializable {

    private static final long serialVersionUID = 1L;

    public DataTree[] aTrees;


    /**
     * Constructor
     */
    public DataBookmark(DataTree[] trees) {
          // The array is kept by reference, not copied.
          this.aTrees = trees;
    }

}
