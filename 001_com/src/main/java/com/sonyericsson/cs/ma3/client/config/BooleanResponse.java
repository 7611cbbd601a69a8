package com.sonyericsson.cs.ma3.client.config;

/**
 * A boolean response.
 */

public class BooleanResponse extends Response {

    private boolean flag;

    /** Creates a new boolean response. */

    public BooleanResponse(boolean flag, Callback[] callbacks) {
        super(callbacks);
        this.flag = flag;
    }

    /** Returns the boolean value. */

    public boolean getFlag() {
        return flag;
    }
}
