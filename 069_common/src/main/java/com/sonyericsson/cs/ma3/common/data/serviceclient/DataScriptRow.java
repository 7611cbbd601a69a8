/*
 * Serializable script row naming a method to run with its parameters, row number, display text and
 * exit-on-error flag; subclasses add a file, an icon or a sub-script reference.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import java.io.Serializable;

/**
 * A row of a script: the method it runs and its parameters.
 */
public class DataScriptRow implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The four static flags below belong to the class, not to a row: every instance shares them,
     * and Java serialization does not write them.
     */
    public static boolean toggle;

    public static boolean toggled;

    public static boolean toggleState;

    public static boolean sFlipFlag;

    public String aScriptRowName;
    public String aDisplayText;
    public long aRowNumber;
    public boolean aExitOnError;
    public String aScriptMethodName;
    public DataScriptRowParamValue[] aScriptRowParameters;

    public DataScriptRow(String aScriptRowName, String aDisplayText, long aRowNumber, boolean aExitOnError,
            String aScriptMethodName, DataScriptRowParamValue[] aScriptRowParameters) {
        this.aScriptRowName = aScriptRowName;
        this.aDisplayText = aDisplayText;
        this.aRowNumber = aRowNumber;
        this.aExitOnError = aExitOnError;
        this.aScriptMethodName = aScriptMethodName;
        this.aScriptRowParameters = aScriptRowParameters;
    }

    /**
     * Returns the stored parameter array itself, not a copy.
     */
    public DataScriptRowParamValue[] getScriptRowParameters() {
        return aScriptRowParameters;
    }
}
