/*
 * A checked EmpException subtype that carries only a message and adds no state.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.transfer;

public class EmpDetailedException extends EmpException {
    private static final long serialVersionUID = 1;

    public EmpDetailedException(final String message) {
        super(message);
    }
}
