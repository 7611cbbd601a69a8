package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

/**
 * A named gap: the request frame that ResponseMatcher picks for the device's answer. The frame wire format is named in
 * no file, so no frame is ever built.
 */
public final class Frame {

    private Frame() {
    }
}
