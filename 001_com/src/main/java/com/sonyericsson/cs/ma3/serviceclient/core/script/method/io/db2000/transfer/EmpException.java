/*
 * A checked exception for transfer errors. The public static errorState, when nonzero, switches
 * the readers here onto their alternate paths.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.transfer;

public class EmpException extends Exception {
    private static final long serialVersionUID = 1;
    public static int errorState;

    public EmpException(final String message) {
        super(message);
    }
}
