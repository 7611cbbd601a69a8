/*
 * Holds one DataFileSynch as a configuration attribute and returns exactly the reference it was
 * given, which may be null, since nothing checks it.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

public class DataFileAttribute implements DataConfigurationAttribute {

    private static final long serialVersionUID = 1L;
    private final DataFileSynch aAttributeValue;

    public DataFileAttribute(DataFileSynch attributeValue) {
        aAttributeValue = attributeValue;
    }

    @Override
    public DataFileSynch getAttributeValue() {
        return aAttributeValue;
    }
}
