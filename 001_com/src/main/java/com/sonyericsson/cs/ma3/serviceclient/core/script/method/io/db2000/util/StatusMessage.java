/*
 * Holds a numeric code and a message; the constructor's middle string argument is accepted but not
 * stored.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util;

public class StatusMessage {
    
    private String message;
    private int code;
    
    public StatusMessage(final int code, final String s, final String message) {
        this.code = code;
        this.message = message;
    }
    
    public int getCode() {
        return this.code;
    }
    
    public String getMessage() {
        return this.message;
    }
}
