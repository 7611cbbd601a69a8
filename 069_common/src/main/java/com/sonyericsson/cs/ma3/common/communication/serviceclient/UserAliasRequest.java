/*
 * Client request carrying a single user alias string, stored as given and returned unchanged; null
 * or empty aliases are not rejected here.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class UserAliasRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private String aUserAlias;

    private final static String procedureName;

    static {
        char[] procedureNameCharArray = "".toCharArray();
        for (int i = 0; i < procedureNameCharArray.length; i++) {
            // The key for each character depends on its index modulo 5, cycling 101, 69, 50, 32,
            // 38; the interned result is cached in the static final field.
            procedureNameCharArray[i] ^= i % 5 == 0 ? 101 : i % 5 == 1 ? 69 : i % 5 == 2 ? 50 : i % 5 == 3 ? 32
                    : 38;
        }
        procedureName = new String(procedureNameCharArray).intern();
    }

    public UserAliasRequest(String userAlias) {
        aUserAlias = userAlias;
    }

    public String getUserAlias() {
        return aUserAlias;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

}
