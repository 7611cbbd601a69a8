/*
 * Server answer to an extra log upload with status OK or ERROR. hasError is true only for ERROR,
 * so any other value, such as 2, reads as no error.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SendExtraLogResponse extends ServerResponse_ServiceClient {

    public static final int OK = 0;
    public static final int ERROR = 1;

    private static final long serialVersionUID = 1L;

    private int aStatus;

    public SendExtraLogResponse(int status) {
        aStatus = status;
    }

    public int getStatus() {
        return aStatus;
    }

    public boolean hasError() {
        return aStatus == ERROR;
    }
}
