/*
 * Pairs a script's list information with a set of revision identifiers as a serialisable value;
 * the constructor stores both references and the getters return them unchanged.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.util.Set;

/**
 * A script that updates a device, and the revisions it updates to.
 */
public class DataUpdateScript implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataScriptListInfo aDataScriptListInfo;
    /**
     * This is the caller's set itself, so the getter hands out that same mutable set.
     */
    public Set<DataIdentifier> aRevisionIdentifiers;

    public DataUpdateScript(DataScriptListInfo aDataScriptListInfo, Set<DataIdentifier> aRevisionIdentifiers) {
        this.aDataScriptListInfo = aDataScriptListInfo;
        this.aRevisionIdentifiers = aRevisionIdentifiers;
    }

    public DataScriptListInfo getDataScriptListInfo() {
        return aDataScriptListInfo;
    }

    public Set<DataIdentifier> getRevisionIdentifiers() {
        return aRevisionIdentifiers;
    }
}
