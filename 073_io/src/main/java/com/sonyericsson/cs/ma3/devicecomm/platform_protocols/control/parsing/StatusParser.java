package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.control.parsing;

/** Reads the status of a control response: its first payload byte, 0 when there is none. */
public final class StatusParser {

    private StatusParser() {
    }

    /**
     * @param payload the response payload, may be null
     * @return the status, unsigned
     */
    public static int parseStatus(final byte[] payload) {
        if (payload == null || payload.length == 0) {
            return 0;
        }
        return payload[0] & 0xFF;
    }
}
