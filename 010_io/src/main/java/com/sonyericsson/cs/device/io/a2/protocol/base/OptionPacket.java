package com.sonyericsson.cs.device.io.a2.protocol.base;

/**
 * A packet of a command that stands under two command types, one per session (partition) 0 and 1.
 */
public abstract class OptionPacket extends AbstractPacket {

    private final int sessionId;

    /**
     * @param sessionId the session (0 or 1).
     * @param firstCommandId the command type in session 0.
     * @param secondCommandId the command type in session 1.
     * @param reply whether the packet is the final reply of its command.
     */
    protected OptionPacket(int sessionId, int firstCommandId, int secondCommandId, boolean reply) {
        super(sessionId == 0 ? firstCommandId : secondCommandId, reply);
        this.sessionId = sessionId;
    }

    public int getSessionId() {
        return sessionId;
    }
}
