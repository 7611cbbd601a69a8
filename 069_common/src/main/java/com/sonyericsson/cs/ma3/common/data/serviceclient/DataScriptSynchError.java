package com.sonyericsson.cs.ma3.common.data.serviceclient;

public class DataScriptSynchError extends DataScriptSynchResult {

    private static final long serialVersionUID = 1L;
}
