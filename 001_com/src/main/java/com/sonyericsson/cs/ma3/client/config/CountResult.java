/*
 * Response carrying a long count, with the child callbacks passed up to the Response base class.
 */
package com.sonyericsson.cs.ma3.client.config;

public class CountResult extends Response {

    private long count;

    public CountResult(long count, Callback[] children) {
        super(children);
        this.count = count;
    }

    public long getCount() {
        return count;
    }

}
