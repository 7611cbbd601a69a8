/*
 * Holds a service's id and version as an immutable value pair. Two instances are equal only when
 * both numbers match, and they print as "id/version".
 */
package com.sonyericsson.cs.ma.domain.service;

/**
 * Identifies a service by its id and version.
 */
public final class ServiceId {

    private final long aId;

    private final long aVersion;

    public ServiceId(final long id, final long version) {
        aId = id;
        aVersion = version;
    }

    public long getId() {
        return aId;
    }

    public long getVersion() {
        return aVersion;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof ServiceId)) {
            return false;
        }
        final ServiceId other = (ServiceId) obj;
        return aId == other.aId && aVersion == other.aVersion;
    }

    @Override
    public int hashCode() {
        // Mixes both numbers, so equal pairs hash alike; for example, id 2 and version 5 give
        // 2*31+5 = 67. A larger sum keeps only its low 32 bits.
        return (int) (aId * 31 + aVersion);
    }

    @Override
    public String toString() {
        return aId + "/" + aVersion;
    }
}
