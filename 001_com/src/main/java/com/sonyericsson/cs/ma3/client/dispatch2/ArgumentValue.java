package com.sonyericsson.cs.ma3.client.dispatch2;

import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;

/**
 * The value an expression resolves to: an element of the configuration tree, read as the type the
 * caller needs.
 */
public class ArgumentValue {

    private final Element2 value;

    public ArgumentValue(Element2 value) {
        this.value = value;
    }

    public Element2 getValue() {
        return value;
    }

    public Class getValueClass() {
        return value.getClass();
    }

    public String getName() {
        return value.getName();
    }

    /**
     * @return the value as text (a number as its digits)
     */
    public String getText() {
        return value.getLabel();
    }

    public long getLong() {
        return value instanceof LongValue ? ((LongValue) value).getValue() : Long.parseLong(getText().trim());
    }

    public double getDouble() {
        return Double.parseDouble(getText().trim());
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(getText().trim());
    }

    /**
     * @param other the value to compare with
     * @return true if the two values are equal by value (element by element for arrays)
     */
    public boolean valueEquals(ArgumentValue other) {
        return value.matches(other.getValue());
    }

    /**
     * @return the elements of an array value, else the value alone
     */
    public ArgumentValue[] getElements() {
        Element2[] elements = value.toElements();
        ArgumentValue[] values = new ArgumentValue[elements.length];
        for (int i = 0; i < elements.length; i++) {
            values[i] = new ArgumentValue(elements[i]);
        }
        return values;
    }
}
