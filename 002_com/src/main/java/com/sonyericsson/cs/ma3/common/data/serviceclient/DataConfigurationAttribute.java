/*
 * Common serializable contract for configuration attributes, whose values callers read as a plain
 * Object.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

public interface DataConfigurationAttribute extends Serializable {
    public Object getAttributeValue();
}
