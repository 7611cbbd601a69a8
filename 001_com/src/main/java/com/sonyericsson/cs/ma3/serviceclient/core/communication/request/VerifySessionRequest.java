package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.common.servicecard.RSAVirtualServiceCard;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetVSCRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetVSCResponse;

/**
 * Asks the server for the virtual service card of the session a login opened (the temporary session id
 * the login answered with). The card is kept as the server sent it; its key store comes as bytes whose
 * format the code names only in hidden strings, so it is not read here.
 */
public class VerifySessionRequest extends PendingRequest {

    private long sessionId;
    private RSAVirtualServiceCard card;

    /**
     * @param sessionId the temporary session id of the login
     */
    public VerifySessionRequest(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public ClientRequest createRequest() {
        return new GetVSCRequest(sessionId);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof GetVSCResponse) {
            card = ((GetVSCResponse) response).getVSC();
            return null;
        }
        return handleUnexpectedResponse(response);
    }

    /**
     * @return the card the server sent, null before an answer was read
     */
    public RSAVirtualServiceCard getCard() {
        return card;
    }
}
