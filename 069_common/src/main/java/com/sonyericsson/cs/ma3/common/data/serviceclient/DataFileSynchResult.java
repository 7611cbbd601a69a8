package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The answer of a file synchronisation: a DataFileSynch or a DataFileSynchError.
 */
public abstract class DataFileSynchResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
