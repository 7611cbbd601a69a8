package com.sonyericsson.cs.logging.log4jExtension;

import java.io.Serializable;

/**
 * Written last in every object log file: holds the number of objects written before it.
 */
public class EOF implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int aNbrOfObjects;

    /**
     * @param pNbrOfObjects the number of objects written before this one
     */
    public EOF(int pNbrOfObjects) {
        aNbrOfObjects = pNbrOfObjects;
    }
}
