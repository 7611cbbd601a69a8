package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;

import java.util.ArrayList;

/**
 * Base class for synch results.
 *
 */
public abstract class SynchResultBase {

    /** Synchronization result containers */
    protected ArrayList secures;
    protected ArrayList errors;


    /** Initializes synch result containers */
    protected void initLists() {
        secures = new ArrayList();
        errors = new ArrayList();
    }

    public abstract boolean hasResults();

    /** Adds a secure */
    public void addSecure(DataIconSynchSecure secure) {
        secures.add(secure);
    }

    /** Adds an error */
    public void addError(DataIconSynchError error) {
        errors.add(error);
    }

    /** Returns the number of secures in list */
    public int getSecureCount() {
        return secures.size();
    }

    /** Returns the number of errors in list */
    public int getErrorCount() {
        return errors.size();
    }

    /** Returns array of secures */
    public DataIconSynchSecure[] getSecures() {
        DataIconSynchSecure[] result = new DataIconSynchSecure[getSecureCount()];
        secures.toArray(result);

        return result;
    }

    /** Returns array of errors */
    public DataIconSynchError[] getErrors() {
        DataIconSynchError[] result = new DataIconSynchError[getErrorCount()];
        errors.toArray(result);

        return result;
    }
}
