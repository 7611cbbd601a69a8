package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit.ProtocolException2;

/**
 * A named gap: a frame of the wire format that ChannelTransfer and BlockTransferProtocol send and read. The format is
 * named in no file, so a frame is neither parsed nor received: each refuses with a ProtocolException2 and the row fails
 * without writing to the device.
 */
public class Packet2 {

    static final String NAMED_NOWHERE = "the frame format is named nowhere";

    /** The header of a frame. */
    public interface Header {

        byte code();

        int getCommand();
    }

    /** The body of a frame. */
    public interface Body {

        byte[] bytes();

        byte byteAt(int index);

        byte[] getData();
    }

    public Packet2(final byte[] data) throws ProtocolException2 {
        throw new ProtocolException2(NAMED_NOWHERE);
    }

    public static Packet2 receive(final GenericCommunicationChannel channel) throws ProtocolException2 {
        throw new ProtocolException2(NAMED_NOWHERE);
    }

    public byte[] data() {
        return null;
    }

    public byte[] toBytes() {
        return data();
    }

    public Header header() {
        return null;
    }

    public Header getHeader() {
        return header();
    }

    public Body body() {
        return null;
    }

    public Body getBody() {
        return body();
    }
}
