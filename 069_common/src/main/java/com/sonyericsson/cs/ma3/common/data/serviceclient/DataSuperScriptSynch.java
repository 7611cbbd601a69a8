package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The version of a main script: the top of a tree of script, file and icon versions.
 */
public class DataSuperScriptSynch extends DataScriptSynchSecure {

    private static final long serialVersionUID = 1L;
}
