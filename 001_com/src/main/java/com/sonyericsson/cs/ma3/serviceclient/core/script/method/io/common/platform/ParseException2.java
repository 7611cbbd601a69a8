/*
 * Checked exception, with or without a message, that ScriptReader throws when loading or checking
 * a script fails.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

public class ParseException2 extends Exception {
    private static final long serialVersionUID = 1L;

    public ParseException2() {
        super();
    }

    public ParseException2(final String message) {
        super(message);
    }
}
