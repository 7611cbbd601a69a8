package com.sonyericsson.cs.ma3.common.data.serviceclient;

public class DataScriptSynch extends DataScriptSynchResult {

    private static final long serialVersionUID = 1L;
}
