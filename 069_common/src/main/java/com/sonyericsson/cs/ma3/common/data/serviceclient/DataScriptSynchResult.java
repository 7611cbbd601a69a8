package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

public abstract class DataScriptSynchResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
