package com.sonyericsson.cs.p2p.responses;

/**
 * A response that carries a serializable object, of a class that the receiver admits (ObjectCoder.MESSAGE_FILTER).
 */
public class P2PArbitraryResponse extends P2PResponse {

    private static final long serialVersionUID = 1L;

    private final Object aResponseData;

    public P2PArbitraryResponse(Object responseData) {
        aResponseData = responseData;
    }

    public Object getResponseData() {
        return aResponseData;
    }

    @Override
    public byte[] getBytes() {
        return encode(6, out -> out.writeObject(aResponseData));
    }
}
