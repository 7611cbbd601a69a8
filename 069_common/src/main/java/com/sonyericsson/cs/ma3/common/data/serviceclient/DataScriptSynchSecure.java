package com.sonyericsson.cs.ma3.common.data.serviceclient;

public class DataScriptSynchSecure extends DataScriptSynch {

    private static final long serialVersionUID = 1L;
}
