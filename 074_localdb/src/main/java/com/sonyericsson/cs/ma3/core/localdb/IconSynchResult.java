package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;

import java.util.ArrayList;

/**
 * Base class for result data sets.
 * 
 * @see ProductSynchResult
 */
public abstract class IconSynchResult {

    /** List of all gathered SECURE icons. */
    protected ArrayList<DataIconSynchSecure> secures;

    /** List of all gathered ERROR icons. */
    protected ArrayList<DataIconSynchError> errors;

    /** Helper method for lists initialization. */
    protected void initLists() {
        secures = new ArrayList<DataIconSynchSecure>();
        errors = new ArrayList<DataIconSynchError>();
    }

    /** 
     * Adds a secured icon.
     * 
     * @param icon the icon
     */
    public void addSecure(final DataIconSynchSecure icon) {
        secures.add(icon);
    }

    /** 
     * Adds an errorneous icon.
     * 
     * @param icon the icon
     */
    public void addError(final DataIconSynchError icon) {
        errors.add(icon);
    }

    /**
     * Returns whether there are errors.
     * 
     * @return whether errors
     */
    public abstract boolean hasErrors();

    /**
     * Returns number of errors.
     * 
     * @return number as integer
     */
    public int getErrorCount() {
        return errors.size();
    }

    /**
     * Returns list of secured icons.
     * 
     * @return list of secured icons
     */
    public DataIconSynchSecure[] getSecures() {
        DataIconSynchSecure[] secureList = new DataIconSynchSecure[secures.size()];
        secures.toArray(secureList);
        return secureList;
    }
}
