package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The answer of a script synchronisation: a DataScriptSynch or a DataScriptSynchError.
 */
public abstract class DataScriptSynchResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
