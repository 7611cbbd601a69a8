package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;

import java.util.ArrayList;

/**
 * Contains result data from super script synching.
 *
 */
public class SuperScriptSynchResult extends SynchResultBase {

    /** Synch super script */
    private DataSuperScriptSynch superScript;

    /** Synchronization result containers */
    private ArrayList scriptSecures;
    private ArrayList scriptErrors;
    private ArrayList fileSecures;
    private ArrayList fileErrors;

    /** Initializes data and empty collections  */
    public SuperScriptSynchResult(DataSuperScriptSynch superScript) {
        this.initLists();
        this.superScript = superScript;
    }

    public SuperScriptSynchResult(DataScriptSynchError error) {
        initLists();
        
        addScriptError(error);
    }
    
    /** Initializes synch result containers */
    protected void initLists() {
        super.initLists();
        
        scriptSecures = new ArrayList();
        scriptErrors = new ArrayList();
        fileSecures = new ArrayList();
        fileErrors = new ArrayList();
    }

    /** Returns true if no results from super script and files */
    public boolean isEmpty() {
        boolean result = scriptSecures.isEmpty() &
                fileSecures.isEmpty() &
                secures.isEmpty();

        return result;
    }

    /** Adds a script secure */
    public void addScriptSecure(DataScriptSynchSecure secure) {
        scriptSecures.add(secure);
    }

    /** Adds an script error */
    public void addScriptError(DataScriptSynchError error) {
        scriptErrors.add(error);
    }

    /** Returns the number of script secures in list */
    public int getScriptSecureCount() {
        return scriptSecures.size();
    }

    /** Returns the number of script errors in list */
    public int getScriptErrorCount() {
        return scriptErrors.size();
    }

    /** Returns array of script secures */
    public DataScriptSynchSecure[] getScriptSecures() {
        DataScriptSynchSecure[] result = new DataScriptSynchSecure[getScriptSecureCount()];
        scriptSecures.toArray(result);

        return result;
    }

    /** Returns array of script errors */
    public DataScriptSynchError[] getScriptErrors() {
        DataScriptSynchError[] result = new DataScriptSynchError[getScriptErrorCount()];
        scriptErrors.toArray(result);

        return result;
    }

    /** Adds a file secure */
    public void addFileSecure(DataFileSynchSecure secure) {
        fileSecures.add(secure);
    }

    /** Adds an file error */
    public void addFileError(DataFileSynchError error) {
        fileErrors.add(error);
    }

    /** Returns the number of file secures in list */
    public int getFileSecureCount() {
        return fileSecures.size();
    }

    /** Returns the number of file errors in list */
    public int getFileErrorCount() {
        return fileErrors.size();
    }

    /** Returns array of file secures */
    public DataFileSynchSecure[] getFileSecures() {
        DataFileSynchSecure[] result = new DataFileSynchSecure[getFileSecureCount()];
        fileSecures.toArray(result);

        return result;
    }

    /** Returns array of file errors */
    public DataFileSynchError[] getFileErrors() {
        DataFileSynchError[] result = new DataFileSynchError[getFileErrorCount()];
        fileErrors.toArray(result);

        return result;
    }
    
    /** Clears all lists */
    public void clearLists() {
        scriptSecures.clear();
        fileSecures.clear();
        secures.clear();
    }

    /** Returns the super script */
    public DataSuperScriptSynch getSuperScript() {
        return superScript;
    }

    public boolean hasResults() {
        boolean result = getScriptErrorCount() > 0 |
                getFileErrorCount() > 0 |
                getErrorCount() > 0;

        return result;
    }
}
