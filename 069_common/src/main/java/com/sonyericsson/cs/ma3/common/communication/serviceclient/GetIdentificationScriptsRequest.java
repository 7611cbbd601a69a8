/*
 * Client request with no parameters that asks for identification scripts; its only content is a
 * procedure name computed once when the class loads.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Request to return identification scripts
 *
 */

public class GetIdentificationScriptsRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private static final String PROCEDURE_NAME;

    static {
        // XOR-decode the obfuscated procedure name
        char[] chars = "".toCharArray();
        // The loop rewrites the array in place, XORing each character with a key chosen by its
        // index modulo 5.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        PROCEDURE_NAME = new String(chars).intern();
    }

    /**
     * Takes no arguments because the request carries nothing but its procedure name.
     */
    public GetIdentificationScriptsRequest() {
    }

    public String getProcedureName() {
        return PROCEDURE_NAME;
    }

}
