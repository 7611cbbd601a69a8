package com.sonyericsson.cs.ma3.client.emma.ui.model;

/**
 * Labeled value content in identifier item details.
 * 
 */
public class LabeledValue implements Comparable<LabeledValue> {

    private final String name;
    private final String value;

    /**
     * New labeled value representation.
     * 
     * @param aName the name of the value
     * @param aValue the value
     */
    public LabeledValue(String aName, String aValue) {
        name = aName;
        value = aValue;
    }

    /**
     * Get the name.
     * 
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the value.
     * 
     * @return The value
     */
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        if (value != null) {
            return String.valueOf(name) + " " + value; //$NON-NLS-1$
        } else {
            return name;
        }
    }

    @Override
    public int compareTo(LabeledValue aCompared) {
        return toString().compareTo(aCompared.toString());
    }

    @Override
    public boolean equals(Object aCompared) {
        if (aCompared instanceof LabeledValue) {
            return toString().equals(aCompared.toString());
        }
        return false;
    }

}
