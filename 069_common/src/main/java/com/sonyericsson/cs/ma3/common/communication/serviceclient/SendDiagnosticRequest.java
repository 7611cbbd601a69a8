/*
 * Client request that carries one DataFileDiagnostic to the server; the diagnostic is stored as
 * given, is not checked for null, and comes back through getDiagnostic.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileDiagnostic;

public class SendDiagnosticRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private DataFileDiagnostic aDiagFile;

    private final static String procedureName;

    static {
        char[] procedureNameCharArray = "".toCharArray();
        for (int i = 0; i < procedureNameCharArray.length; i++) {
            // Each character is XORed with the key for its index modulo 5, so index 3 and index 8
            // both use 115. The resulting string is interned once when the class loads.
            procedureNameCharArray[i] ^= i % 5 == 0 ? 55 : i % 5 == 1 ? 101 : i % 5 == 2 ? 80 : i % 5 == 3 ? 115
                    : 113;
        }
        procedureName = new String(procedureNameCharArray).intern();
    }

    public SendDiagnosticRequest(DataFileDiagnostic diag) {
        aDiagFile = diag;
    }

    public DataFileDiagnostic getDiagnostic() {
        return aDiagFile;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
