/*
 * Wraps one final boolean as a DataConfigurationAttribute, so the value is fixed at construction
 * and has no setter.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataBooleanAttribute implements
        DataConfigurationAttribute, Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean aBooleanAttribute;


    public DataBooleanAttribute(boolean aBooleanAttribute) {
        this.aBooleanAttribute = aBooleanAttribute;
    }

    public boolean getAttribute() {
        return this.aBooleanAttribute;
    }

    /**
     * @return String representation of the attribute
     */
    @Override
	public String toString() {
        return Boolean.toString(this.aBooleanAttribute);
    }

	@Override
	public String toDatabaseString() {
       // Gives the same text as toString, true or false, so the stored form and the displayed form
       // match.
       return Boolean.toString(this.aBooleanAttribute);
    }

}
