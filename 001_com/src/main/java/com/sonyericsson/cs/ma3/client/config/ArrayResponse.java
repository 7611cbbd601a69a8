package com.sonyericsson.cs.ma3.client.config;

import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

/**
 * An array response object.
 */

public class ArrayResponse extends Response {

    /** The array the response returns. */

    private ArgumentValue[] values;

    /** Creates a new array response. */

    public ArrayResponse(ArgumentValue[] values, Callback[] entries) {
        super(entries);
        this.values = values;
    }

    /** Returns the whole array. */

    public ArgumentValue[] getValues() {
        return values;
    }

    /** Returns the value of the given index. */

    public ArgumentValue getValue(int index) {
        if(values != null && index >= 0 && index < values.length)
            return values[index];
        else
            return null;
    }

    /** Returns the number of values. */

    public int getCount() {
        return values == null?0:values.length;
    }
}
