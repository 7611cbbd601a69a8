/*
 * Client request for an icon, identified by a numeric id, a last-updated value and a secure pass
 * value. All three are fixed at construction and exposed by getters. The procedure name is a
 * class-wide constant computed in a static initializer, so every instance reports the same name.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetIconRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    /**
     * The three longs are only ever set in the constructor; no setters exist.
     */
    private long aIconId;
    private long aIconLastUpdated;
    private long aSecurePass;
    private static final String PROCEDURE_NAME;

    static {
        // XOR-decode the obfuscated procedure name
        char[] chars = "".toCharArray();
        // Position modulo 5 selects the key; for index 4, 4 % 5 = 4 falls to the default branch.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Runs once at class load, before any instance can call getProcedureName.
        PROCEDURE_NAME = new String(chars).intern();
    }

    /**
     * Constructor
     * @param iconId
     * @param iconLastUpdated
     * @param securePass
     */
    public GetIconRequest(long iconId, long iconLastUpdated, long securePass) {
       aIconId = iconId;
       aIconLastUpdated = iconLastUpdated;
       aSecurePass = securePass;
    }

    public long getIconId() {
        return aIconId;
    }

    public long getIconLastUpdated() {
        return aIconLastUpdated;
    }

    public long getSecurePass() {
        return aSecurePass;
    }


    @Override
    public String getProcedureName() {
      return PROCEDURE_NAME;
    }

}
