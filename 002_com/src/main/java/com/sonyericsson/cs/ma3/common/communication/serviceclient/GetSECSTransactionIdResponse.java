package com.sonyericsson.cs.ma3.common.communication.serviceclient;

/**
 * Response for a GetSECSTransactionIdRequest
 */
public class GetSECSTransactionIdResponse extends ServerResponse_ServiceClient {
    private static final long serialVersionUID = 1L;

    private final String aTransactionId;
    private final byte[] aTransactionIdSign;
    private final boolean aAuthorizationFailed;

    /**
     * The signature array is stored and returned by reference, without a copy.
     */
    public GetSECSTransactionIdResponse(final String pTransactionId, final byte[] pTransactionIdSign,
            final boolean pAuthorizationFailed) {
        this.aTransactionId = pTransactionId;
        this.aTransactionIdSign = pTransactionIdSign;
        this.aAuthorizationFailed = pAuthorizationFailed;
    }

    /**
     * Set independently of the other two values; nothing here forces the id or signature to be
     * null when this is true.
     */
    public boolean getAuthorizationFailed() {
        return this.aAuthorizationFailed;
    }

    /**
     * Return the Transaction Id
     * 
     * @return The transaction id
     */
    public String getTransactionId() {
        return this.aTransactionId;
    }

    /**
     * Return a signed Transaction Id
     * 
     * @return the signed transaction id
     */
    public byte[] getTransactionIdSign() {
        return this.aTransactionIdSign;
    }
}
