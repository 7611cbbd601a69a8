/*
 * A pair that describes one file property by its category name and its value; the constructor sets
 * both strings, and the getters return them as given, null included; DataFile and
 * DataFilePresentation carry arrays of these.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A property of a file: its category and its value.
 */
public class DataFileProperty implements Serializable {

    private static final long serialVersionUID = 1L;
    public String aFilePropertyCategoryName;
    public String aFilePropertyValue;

    public DataFileProperty(String aFilePropertyCategoryName, String aFilePropertyValue) {
        this.aFilePropertyCategoryName = aFilePropertyCategoryName;
        this.aFilePropertyValue = aFilePropertyValue;
    }

    public String getFilePropertyCategoryName() {
        return aFilePropertyCategoryName;
    }

    public String getFilePropertyValue() {
        return aFilePropertyValue;
    }
}
