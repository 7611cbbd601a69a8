/*
 * Response carrying a byte array along with the child callbacks handed to the Response
 * constructor.
 */
package com.sonyericsson.cs.ma3.client.config;

public class BytesResult extends Response {

    private byte[] data;

    public BytesResult(byte[] data, Callback[] children) {
        super(children);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
