package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

/**
 * Builds the frame of a manifest command for one source and target id: a new frame from an opcode, frame
 * type and payload, or the frame held in the bytes of an earlier one. Target id 1 takes plain packets,
 * the others the typed frames.
 */
public class MessageFactory {

    private final int sourceId;

    private final int targetId;

    /**
     * Creates a factory.
     *
     * @param sourceId the id of the source of the frames
     * @param targetId the id of the target of the frames
     */
    public MessageFactory(final int sourceId, final int targetId) {
        this.sourceId = sourceId;
        this.targetId = targetId;
    }

    /**
     * @return the id of the source of the frames (the protocol BlockTransferProtocol names it by)
     */
    public int getProtocol() {
        return sourceId;
    }

    /**
     * @return the id of the target of the frames (the version BlockTransferProtocol names it by)
     */
    public int getVersion() {
        return targetId;
    }

    /**
     * Reads the next frame from the channel, as Packet.receive does.
     *
     * @param channel the channel to read from
     * @param timeout the time to wait for the frame, in milliseconds
     * @return the frame read
     * @throws ManifestSectionException if no valid frame is read
     */
    public Packet receive(final GenericCommunicationChannel channel, final int timeout) throws ManifestSectionException {
        final Packet frame = new Packet2(sourceId, targetId);
        frame.receive(channel, timeout);
        return frame;
    }

    /**
     * Builds a frame and fills it.
     *
     * @param opcode the opcode (negative: the raw code)
     * @param frameType the frame type, used for targets other than 1
     * @param payload the payload
     * @param headerFlag the header flag
     * @param type the type value of the header
     * @param priority the priority value of the header
     * @return the filled frame
     * @throws ManifestSectionException if the frame type is unknown or the values do not fit
     */
    public Packet create(final int opcode, final int frameType, final byte[] payload, final boolean headerFlag,
            final int type, final int priority) throws ManifestSectionException {
        final Packet frame = targetId == 1 ? new Packet2(sourceId, targetId) : newFrame(frameType, null);
        frame.dispatch(opcode, payload, headerFlag, type, priority);
        return frame;
    }

    /**
     * Reads a frame from its bytes.
     *
     * @param data the bytes of a frame
     * @return the frame of the type the bytes name
     * @throws ManifestSectionException if the bytes hold no typed frame
     */
    public Packet parse(final byte[] data) throws ManifestSectionException {
        if (targetId == 1) {
            throw new ManifestSectionException("no typed frame for target " + targetId);
        }
        return newFrame(AbstractFrame.parseSubtype(data), data);
    }

    private AbstractFrame newFrame(final int frameType, final byte[] data) throws ManifestSectionException {
        switch (frameType) {
            case 2:
                return data == null ? new ControlFrame(sourceId, targetId) : new ControlFrame(sourceId, targetId, data);
            case 3:
                return data == null ? new SessionFrame(sourceId, targetId) : new SessionFrame(sourceId, targetId, data);
            case 4:
                return data == null ? new StatusFrame(sourceId, targetId) : new StatusFrame(sourceId, targetId, data);
            case 5:
                return data == null ? new DataFrame(sourceId, targetId) : new DataFrame(sourceId, targetId, data);
            default:
                throw new ManifestSectionException("unknown frame type " + frameType);
        }
    }
}
