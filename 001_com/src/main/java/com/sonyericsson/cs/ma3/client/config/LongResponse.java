package com.sonyericsson.cs.ma3.client.config;

/**
 * A long response.
 */

public class LongResponse extends Response {

    /** The response's number. */

    private long number;

    /** Creates a new long integer response. */

    public LongResponse(long number, Callback[] entries) {
        super(entries);
        this.number = number;
    }

    /** Returns the number the response holds. */

    public long getNumber() {
        return number;
    }
}
