package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;

import java.util.ArrayList;

/**
 * Superscript synch result.
 */
public class SynchResult extends IconSynchResult {
    /*
     * Synch stats.
     */
    private DataSuperScriptSynch superScriptSynch;
    private ArrayList<DataScriptSynchSecure> scriptSecures;
    private ArrayList<DataScriptSynchError> scriptErrors;
    private ArrayList<DataFileSynchSecure> fileSecures;
    private ArrayList<DataFileSynchError> fileErrors;

    /**
     * Creates new synch result.
     */
    public SynchResult(DataSuperScriptSynch superScriptSynch) {
        initLists();
        this.superScriptSynch = superScriptSynch;
    }

    /**
     * Creates new synch result.
     */
    public SynchResult(DataScriptSynchError scriptSynchError) {
        initLists();
        addScriptError(scriptSynchError);
    }

    /**
     * Initializes lists.
     */
    @Override
    protected void initLists() {
        super.initLists();
        scriptSecures = new ArrayList<DataScriptSynchSecure>();
        scriptErrors = new ArrayList<DataScriptSynchError>();
        fileSecures = new ArrayList<DataFileSynchSecure>();
        fileErrors = new ArrayList<DataFileSynchError>();
    }

    /**
     * Adds new secure app.
     * @param app new app
     */
    public void addScriptSecure(DataScriptSynchSecure app) {
        scriptSecures.add(app);
    }

    /**
     * Adds new erroneous app.
     * @param error App error.
     */
    public void addScriptError(DataScriptSynchError error) {
        scriptErrors.add(error);
    }

    /**
     * Gets secure app count.
     * @return secure app count
     */
    public int getScriptSecureCount() {
        return scriptSecures.size();
    }

    /**
     * Gets error count.
     * @return error count
     */
    public int getScriptErrorCount() {
        return scriptErrors.size();
    }

    /**
     * Tells whether a secure script has been added.
     * @return true if at least one secure script is held
     */
    public boolean hasScriptSecures() {
        return getScriptSecureCount() > 0;
    }

    /**
     * Gets secure apps.
     * @return secure apps.
     */
    public DataScriptSynchSecure[] getScriptSecures() {
        DataScriptSynchSecure[] data = new DataScriptSynchSecure[getScriptSecureCount()];
        scriptSecures.toArray(data);
        return data;
    }

    /**
     * Adds new secure file.
     * @param file new file
     */
    public void addFileSecure(DataFileSynchSecure file) {
        fileSecures.add(file);
    }

    /**
     * Adds new erroneous file.
     * @param error File error.
     */
    public void addFileError(DataFileSynchError error) {
        fileErrors.add(error);
    }

    /**
     * Gets secure file count.
     * @return secure file count
     */
    public int getFileSecureCount() {
        return fileSecures.size();
    }

    /**
     * Gets error count.
     * @return error count
     */
    public int getFileErrorCount() {
        return fileErrors.size();
    }

    /**
     * Gets secure files.
     * @return secure files.
     */
    public DataFileSynchSecure[] getFileSecures() {
        DataFileSynchSecure[] data = new DataFileSynchSecure[getFileSecureCount()];
        fileSecures.toArray(data);
        return data;
    }

    /**
     * Gets superscript synch statistics.
     * @return superscript synch statistics.
     */
    public DataSuperScriptSynch getSuperScriptSynch() {
        return superScriptSynch;
    }

    /**
     * Checks if synchronization has errors.
     *
     * @return true if synch has errors.
     */
    @Override
    public boolean hasErrors() {
        return getScriptErrorCount() > 0 || getFileErrorCount() > 0 || getErrorCount() > 0;
    }
}
