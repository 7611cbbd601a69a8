/*
 * Client request with no payload whose getProcedureName returns a name the static block computes
 * once when the class loads.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class RemoveSessionRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private final static String procedureName;

    static {
        // Uses the same per-index XOR scheme as the other requests, with its own five keys; for
        // example, index 2 and index 7 both use 78. The result is interned after the loop.
        char[] procedureNameCharArray = "".toCharArray();
        for (int i = 0; i < procedureNameCharArray.length; i++) {
            procedureNameCharArray[i] ^= i % 5 == 0 ? 7 : i % 5 == 1 ? 16 : i % 5 == 2 ? 78 : i % 5 == 3 ? 9 : 99;
        }
        procedureName = new String(procedureNameCharArray).intern();
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
