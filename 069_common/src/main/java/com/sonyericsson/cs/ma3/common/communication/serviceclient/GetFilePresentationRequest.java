/*
 * Client request asking for presentations of the given scripts; it wraps an array of secure
 * script-domain entries and reports a procedure name. The name is built once in a static
 * initializer when the class loads, and getProcedureName returns that same string for every
 * instance.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;

/**
 *
 * Request for retrieving file presentation
 *
 */

public class GetFilePresentationRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private DataScriptDomainSecure[] aScripts;

    private static final String PROCEDURE_NAME;

    static {
        // XOR-decode the obfuscated procedure name
        char[] chars = "".toCharArray();
        // Each character is XORed with one of five keys picked by its index modulo 5; index 7, for
        // example, uses the case 2 key because 7 % 5 = 2.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        PROCEDURE_NAME = new String(chars).intern();
    }

    /**
     * Keeps the caller's array reference without copying, so later changes to that array show
     * through getScripts.
     */
    public GetFilePresentationRequest(DataScriptDomainSecure[] scripts) {
        aScripts = scripts;
    }

    public DataScriptDomainSecure[] getScripts() {
        return aScripts;
    }

    @Override
    public String getProcedureName() {
        return PROCEDURE_NAME;
    }

}
