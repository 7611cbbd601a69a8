/*
 * Checked exception that carries a ScriptResult instead of a message, so its message stays null;
 * code in this package reads the result field directly.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

public class ResultException extends Exception {
    private static final long serialVersionUID = 1L;
    
    final ScriptResult result;
    
    
    public ResultException(final ScriptResult result) {
        super();
        this.result = result;
    }
}
