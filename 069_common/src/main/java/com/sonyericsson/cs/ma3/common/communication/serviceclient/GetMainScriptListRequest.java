/*
 * Client request for a main script list, carrying a system id, a service id, an array of
 * identifiers and search criteria. Values are set once in the constructor and returned unchanged
 * by getters, with the array kept by reference. The procedure name is a class constant computed in
 * a static initializer and returned by every instance.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataMainScriptSearchCriteria;

public class GetMainScriptListRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private long aServiceId;
    private long aSystemId;
    private DataIdentifier[] aIdentfiers;
    private DataMainScriptSearchCriteria aSearchCriteria;
    private static final String PROCEDURE_NAME;

    static {
        // XOR-decode the obfuscated procedure name
        char[] chars = "".toCharArray();
        // Keys cycle with period five over character positions, chosen by index modulo 5.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        PROCEDURE_NAME = new String(chars).intern();
    }

    /**
     * System id comes before service id; both are long, so reversed arguments are not caught at
     * compile time. No null check is made on identifiers or search.
     */
    public GetMainScriptListRequest(long systemId, long serviceId,
                                DataIdentifier[] identifiers, DataMainScriptSearchCriteria search){
        aSystemId = systemId;
        aServiceId = serviceId;
        aIdentfiers = identifiers;
        aSearchCriteria = search;
    }

    /**
     * Returns the array passed to the constructor; changes to it affect this request.
     */
    public DataIdentifier[] getIdentfiers() {
        return aIdentfiers;
    }

    public long getServiceId() {
        return aServiceId;
    }

    public long getSystemId() {
        return aSystemId;
    }

    public DataMainScriptSearchCriteria getSearchCriteria() {
        return aSearchCriteria;
    }

    @Override
    public String getProcedureName() {
        return PROCEDURE_NAME;
    }

}
