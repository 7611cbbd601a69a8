/*
 * Gives each synch result shared lists of icon secures and icon errors. Subclasses must call
 * initLists before any add or count call and decide in hasErrors what counts as failure.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;

import java.util.ArrayList;

public abstract class SynchResultBase {
    protected ArrayList<DataIconSynchSecure> secures;
    protected ArrayList<DataIconSynchError> errors;

    /**
     * Until this runs, both lists are null, so addSecure, addError, errorCount and getSecures
     * would throw a NullPointerException. Calling it again discards anything already added.
     */
    protected void initLists() {
        secures = new ArrayList<DataIconSynchSecure>();
        errors = new ArrayList<DataIconSynchError>();
    }

    public void addSecure(DataIconSynchSecure secure) {
        secures.add(secure);
    }

    public void addError(DataIconSynchError error) {
        errors.add(error);
    }

    public int errorCount() {
        return errors.size();
    }

    public DataIconSynchSecure[] getSecures() {
        final DataIconSynchSecure[] retArray = new DataIconSynchSecure[secures.size()];
        secures.toArray(retArray);
        return retArray;
    }

    public abstract boolean hasErrors();

}
