package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

import java.util.Map;

/**
 * Contains authentication challenge request data
 */
public class AuthenticationChallengeRequest extends ClientRequest {

    private final byte[] aCID;
    private final byte[] aChallengeResult;
    private final Map<String, String> aSessionData;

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
                key = 43;
                break;
            case 1:
                key = 121;
                break;
            case 2:
                key = 47;
                break;
            case 3:
                key = 34;
                break;
            default:
                key = 127;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        procedureName = new String(chars).intern();
    }

    /**
     * Constructor.
     * 
     * @param cid
     *            CID
     * @param challengeResult
     *            challenge result
     */
    public AuthenticationChallengeRequest(final byte[] cid, final byte[] challengeResult) {
        this(cid, challengeResult, null);
    }

    /**
     * Constructor.
     * 
     * @param cid
     *            CID
     * @param challengeResult
     *            challenge result
     * @param sessionData
     *            session data
     */
    public AuthenticationChallengeRequest(final byte[] cid, final byte[] challengeResult,
            final Map<String, String> sessionData) {
        aCID = cid;
        aChallengeResult = challengeResult;
        aSessionData = sessionData;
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
     * Getter for challenge result
     * 
     * @return challenge result
     */
    public byte[] getChallengeResult() {
        return aChallengeResult;
    }

    public Map<String, String> getSessionData() {
        return aSessionData;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
