/*
 * Carries one step of a CSCA exchange: a step number, a request packet, a session ID and,
 * optionally, a service card number and script ID. It reports them under a procedure name rebuilt
 * once from an XOR-encoded literal when the class loads. The three-argument constructor delegates
 * to the full one with null and 0, so every instance goes through the same assignment code. The
 * getters hand back the stored values, and the packet array by reference.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class CSCAMethodRequest extends ClientRequest {

    private int aCSCAStep;
    private byte[] aRequestPacket;
    private long aSessionId;
    private String aServiceCardNumber;
    private long aScriptId;

    private static final long serialVersionUID = 1L;
    private static final String procedureName;

    static {
        // The procedure name is stored XOR-encoded with a five-value key
        final char[] chars = "".toCharArray();
        int i = 0;
        // Position i picks its key by i % 5, so indexes 0, 5 and 10 share the case 0 key and index
        // 9 uses the default branch.
        while (i < chars.length) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 86;
                break;
            case 1:
                key = 121;
                break;
            case 2:
                key = 62;
                break;
            case 3:
                key = 44;
                break;
            default:
                key = 112;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        procedureName = new String(chars).intern();
    }

    /**
     * Constructor
     * 
     * @param cscaStep
     *            cscaStep
     * @param requestPacket
     *            requestPacket
     * @param sessionId
     *            sessionId
     * @param serviceCardNumber
     *            serviceCardNumber
     * @param scriptId
     *            scriptId
     */
    public CSCAMethodRequest(final int cscaStep, final byte[] requestPacket, final long sessionId,
            final String serviceCardNumber, final long scriptId) {
        super();
        aCSCAStep = cscaStep;
        aRequestPacket = requestPacket;
        aSessionId = sessionId;
        aServiceCardNumber = serviceCardNumber;
        aScriptId = scriptId;
    }

    /**
     * Constructor
     * 
     * @param cscaStep
     *            cscaStep
     * @param requestPacket
     *            requestPacket
     * @param sessionId
     *            sessionId
     */
    public CSCAMethodRequest(final int cscaStep, final byte[] requestPacket, final long sessionId) {
        // A null card number and script ID 0 stand for "not supplied"; callers of
        // getServiceCardNumber must expect null.
        this(cscaStep, requestPacket, sessionId, null, 0);
    }

    public int getCSCAStep() {
        return aCSCAStep;
    }

    public byte[] getRequestPacket() {
        return aRequestPacket;
    }

    public long getSessionId() {
        return aSessionId;
    }

    public String getServiceCardNumber() {
        return aServiceCardNumber;
    }

    public long getScriptId() {
        return aScriptId;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

}
