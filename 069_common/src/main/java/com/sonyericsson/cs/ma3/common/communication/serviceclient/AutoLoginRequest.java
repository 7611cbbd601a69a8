/*
 * Carries a user name as a client request for auto-login; the procedure name it reports comes from
 * a string rebuilt once in the static initializer, and the constructor and getter pass the name
 * through unchanged.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Contains autoLogin request data
 */
public class AutoLoginRequest extends ClientRequest {

    private String aUserName;

    private static final long serialVersionUID = 1L;
    private static final String procedureName;

    static {
        // The procedure name is stored XOR-encoded with a five-value key
        final char[] chars = "".toCharArray();
        // Walks the characters by position; each one is XORed with the key picked by position
        // modulo 5, so position 7 takes the case 2 value and position 10 starts the cycle again
        // with case 0.
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
            case 0:
                key = 48;
                break;
            case 1:
                key = 116;
                break;
            case 2:
                key = 27;
                break;
            case 3:
                key = 73;
                break;
            default:
                key = 21;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // intern() returns the pooled String, so this name is the same object as any equal string
        // literal elsewhere.
        procedureName = new String(chars).intern();
    }

    /**
     * Constructor
     * 
     * @param userName
     *            user name
     */
    public AutoLoginRequest(final String userName) {
        aUserName = userName;
    }

    /**
     * Getter for user name
     * 
     * @return user name
     */
    public String getUserName() {
        return aUserName;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
