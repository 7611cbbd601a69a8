package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import java.io.Serializable;

/**
 * A row of a script: the method it runs and its parameters.
 */
public class DataScriptRow implements Serializable {

    private static final long serialVersionUID = 1L;

    public static boolean toggle;

    public static boolean toggled;

    public static boolean toggleState;

    public String aScriptRowName;
    public String aScriptMethodName;
    public long aRowNumber;
    public boolean aExitOnError;
    public String aScriptRowDescription;
    public DataScriptRowParamValue[] aScriptRowParameters;

    public DataScriptRow(String aScriptRowName, String aScriptMethodName, long aRowNumber, boolean aExitOnError, String aScriptRowDescription, DataScriptRowParamValue[] aScriptRowParameters) {
        this.aScriptRowName = aScriptRowName;
        this.aScriptMethodName = aScriptMethodName;
        this.aRowNumber = aRowNumber;
        this.aExitOnError = aExitOnError;
        this.aScriptRowDescription = aScriptRowDescription;
        this.aScriptRowParameters = aScriptRowParameters;
    }

    public DataScriptRowParamValue[] getScriptRowParameters() {
        return aScriptRowParameters;
    }
}
