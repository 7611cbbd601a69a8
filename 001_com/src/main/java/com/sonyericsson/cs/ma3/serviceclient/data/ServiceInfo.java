/*
 * Adapts one entry of the server's search list to the client API's service view: each getter reads
 * one field of the wrapped entry when called, so the object shows the entry as it is at that
 * moment, and nothing is cached here.
 */
package com.sonyericsson.cs.ma3.serviceclient.data;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;

/**
 * A service found on the server, as the server's search list tells of it.
 */
public class ServiceInfo implements com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo {

    private final DataScriptListInfo info;

    /**
     * The entry must not be null, since every getter but the last two dereferences it.
     */
    public ServiceInfo(final DataScriptListInfo info) {
        this.info = info;
    }

    @Override
    public long getId() {
        return info.aServiceId;
    }

    @Override
    public long getScriptId() {
        return info.aScriptId;
    }

    @Override
    public DataScriptDomainId getDomainId() {
        // Builds a new domain id on each call from the entry's script id and domain id.
        return new DataScriptDomainId(info.aScriptId, info.aDomainId);
    }

    @Override
    public String getIdentifierValue() {
        return info.aServiceName;
    }

    @Override
    public DataIdentifier[] getIdentifiers() {
        // An entry without identifiers yields an empty array, so callers never get null here.
        return info.aIdentifiers == null ? new DataIdentifier[0] : info.aIdentifiers;
    }

    @Override
    public String getMetaInfo() {
        return info.aClientDescription;
    }

    @Override
    public String getProviderId() {
        return info.aDomainName;
    }

    @Override
    public long getStartTime() {
        return info.aCreatedDate;
    }

    @Override
    public long getEndTime() {
        return info.aLastModifiedDate;
    }

    /**
     * @return null: the search list names no icon
     */
    @Override
    public String getIconLink() {
        return null;
    }

    /**
     * @return false: the search list carries no such flag
     */
    @Override
    public boolean isExplicit() {
        return false;
    }
}
