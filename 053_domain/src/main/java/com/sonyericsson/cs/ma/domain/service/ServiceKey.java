package com.sonyericsson.cs.ma.domain.service;

/**
 * Identifies a service (script) by its script id and its domain id.
 */
public final class ServiceKey {

    private final long aScriptId;

    private final long aDomainId;

    /**
     * @param scriptId the script id (the primary id).
     * @param domainId the domain id (the secondary id).
     */
    public ServiceKey(final long scriptId, final long domainId) {
        aScriptId = scriptId;
        aDomainId = domainId;
    }

    public long getScriptId() {
        return aScriptId;
    }

    public long getDomainId() {
        return aDomainId;
    }

    public long getPrimaryId() {
        return aScriptId;
    }

    public long getSecondaryId() {
        return aDomainId;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof ServiceKey)) {
            return false;
        }
        final ServiceKey other = (ServiceKey) obj;
        return aScriptId == other.aScriptId && aDomainId == other.aDomainId;
    }

    @Override
    public int hashCode() {
        return (int) (aScriptId * 31 + aDomainId);
    }

    @Override
    public String toString() {
        return aScriptId + ":" + aDomainId;
    }
}
