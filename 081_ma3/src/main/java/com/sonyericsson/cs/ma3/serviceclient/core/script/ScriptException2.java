/*
 * Checked exception carrying only a message, thrown by readBytes on failure.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script;

public class ScriptException2 extends Exception {
    private static final long serialVersionUID = 1L;
    
    public ScriptException2(String message) {
        super(message);
    }
}
