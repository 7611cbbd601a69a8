/*
 * Turns a received byte array into a message, choosing between the two forms that
 * PacketOutputStream sends: flagged packets and segmented data commands.
 */
package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.base.BufferLimits;
import com.sonyericsson.cs.device.io.a2.protocol.base.KindedMessage;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * Parses frame-compatible messages.
 */
class FrameParser implements CommandParser {

    @Override
    public KindedMessage parse(final byte[] bytes) throws RemoteErrorException {
        // Any array that is not flagged is parsed as segmented data.
        if (BufferLimits.isFlagged(bytes)) {
            return FlaggedPacket.fromBytes(bytes);
        }
        return SegmentedDataCommand.fromBytes(bytes);
    }
}
