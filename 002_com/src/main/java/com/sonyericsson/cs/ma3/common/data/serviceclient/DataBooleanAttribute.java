/*
 * Wraps one boolean configuration value, fixed at construction and returned autoboxed as a Boolean
 * through the shared attribute interface.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

public class DataBooleanAttribute implements DataConfigurationAttribute {

    private static final long serialVersionUID = 1L;
    private final boolean aAttributeValue;

    public DataBooleanAttribute(boolean attributeValue) {
        aAttributeValue = attributeValue;
    }

    @Override
    public Boolean getAttributeValue() {
        return aAttributeValue;
    }
}
