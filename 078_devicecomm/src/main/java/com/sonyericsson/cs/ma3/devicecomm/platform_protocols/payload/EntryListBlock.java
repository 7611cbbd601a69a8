/*
 * Carries a list of memory entries, each a timestamp, an offset and a payload, decoded from and
 * encoded back to a flat stream. read() loops over back-to-back records: a 4-byte timestamp, two
 * values from readUInt32 (the offset, then the length) and that many payload bytes. It ends
 * cleanly only when the stream stops exactly at a record boundary. A truncated timestamp or
 * payload, or a length over 1000000, is logged and raised as a StatusException. writeTo() writes
 * the same layout for each entry in list order, so a list read from a stream writes back in the
 * same shape.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.dump.MemoryBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.AbstractIdBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EntryListBlock extends AbstractIdBlock implements Writable {

    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * The list is held by reference, and getEntries returns this same list, so changes made by
     * callers show up in writeTo.
     */
    private List<MemoryBlock> entries;

    public EntryListBlock(final int historyId, final List<MemoryBlock> entries, final LogContext context) {
        super(historyId, 24, 31, true, context);
        this.entries = entries;
    }

    public List<MemoryBlock> getEntries() {
        return entries;
    }

    public static EntryListBlock read(final InputStream source, final int historyId, final LogContext context) throws StatusException, IOException {
        // An empty source yields an empty list rather than an error.
        final List<MemoryBlock> entries = new ArrayList<MemoryBlock>();
        boolean eof = false;

        do {
            // The first byte is read on its own to tell a clean end of stream between records (-1
            // ends the loop) from a record cut short, which the check below rejects.
            int firstByte = source.read();
            if (firstByte == -1) {
                eof = true;
                break;
            }
            byte[] out = new byte[3];
            int read = ByteUtils.readFully(source, out);
            // For example, a stream that ends two bytes into a timestamp gives read = 1 here,
            // which leads to a StatusException.
            if (read != out.length) {
                String message = MESSAGES[4];
                log.log(ErrorCode.EC_F2_05E, MESSAGES[0] + message, context);
                throw new StatusException(message);
            }
            // The probe byte is put back in front so that the four timestamp bytes are in stream
            // order.
            out = ByteUtils.concat(new byte[]{(byte) firstByte}, out);
            // Masking keeps the low 32 bits, giving a timestamp between 0 and 4294967295.
            final long timestamp = ByteUtils.toLong(ByteUtils.subArray(out, 0, out.length), true) & 0xffffffffL;

            final long offset = readUInt32(source, context);

            final long length = readUInt32(source, context);
            // One payload is capped at 1000000 bytes (shown in hex as f4240 in the message) before
            // any allocation; a length of 1000000 passes, 1000001 is rejected, and the cap keeps
            // the (int) cast below in range.
            if(length > 1000000L){
                String message = MESSAGES[3] + Long.toHexString(1000000L) + MESSAGES[1] + Long.toHexString(length) + "";
                log.log(ErrorCode.EC_F2_05F, MESSAGES[0] + message, context);
                throw new StatusException(message);
            }
            byte[] payload = new byte[(int) length];
            read = ByteUtils.readFully(source, payload);
            if(read != payload.length){
                String message = MESSAGES[2];
                log.log(ErrorCode.EC_F2_060, MESSAGES[0] + message, context);
                throw new StatusException(message);
            }
            entries.add(new MemoryBlock(timestamp, offset, payload));
        } while (!eof);
        return new EntryListBlock(historyId, entries, context);
    }

    @Override
    public void writeTo(final OutputStream destination) throws IOException {
        int idx = 0;
        do {
            // The loop stops at the list size, so an empty list writes nothing.
            if (idx >= entries.size()) break;
            writeEntry(entries.get(idx), destination);
            idx++;
        } while (true);
    }

    private void writeEntry(final MemoryBlock tmp, final OutputStream destination) throws IOException {
        // Fields go out in the order read() expects: timestamp, offset, payload length, payload;
        // each (int) cast keeps the low 32 bits of its long.
        destination.write(ByteUtils.intToBytes((int) tmp.getTimestamp(), 4, true));
        destination.write(ByteUtils.intToBytes((int) tmp.getOffset(), 4, true));
        // The length written is taken from the actual payload array, which keeps it consistent
        // with the bytes that follow.
        destination.write(ByteUtils.intToBytes(tmp.getPayload().length, 4, true));
        destination.write(tmp.getPayload());
    }

    // Strings are kept XOR-masked with a five-step key and unmasked on class load
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            final int mask;
            switch (idx % 5) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 30;
                    break;
                case 3:
                    mask = 1;
                    break;
                default:
                    mask = 14;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ mask);
        }
        return new String(chars).intern();
    }

    private static Logger log = LoggerFactory.getInstance();
}
