package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope;

/**
 * Thrown when an EMP block transfer with the device fails.
 */
public class EmpTransferException extends Exception {
    private static final long serialVersionUID = 1L;

    public EmpTransferException(final String message) {
        super(message);
    }
}
