/*
 * Holds a single label string that may be null, since the constructor stores it unchecked.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.update;

public class ServiceTag {

    private final String label;

    public ServiceTag(final String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
