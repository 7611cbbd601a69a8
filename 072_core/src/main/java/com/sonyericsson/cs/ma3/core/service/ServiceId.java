/*
 * Identity made of a name and an optional version. Equality and ordering are both based on the
 * text that toString produces.
 */
package com.sonyericsson.cs.ma3.core.service;

/**
 * Class to use as a Java Collection key for services and other objects that have names and versions.
 */
public class ServiceId implements Comparable<ServiceId> {
    private final String name;

    private final String version;

    public ServiceId(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // A null version leaves just the name: ("app", null) prints "app", while ("app", "2")
        // prints "app 2".
        if (version != null) {
            return name + " " + version;
        }
        return name;
    }

    @Override
    public int compareTo(ServiceId other) {
        // Plain string order, so "app 1.10" sorts before "app 1.9", and "app" sorts before "app
        // 2".
        return toString().compareTo(other.toString());
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ServiceId)) {
            return false;
        }
        return toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        // Hashes only the name, so ids that share a name but differ in version get the same hash
        // code.
        return getName().hashCode();
    }
}
