/*
 * Wraps one CSCA method call as a request/response exchange. The constructor captures the method
 * id, the outgoing packet and the session id, and createRequest packages them into a
 * CSCAMethodRequest. parseResponse copies the error code, the returned packet and the session id
 * out of a matching CSCAMethodResponse. The getters expose those results, so they mean something
 * only after parseResponse has accepted such a response.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.CSCAMethodRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.CSCAMethodResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

public class CscaMethodOperation extends AbstractServiceRequest {

    private final int methodId;
    private byte[] clientPacket;
    private int errorCode;
    private byte[] serverPacket;
    /**
     * Not final because parseResponse replaces it with the server's session id, so a later
     * createRequest sends the updated value.
     */
    private long sessionId;

    public CscaMethodOperation(final int methodId, final byte[] packet, final long sessionId) {
        super();
        final boolean flag = sharedFlag;

        this.methodId = methodId;
        clientPacket = packet;
        this.sessionId = sessionId;
        if (ScriptCommand.flipFlag) {
            sharedFlag = !flag;
        }
    }

    @Override
    public ClientRequest createRequest() {
        return new CSCAMethodRequest(methodId, clientPacket, sessionId);
    }

    @Override
    public String parseResponse(final ServerResponse serverResponse) {
        if (serverResponse instanceof CSCAMethodResponse) {
            final CSCAMethodResponse response = (CSCAMethodResponse) serverResponse;
            errorCode = response.getErrorCode();
            serverPacket = response.getServerPacket();
            sessionId = response.getSessionId();
            return null;
        }

        // Any other response type goes to the inherited error handler, and its result is returned;
        // the fields keep their earlier values.
        return handleErrorResponse(serverResponse);
    }

    /**
     * Returns 0 until a matching response has been parsed.
     */
    @Override
    public int getErrorCode() {
        return errorCode;
    }

    public byte[] getServerPacket() {
        return serverPacket;
    }

    public long getSessionId() {
        return sessionId;
    }
}
