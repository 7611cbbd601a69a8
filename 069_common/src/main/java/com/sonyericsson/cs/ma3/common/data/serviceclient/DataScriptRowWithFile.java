/*
 * Script row that also carries one file version, passing the six row fields to DataScriptRow and
 * keeping the file record.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * A script row that uses a file.
 */
public class DataScriptRowWithFile extends DataScriptRow {

    private static final long serialVersionUID = 1L;
    /**
     * Declared as DataFileSynch, so a DataFileSynchSecure with its pass can be stored here too.
     */
    public DataFileSynch aDataFileSynch;

    public DataScriptRowWithFile(String aScriptRowName, String aDisplayText, long aRowNumber,
            boolean aExitOnError, String aScriptMethodName, DataScriptRowParamValue[] aScriptRowParameters,
            DataFileSynch aDataFileSynch) {
        super(aScriptRowName, aDisplayText, aRowNumber, aExitOnError, aScriptMethodName, aScriptRowParameters);
        this.aDataFileSynch = aDataFileSynch;
    }
}
