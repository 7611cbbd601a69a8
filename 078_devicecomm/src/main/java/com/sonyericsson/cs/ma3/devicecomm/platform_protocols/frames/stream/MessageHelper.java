/*
 * Parses one received stream block into a DataFrame, or an ExtendedFrame when the EXTENDED flag is
 * set, splitting off the header and optional four-byte extra value and copying the rest out as
 * block data.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Packet;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.PacketParser;

/** Reads the stream blocks that data frames carry. */
public class MessageHelper implements PacketParser {

    @Override
    public Packet parse(final byte[] data, final LogContext logContext) throws StatusException {
        if (data.length < BufferSizes.HEADER_SIZE) {
            throw new StatusException("stream block of " + data.length + " bytes");
        }
        // The third byte carries the flags; MORE marks that further blocks follow this one.
        final boolean more = (data[2] & BufferSizes.MORE) != 0;
        int offset = BufferSizes.HEADER_SIZE;
        int extra = 0;
        final boolean extended = (data[2] & BufferSizes.EXTENDED) != 0;
        if (extended) {
            if (data.length < offset + 4) {
                throw new StatusException("extended stream block of " + data.length + " bytes");
            }
            // Big-endian, as ExtendedFrame.getExtraBytes writes it: bytes 00 00 01 02 give 258.
            extra = ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8)
                    | (data[offset + 3] & 0xFF);
            offset += 4;
        }
        // The data may be empty when nothing follows the header and extra value.
        final byte[] blockData = new byte[data.length - offset];
        System.arraycopy(data, offset, blockData, 0, blockData.length);
        if (extended) {
            return new ExtendedFrame(data[0], data[1], more, extra, blockData);
        }
        return new DataFrame(data[0], data[1], more, blockData);
    }
}
