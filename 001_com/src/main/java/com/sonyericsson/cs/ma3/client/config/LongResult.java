/*
 * Response carrying a single long number together with the child callbacks passed to the Response
 * constructor.
 */
package com.sonyericsson.cs.ma3.client.config;

public class LongResult extends Response {

    private long number;

    public LongResult(long number, Callback[] children) {
        super(children);
        this.number = number;
    }

    public long getNumber() {
        return number;
    }
}
