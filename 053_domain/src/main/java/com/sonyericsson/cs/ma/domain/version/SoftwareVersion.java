/*
 * Immutable value of three nullable strings (name, build and number) compared field by field,
 * where a null matches only another null.
 */
package com.sonyericsson.cs.ma.domain.version;

/**
 * A software version: its name, its build and its version number.
 */
public final class SoftwareVersion {

    private final String aName;

    private final String aBuild;

    private final String aNumber;

    public SoftwareVersion(final String name, final String build, final String number) {
        aName = name;
        aBuild = build;
        aNumber = number;
    }

    public String getName() {
        return aName;
    }

    public String getBuild() {
        return aBuild;
    }

    public String getNumber() {
        return aNumber;
    }

    @Override
    public boolean equals(final Object obj) {
        // Null or any other type gives false.
        if (!(obj instanceof SoftwareVersion)) {
            return false;
        }
        final SoftwareVersion other = (SoftwareVersion) obj;
        return same(aName, other.aName) && same(aBuild, other.aBuild) && same(aNumber, other.aNumber);
    }

    @Override
    public int hashCode() {
        // Name is left out of the hash, which still agrees with equals, since equal versions share
        // build and number; each null field counts as 0.
        return (aBuild == null ? 0 : aBuild.hashCode()) * 31 + (aNumber == null ? 0 : aNumber.hashCode());
    }

    private static boolean same(final String a, final String b) {
        return a == null ? b == null : a.equals(b);
    }
}
