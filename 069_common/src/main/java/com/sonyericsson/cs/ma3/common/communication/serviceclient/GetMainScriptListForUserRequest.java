/*
 * Client request for the main scripts available to a user, carrying a system id, a service id and
 * search criteria. All three are set once in the constructor and returned unchanged by getters.
 * The procedure name is computed once in a static initializer and shared by every instance.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;

/**
 * Request to return all main scripts available for user
 *
 */

public class GetMainScriptListForUserRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    private long aServiceId;
    private long aSystemId;
    private DataServerUpdateSearchCriteria aSearchCriteria;
    private static final String PROCEDURE_NAME;

    static {
        // XOR-decode the obfuscated procedure name
        char[] chars = "".toCharArray();
        // Each character is XORed with the key for its index modulo 5; index 9, for example, uses
        // the default key since 9 % 5 = 4.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Assigned exactly once here, which satisfies the final field rule since no constructor
        // sets it.
        PROCEDURE_NAME = new String(chars).intern();
    }

    /**
     * The parameter order is system id then service id; passing them reversed compiles without
     * error because both are long.
     */
    public GetMainScriptListForUserRequest(long systemId, long serviceId, DataServerUpdateSearchCriteria searchCriteria){
        aSystemId = systemId;
        aServiceId  = serviceId;
        aSearchCriteria = searchCriteria;
    }

    public long getServiceId() {
        return aServiceId;
    }

    public long getSystemId() {
        return aSystemId;
    }

    public DataServerUpdateSearchCriteria getSearchCriteria() {
        return aSearchCriteria;
    }

    public String getProcedureName() {
        return PROCEDURE_NAME;
    }
}
