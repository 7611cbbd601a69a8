/*
 * Client request for blacklisted identifiers, carrying one timestamp set at construction. The
 * procedure name is a class constant computed once in a static initializer and returned for every
 * instance.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Request a list of blacklisted identifiers
 *
 */

public class GetIdentifierBlacklistRequest extends ClientRequest{

    private static final long serialVersionUID = 1L;
    private  long aTimeStamp;
    private static final String PROCEDURE_NAME;

    static {
        // XOR-decode the obfuscated procedure name
        char[] chars = "".toCharArray();
        // Index modulo 5 picks the XOR key, so the pattern of keys repeats every five characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        PROCEDURE_NAME = new String(chars).intern();
    }

    /**
     * The timestamp is stored as given; no range or sign check is made.
     */
    public GetIdentifierBlacklistRequest(long timestamp){
        aTimeStamp = timestamp;
    }

    public long getTimeStamp() {
        return aTimeStamp;
    }

    @Override
    public String getProcedureName() {
        return PROCEDURE_NAME;
    }
}
