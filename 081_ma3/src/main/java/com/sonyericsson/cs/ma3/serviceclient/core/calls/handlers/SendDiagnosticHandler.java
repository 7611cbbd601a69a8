/*
 * Sends one diagnostic data file to the service and turns the server's reply into a result string.
 * createRequest wraps the file given to the constructor in a SendDiagnosticRequest. parseResponse
 * then maps the status code of a SendDiagnosticResponse onto one of the three public result
 * constants, and passes any other response to the inherited error handling.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendDiagnosticRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendDiagnosticResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileDiagnostic;

public class SendDiagnosticHandler extends AbstractServiceHandler {

    public static final String resultSuccess = "".intern();
    public static final String resultFailure = "".intern();
    public static final String resultUnknown = "".intern();

    private DataFileDiagnostic dataFile;

    public SendDiagnosticHandler(final DataFileDiagnostic dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    public ClientRequest createRequest() {
        return new SendDiagnosticRequest(dataFile);
    }

    @Override
    public String parseResponse(final ServerResponse res) {
        if (res instanceof SendDiagnosticResponse) {
            SendDiagnosticResponse dianosticResponse = (SendDiagnosticResponse) res;
            // Status 1 returns resultSuccess and status 2 returns resultFailure. Any other code,
            // such as 0 or 3, falls through to resultUnknown.
            if (dianosticResponse.getStatus() == 1) {
                return resultSuccess;
            } else if (dianosticResponse.getStatus() == 2) {
                return resultFailure;
            } else {
                return resultUnknown;
            }
        }
        return handleErrorResponse(res);
    }
}
