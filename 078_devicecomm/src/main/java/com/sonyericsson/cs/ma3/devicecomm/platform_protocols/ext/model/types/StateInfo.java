package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import java.io.IOException;
import java.io.InputStream;

/** The device's reply with the state (message 108). */
public class StateInfo extends ReplyFrame {

    /**
     * @param data the frame, markers included
     */
    public StateInfo(final byte[] data) {
        super(108, data);
    }

    /** Reads the reply frame from the stream. */
    public static StateInfo read(final InputStream stream) throws IOException {
        return new StateInfo(readFrame(stream));
    }

    /** Returns field 0 of the reply. */
    public String getLabel() {
        return field(0);
    }
}
