package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

/**
 * A named gap: the command bytes of the frame wire format that ChannelTransfer, BlockTransferProtocol and the GDFS
 * unit readers wait for. The format is named in no file, so the values stay blank (MESSAGE_ARGUMENT unset); no frame
 * is ever sent (ByteFormatter and Packet2 refuse), so none is read.
 */
public final class Command {

    /** The acknowledge the transfer writes and waits for (named nowhere). */
    public static final byte[] ACK = new byte[0];

    /** The acknowledge BlockTransferProtocol writes and waits for (named nowhere). */
    public static final byte[] ACKNOWLEDGE = new byte[0];

    /** The header a reader expects before the payload (named nowhere). */
    public static final byte[] expected = new byte[0];

    /** The argument that carries a message (named nowhere). */
    public static final ArgumentPacket.Argument MESSAGE_ARGUMENT = null;

    private Command() {
    }
}
