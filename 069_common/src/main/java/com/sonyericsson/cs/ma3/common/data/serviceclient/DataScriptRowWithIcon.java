/*
 * Script row that also names an icon by id; the six row fields go to DataScriptRow unchanged.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * A script row that shows an icon.
 */
public class DataScriptRowWithIcon extends DataScriptRow {

    private static final long serialVersionUID = 1L;
    /**
     * Holds only the icon id, not the image bytes that DataIcon carries.
     */
    public long aIconId;

    public DataScriptRowWithIcon(String aScriptRowName, String aDisplayText, long aRowNumber,
            boolean aExitOnError, String aScriptMethodName, DataScriptRowParamValue[] aScriptRowParameters,
            long aIconId) {
        super(aScriptRowName, aDisplayText, aRowNumber, aExitOnError, aScriptMethodName, aScriptRowParameters);
        this.aIconId = aIconId;
    }
}
