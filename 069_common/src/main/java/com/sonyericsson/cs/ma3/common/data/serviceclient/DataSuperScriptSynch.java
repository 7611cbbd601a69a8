package com.sonyericsson.cs.ma3.common.data.serviceclient;

public class DataSuperScriptSynch extends DataScriptSynchSecure {

    private static final long serialVersionUID = 1L;
}
