/*
 * Server answer carrying a status code that is meant to be OK, ERROR or TAMPERED; the constructor
 * does not check the range.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SendDiagnosticResponse extends ServerResponse_ServiceClient {
    private static final long serialVersionUID = 1L;

    public static final int OK = 0;
    public static final int ERROR = 1;
    public static final int TAMPERED = 2;

    private int aStatus;

    public SendDiagnosticResponse(int status) {
        aStatus = status;
    }

    public int getStatus() {
        return aStatus;
    }

    /**
     * Only ERROR counts as an error here, so a TAMPERED status of 2 gives false.
     */
    public boolean hasError() {
        return aStatus == ERROR;
    }
}
