/*
 * Request carrying one diagnostic file object, stored as given and returned by getDiagnostic;
 * getProcedureName returns a fixed procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileDiagnostic;

public class SendDiagnosticRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Not final, yet nothing in the class reassigns it after construction.
     */
    private DataFileDiagnostic aDiagFile;

    public SendDiagnosticRequest(final DataFileDiagnostic pDiagFile) {

        this.aDiagFile = pDiagFile;
    }

    public DataFileDiagnostic getDiagnostic() {

        return this.aDiagFile;
    }

    @Override
    public String getProcedureName() {

        return "SERVICE_SEND_DIAGNOSTIC";
    }

}
