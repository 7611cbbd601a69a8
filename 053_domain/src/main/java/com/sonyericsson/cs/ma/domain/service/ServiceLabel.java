/*
 * Holds a label name and an optional suffix whose text form is the name, plus a space and the
 * suffix when the suffix is not null; ordering and equality both work on that text.
 */
package com.sonyericsson.cs.ma.domain.service;

public class ServiceLabel implements Comparable<ServiceLabel> {
    private final String name;
    private final String suffix;

    /**
     * ServiceLabel constructor.
     * @param n Label name
     * @param s Label suffix
     */
    public ServiceLabel(String n, String s) {
        name = n;
        suffix = s;
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }

    @Override
    public String toString() {
        // A null suffix yields the bare name with no trailing space.
        if (suffix != null) {
            return name + " " + suffix;
        } else {
            return name;
        }
    }

    @Override
    public int compareTo(ServiceLabel another) {
        // Orders by the text form, so "A" sorts before "A 1" because the shorter string is a
        // prefix of the longer.
        return this.toString().compareTo(another.toString());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ServiceLabel) {
            // Any ServiceLabel, including a subclass instance, with the same text form counts as
            // equal.
            return this.toString().equals(obj.toString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only the name feeds the hash, so labels that differ only in suffix share a hash value.
        return getName().hashCode();
    }
}
