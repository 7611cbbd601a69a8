package com.sonyericsson.cs.device.io.s1.protocol.frames;

/**
 * A message of the S1 protocol: its command type and its kind (0 request, 1 control response, 2 acknowledge).
 */
public class Response {

    public static int flowFlag;

    private final int type;

    private final int kind;

    protected Response(final int type, final int kind) {
        this.type = type;
        this.kind = kind;
    }

    /**
     * @return the command type, the type of the frame that carries the message
     */
    public int getType() {
        return type;
    }
}
