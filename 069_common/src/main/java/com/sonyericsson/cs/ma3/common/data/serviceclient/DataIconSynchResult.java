package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The answer of an icon synchronisation: a DataIconSynch or a DataIconSynchError.
 */
public abstract class DataIconSynchResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
