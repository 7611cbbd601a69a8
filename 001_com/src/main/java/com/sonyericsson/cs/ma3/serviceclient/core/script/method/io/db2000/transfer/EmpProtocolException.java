/*
 * A checked exception that carries only a message; it extends Exception directly, so a catch of
 * EmpException does not catch it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.transfer;

public class EmpProtocolException extends Exception {

    private static final long serialVersionUID = 1;

    public EmpProtocolException(final String message) {
        super(message);
    }
}
