package com.sonyericsson.cs.p2p.requests;

/**
 * A request that carries a serializable object, of a class that the receiver admits (ObjectCoder.MESSAGE_FILTER).
 */
public class P2PArbitraryRequest extends P2PRequest {

    private static final long serialVersionUID = 1L;

    private final Object aRequestData;

    public P2PArbitraryRequest(Object requestData) {
        aRequestData = requestData;
    }

    public Object getRequestData() {
        return aRequestData;
    }

    @Override
    public byte[] getBytes() {
        return encode(5, out -> out.writeObject(aRequestData));
    }
}
