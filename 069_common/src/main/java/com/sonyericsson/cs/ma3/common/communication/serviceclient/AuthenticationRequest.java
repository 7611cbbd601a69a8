package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Contains authentication request data
 */
public class AuthenticationRequest extends ClientRequest {

    private byte[] aCID;
    private long aTemporarySessionId;

    private static final long serialVersionUID = 1L;
    private static final String procedureName;

    static {
        // The procedure name is stored XOR-encoded with a five-value key
        final char[] chars = "".toCharArray();
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
            case 0:
                key = 58;
                break;
            case 1:
                key = 16;
                break;
            case 2:
                key = 56;
                break;
            case 3:
                key = 106;
                break;
            default:
                key = 112;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        procedureName = new String(chars).intern();
    }

    /**
     * Constructor
     * 
     * @param cid
     *            CID
     * @param temporarySessionId
     *            temporary session Id
     */
    public AuthenticationRequest(final byte[] cid, final long temporarySessionId) {
        aCID = cid;
        aTemporarySessionId = temporarySessionId;
    }

    /**
     * Getter for CID
     * 
     * @return CID
     */
    public byte[] getCID() {
        return aCID;
    }

    /**
     * getter for temporary session Id
     * 
     * @return temporary session Id
     */
    public long getTemporarySessionId() {
        return aTemporarySessionId;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
