package com.sonyericsson.cs.ma3.client.dispatch2;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ElementArray;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.NullValue;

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

    /**
     * @return true if the value is the null value
     */
    public boolean isNull() {
        return value instanceof NullValue;
    }

    /**
     * @return the bytes of an array of numbers 0..255
     * @throws ParseException2 if the value is no such array
     */
    public byte[] getBytes() throws ParseException2 {
        if (value instanceof ElementArray && ((ElementArray) value).isByteRange()) {
            return ByteUtils.intsToBytes(((ElementArray) value).getValues());
        }
        throw new ParseException2(getName(), 1);
    }
}
