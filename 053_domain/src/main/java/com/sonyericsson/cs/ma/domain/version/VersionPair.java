/*
 * Immutable pair of a detected and a recorded SoftwareVersion, given to ReleaseNotesService for a
 * device's current and target software; two pairs are equal only when both members are equal.
 */
package com.sonyericsson.cs.ma.domain.version;

/**
 * The software version a device runs together with the one recorded for it.
 */
public final class VersionPair {

    private final SoftwareVersion aDetected;

    private final SoftwareVersion aRecorded;

    /**
     * Both versions must be non-null, because equals and hashCode call methods on them.
     */
    public VersionPair(final SoftwareVersion detected, final SoftwareVersion recorded) {
        aDetected = detected;
        aRecorded = recorded;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof VersionPair)) {
            return false;
        }
        final VersionPair other = (VersionPair) obj;
        return aDetected.equals(other.aDetected) && aRecorded.equals(other.aRecorded);
    }

    @Override
    public int hashCode() {
        return aDetected.hashCode() * 31 + aRecorded.hashCode();
    }
}
