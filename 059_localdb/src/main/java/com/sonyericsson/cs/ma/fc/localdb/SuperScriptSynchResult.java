/*
 * Collects the outcome of one superscript synch. It keeps the icon lists from the base class plus
 * separate secure and error lists for scripts and for files. Callers build it from either a
 * superscript synch or a single script error, add entries as they arrive, then read the secure
 * arrays and counts and ask hasErrors.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;

import java.util.ArrayList;

public class SuperScriptSynchResult extends SynchResultBase {
    private DataSuperScriptSynch superScriptSynch;
    private ArrayList<DataScriptSynchSecure> scriptSecures;
    private ArrayList<DataScriptSynchError> scriptErrors;
    private ArrayList<DataFileSynchSecure> fileSecures;
    private ArrayList<DataFileSynchError> fileErrors;

    /**
     * Constructor!
     * 
     * @param superScriptSynch the superscript synch
     */
    public SuperScriptSynchResult(DataSuperScriptSynch superScriptSynch) {
        initLists();
        this.superScriptSynch = superScriptSynch;
    }

    /**
     * Constructor!
     * 
     * @param error the script synch error
     */
    public SuperScriptSynchResult(DataScriptSynchError error) {
        // superScriptSynch stays null on this path, so getSuperScriptSynch returns null and the
        // result starts with one script error.
        initLists();
        addScriptError(error);
    }

    @Override
    protected void initLists() {
        // The base lists must be created here, because the constructors call only this override.
        // Without this call, addSecure, addError and errorCount would hit null fields.
        super.initLists();

        scriptSecures = new ArrayList<DataScriptSynchSecure>();
        scriptErrors = new ArrayList<DataScriptSynchError>();
        fileSecures = new ArrayList<DataFileSynchSecure>();
        fileErrors = new ArrayList<DataFileSynchError>();
    }

    public void addScriptSecure(DataScriptSynchSecure secure) {
        scriptSecures.add(secure);
    }

    public void addScriptError(DataScriptSynchError error) {
        scriptErrors.add(error);
    }

    public int scriptSecureCount() {
        return scriptSecures.size();
    }

    public int scriptErrorCount() {
        return scriptErrors.size();
    }

    public DataScriptSynchSecure[] getScriptSecures() {
        // The array is sized to the current count, so toArray fills it in place. The caller gets a
        // new array, and changing it leaves the list as it was.
        final DataScriptSynchSecure[] retArray = new DataScriptSynchSecure[scriptSecureCount()];
        scriptSecures.toArray(retArray);
        return retArray;
    }

    public void addFileSecure(DataFileSynchSecure secure) {
        fileSecures.add(secure);
    }

    public void addFileError(DataFileSynchError error) {
        fileErrors.add(error);
    }

    public int fileSecureCount() {
        return fileSecures.size();
    }

    public int fileErrorCount() {
        return fileErrors.size();
    }

    public DataFileSynchSecure[] getFileSecures() {
        // Built the same way as getScriptSecures. With no file secures recorded, this returns an
        // empty array rather than null.
        final DataFileSynchSecure[] retArray = new DataFileSynchSecure[fileSecureCount()];
        fileSecures.toArray(retArray);
        return retArray;
    }

    public DataSuperScriptSynch getSuperScriptSynch() {
        return this.superScriptSynch;
    }

    @Override
    public boolean hasErrors() {
        // Errors in any of the three error lists count. For example, zero script errors, one file
        // error and zero icon errors still give true. Secure entries never make the result false.
        if (scriptErrorCount() > 0 || fileErrorCount() > 0 || errorCount() > 0) {
            return true;
        }
        return false;
    }

}
