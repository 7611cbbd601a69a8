/*
 * Serializable pair of identifier category and value, with an optional client description; the
 * getters expose only the category and the value.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * An identifier of a device or product: a category and a value.
 */
public class DataIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;
    public String aIdentifierCategory;
    public String aIdentifierValue;
    /**
     * Stays null when the two-argument constructor is used, and no getter returns it, so readers
     * use the field directly.
     */
    public String aClientDescription;

    public DataIdentifier(String aIdentifierCategory, String aIdentifierValue) {
        this.aIdentifierCategory = aIdentifierCategory;
        this.aIdentifierValue = aIdentifierValue;
    }

    public DataIdentifier(String aIdentifierCategory, String aIdentifierValue, String aClientDescription) {
        this.aIdentifierCategory = aIdentifierCategory;
        this.aIdentifierValue = aIdentifierValue;
        this.aClientDescription = aClientDescription;
    }

    public String getCategory() {
        return aIdentifierCategory;
    }

    public String getValue() {
        return aIdentifierValue;
    }
}
