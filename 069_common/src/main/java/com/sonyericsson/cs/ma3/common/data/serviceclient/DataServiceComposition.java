/*
 * Serializable service record with ids, names, type, code, configuration id, attribute and file
 * maps, identifiers, flags and a last-updated time. It has no constructor, so fields start at 0,
 * false or null and are assigned directly. Each field has a getter that returns the stored value
 * or reference.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.util.Map;

/**
 * A service as the server composes it: its code, configuration, files and the identifiers it applies to.
 */
public class DataServiceComposition implements Serializable {

    private static final long serialVersionUID = 1L;
    public long aServiceId;
    public long aDomainId;
    public String aServiceName;
    public String aServiceDescription;
    public String aDomainName;
    public String aServiceType;
    public String aCode;
    public long aConfigurationId;
    public Map<String, DataConfigurationAttribute> aAttributes;
    /**
     * Values are declared as DataFileSynch, so subclasses such as DataFileSynchSecure may be
     * stored; no rule on the string keys is imposed here.
     */
    public Map<String, DataFileSynch> aFileAttributes;
    public DataIdentifier[] aDataIdentifier;
    public long aPidfId;
    public long aLastUpdated;
    public boolean aOnlineOnly;
    public boolean aTestVersion;

    public long getServiceId() {
        return aServiceId;
    }

    public long getDomainId() {
        return aDomainId;
    }

    public String getServiceName() {
        return aServiceName;
    }

    public String getServiceDescription() {
        return aServiceDescription;
    }

    public String getDomainName() {
        return aDomainName;
    }

    public String getServiceType() {
        return aServiceType;
    }

    public String getCode() {
        return aCode;
    }

    public long getConfigurationId() {
        return aConfigurationId;
    }

    /**
     * Returns the stored map itself, or null if it was never set, so changes made through it alter
     * this object.
     */
    public Map<String, DataConfigurationAttribute> getAttributes() {
        return aAttributes;
    }

    public Map<String, DataFileSynch> getFileAttributes() {
        return aFileAttributes;
    }

    public DataIdentifier[] getDataIdentifier() {
        return aDataIdentifier;
    }

    public long getPidfId() {
        return aPidfId;
    }

    public long getLastUpdated() {
        return aLastUpdated;
    }

    public boolean isOnlineOnly() {
        return aOnlineOnly;
    }

    public boolean isTestVersion() {
        return aTestVersion;
    }
}
