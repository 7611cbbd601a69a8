/*
 * Server answer holding a single integer result code, set in the constructor and returned
 * unchanged; the meanings of the codes are not defined here.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class RemoveSessionResponse extends ServerResponse_ServiceClient {
    private static final long serialVersionUID = 1L;

    private int aResult;

    public RemoveSessionResponse(int result) {
        aResult = result;
    }

    public int getResult() {
        return aResult;
    }

}
