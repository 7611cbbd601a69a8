package com.sonyericsson.cs.ma3.secs;

/**
 * A transaction id from the server and its signature, handed to the SECS service with each operation.
 */
public class SecsMessage {

    private final String transactionId;
    private final byte[] signature;

    public SecsMessage(String transactionId, byte[] signature) {
        this.transactionId = transactionId;
        this.signature = signature;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public byte[] getSignature() {
        return signature;
    }
}
