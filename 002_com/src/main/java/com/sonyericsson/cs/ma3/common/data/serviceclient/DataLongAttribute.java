/*
 * Wraps one long configuration value, fixed at construction and returned autoboxed as a Long, so
 * the result is never null.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

public class DataLongAttribute implements DataConfigurationAttribute {

    private static final long serialVersionUID = 1L;
    private final long aAttributeValue;

    public DataLongAttribute(long attributeValue) {
        aAttributeValue = attributeValue;
    }

    @Override
    public Long getAttributeValue() {
        return aAttributeValue;
    }
}
