package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.util.ArrayList;
import java.util.List;

/**
 * The version of a script, with the versions of its sub scripts, files and icons.
 */
public class DataScriptSynch extends DataScriptSynchResult {

    private static final long serialVersionUID = 1L;
    public long aScriptId;
    public long aDomainId;
    public long aScriptVersionNumber;
    public long aScriptLastUpdated;
    public DataScriptSynchResult[] aSubScripts;
    public DataFileSynchResult[] aFilesInScript;
    public DataIconSynchResult[] aIconsInScript;

    public long getScriptId() {
        return aScriptId;
    }

    public long getDomainId() {
        return aDomainId;
    }

    public long getScriptVersionNumber() {
        return aScriptVersionNumber;
    }

    public long getScriptLastUpdated() {
        return aScriptLastUpdated;
    }

    /**
     * @return the errors of this script's files and sub scripts, sub scripts' own errors included; a file that
     *         could not be synchronised is reported as an error of this script with the file's message
     */
    public List<DataScriptSynchError> getFileAndScriptSynchErrors() {
        List<DataScriptSynchError> errors = new ArrayList<DataScriptSynchError>();
        if (aFilesInScript != null) {
            for (DataFileSynchResult file : aFilesInScript) {
                if (file instanceof DataFileSynchError) {
                    DataScriptSynchError error = new DataScriptSynchError();
                    error.aScriptId = aScriptId;
                    error.aDomainId = aDomainId;
                    error.aErrorMessage = ((DataFileSynchError) file).aErrorMessage;
                    errors.add(error);
                }
            }
        }
        if (aSubScripts != null) {
            for (DataScriptSynchResult script : aSubScripts) {
                if (script instanceof DataScriptSynchError) {
                    errors.add((DataScriptSynchError) script);
                } else if (script instanceof DataScriptSynch) {
                    errors.addAll(((DataScriptSynch) script).getFileAndScriptSynchErrors());
                }
            }
        }
        return errors;
    }
}
