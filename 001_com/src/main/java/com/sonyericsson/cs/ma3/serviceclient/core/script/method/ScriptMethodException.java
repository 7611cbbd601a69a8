/*
 * Checked exception that only carries a message; ScriptMethod.readBytes throws it when a read
 * fails.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method;

public class ScriptMethodException extends Exception {

    private static final long serialVersionUID = 1L;

    public ScriptMethodException(String message) {
        super(message);
    }


}
