/*
 * Client request with no payload of its own; getProcedureName returns a name built once by the
 * static block when the class loads.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class IsSemcInternalUserRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private final static String procedureName;

    static {
        // Each character is XORed with a key picked by its index modulo 5, so index 0 and index 5
        // both use 36 and index 6 uses 106; interning then returns the pooled instance for equal
        // contents.
        char[] procedureNameCharArray = "".toCharArray();
        for (int i = 0; i < procedureNameCharArray.length; i++) {
            procedureNameCharArray[i] ^= i % 5 == 0 ? 36 : i % 5 == 1 ? 106 : i % 5 == 2 ? 22 : i % 5 == 3 ? 99
                    : 82;
        }
        procedureName = new String(procedureNameCharArray).intern();
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

}
