package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the CidModelIdCommand: the CID and the model id, in this order.
 */
public class CidModelIdResponse extends TextResponse {

    public String getCid() {
        return getWord(0);
    }

    public String getModelId() {
        return getWord(1);
    }
}
