/*
 * Serializable description of one script: its script and domain ids, version data, flags, its
 * rows, the identifiers it targets, and the names and dates of its service. The constructor takes
 * all eighteen fields in declaration order and stores them unchanged. Getters cover only some of
 * them, so the rest are read through the public fields.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A script of a service: its rows, the identifiers it applies to and the service it belongs to.
 */
public class DataScript implements Serializable {

    private static final long serialVersionUID = 1L;
    public long aScriptId;
    public long aDomainId;
    public String aScriptName;
    public long aMinAppVersion;
    public String aClientDescription;
    public boolean aOnlineOnly;
    public boolean aSendFeedback;
    public long aVersionNumber;
    public String aExcecutionExpression;
    public long aScriptLastUpdated;
    /**
     * Rows may be plain DataScriptRow objects or its subclasses for file, icon or sub-script rows;
     * the array is stored by reference and has no getter.
     */
    public DataScriptRow[] aScriptRows;
    public DataIdentifier[] aIdentifiers;
    public long aProductFormulaId;
    public String aDomainName;
    public String aServiceName;
    public boolean aIsTestScript;
    public long aServiceCreatedDate;
    public long aServiceLastModifiedDate;

    /**
     * Many parameters share a type, so swapped arguments still compile: aScriptId and aDomainId,
     * aVersionNumber and aScriptLastUpdated, and the two service dates are all long.
     */
    public DataScript(long aScriptId, long aDomainId, String aScriptName, long aMinAppVersion,
            String aClientDescription, boolean aOnlineOnly, boolean aSendFeedback, long aVersionNumber,
            String aExcecutionExpression, long aScriptLastUpdated, DataScriptRow[] aScriptRows,
            DataIdentifier[] aIdentifiers, long aProductFormulaId, String aDomainName, String aServiceName,
            boolean aIsTestScript, long aServiceCreatedDate, long aServiceLastModifiedDate) {
        this.aScriptId = aScriptId;
        this.aDomainId = aDomainId;
        this.aScriptName = aScriptName;
        this.aMinAppVersion = aMinAppVersion;
        this.aClientDescription = aClientDescription;
        this.aOnlineOnly = aOnlineOnly;
        this.aSendFeedback = aSendFeedback;
        this.aVersionNumber = aVersionNumber;
        this.aExcecutionExpression = aExcecutionExpression;
        this.aScriptLastUpdated = aScriptLastUpdated;
        this.aScriptRows = aScriptRows;
        this.aIdentifiers = aIdentifiers;
        this.aProductFormulaId = aProductFormulaId;
        this.aDomainName = aDomainName;
        this.aServiceName = aServiceName;
        this.aIsTestScript = aIsTestScript;
        this.aServiceCreatedDate = aServiceCreatedDate;
        this.aServiceLastModifiedDate = aServiceLastModifiedDate;
    }

    public long getScriptId() {
        return aScriptId;
    }

    public long getDomainId() {
        return aDomainId;
    }

    public String getScriptName() {
        return aScriptName;
    }

    public String getClientDescription() {
        return aClientDescription;
    }

    public long getVersionNumber() {
        return aVersionNumber;
    }

    public long getScriptLastUpdated() {
        return aScriptLastUpdated;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this script.
     */
    public DataIdentifier[] getIdentifiers() {
        return aIdentifiers;
    }

    public long getProductFormulaId() {
        return aProductFormulaId;
    }

    public String getDomainName() {
        return aDomainName;
    }

    public String getServiceName() {
        return aServiceName;
    }

    /**
     * aServiceCreatedDate has no getter; only the last modified date is exposed this way.
     */
    public long getServiceLastModifiedDate() {
        return aServiceLastModifiedDate;
    }

    public boolean isOnlineOnly() {
        return aOnlineOnly;
    }

    public boolean isTestScript() {
        return aIsTestScript;
    }
}
