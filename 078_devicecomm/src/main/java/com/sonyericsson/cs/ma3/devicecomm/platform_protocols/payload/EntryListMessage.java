/*
 * Parses and writes a list of offset-tagged chunks. For each record, read takes a four-byte
 * offset, then a size from readUnsignedInt, then that many payload bytes, and wraps the result in
 * a DumpChunk. It repeats until the stream ends cleanly at a record boundary. Each size is checked
 * against a one-million-byte cap before any buffer is allocated. A stream that ends inside a
 * record, or a size over the cap, is logged and raised as a StatusException. writeTo emits each
 * chunk as a four-byte offset, a four-byte payload length and the payload.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.dump.DumpChunk;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EntryListMessage extends Response implements Writable {
    private static Logger logger;

    /**
     * 0x000f_4240 is 1,000,000 bytes. Capping the size here also keeps the later cast of size to
     * int in range.
     */
    private static final int MAX_ENTRY_SIZE = 0x000f_4240;
    
    /**
     * Held by reference, and writeTo writes the entries in list order.
     */
    private List<DumpChunk> entries;

    public EntryListMessage(List<DumpChunk> entries) {
        super(66, true);
        this.entries = entries;
    }

    public List<DumpChunk> getEntries() {
        return entries;
    }

    public static EntryListMessage read(InputStream in, LogContext message) throws StatusException,
            IOException {
        List<DumpChunk> entries = new ArrayList<DumpChunk>();

        // An empty stream yields a message with an empty list. End of stream is accepted only
        // where a new record would start.
        boolean isEndOfStream = false;
        do {
            int b = 0;
            // Reading the first byte on its own is what tells a clean end (-1) apart from the
            // start of another record.
            if ((b = in.read()) == -1) {
                isEndOfStream = true;
            } else {

                byte[] skeleton = new byte[3];
                int bytesRead = ByteUtils.readFully(in, skeleton);
                // A stream that stops one to three bytes into a record's offset is an error, not a
                // clean end.
                if (bytesRead != 3) {
                    String msg = strings[4];
                    logger.error(ErrorCode.EC_F2_05B, strings[2] + msg, message);
                    throw new StatusException(msg);
                }

                byte[] lBuffer = new byte[1];
                lBuffer[0] = (byte) b;

                // The offset is the first byte followed by the next three, big-endian
                byte[] intBuffer = ByteUtils.concat(lBuffer, skeleton);

                intBuffer = ByteUtils.subArray(intBuffer, 0, intBuffer.length);
                // Masking with 0xffff_ffffL makes the offset unsigned: bytes FF 00 00 10 give the
                // int -16777200 but the offset 4278190096.
                long offset = ByteUtils.toInt(intBuffer, true) & 0xffff_ffffL;

                long size = readUnsignedInt(in, message);

                // Checked before allocation, so a huge declared size cannot force a huge array. A
                // size of exactly 1,000,000 passes.
                if (size > MAX_ENTRY_SIZE) {
                    String msg =
                            strings[0] + Long.toHexString(MAX_ENTRY_SIZE)
                                    + strings[1] + Long.toHexString(size)
                                    + "";
                    logger.error(ErrorCode.EC_F2_05C, strings[2] + msg, message);
                    throw new StatusException(msg);
                }

                byte[] data = new byte[(int) size];
                bytesRead = ByteUtils.readFully(in, data);

                // A payload shorter than its declared size means the stream ended in the middle of
                // a record.
                if (bytesRead != size) {
                    String msg = strings[3];
                    logger.error(ErrorCode.EC_F2_05D, strings[2] + msg, message);
                    throw new StatusException(msg);
                }

                entries.add(new DumpChunk(offset, data));
            }

        } while (!isEndOfStream);

        return new EntryListMessage(entries);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < entries.size(); ++i) {
            DumpChunk entry = entries.get(i);
            writeEntry(out, entry);
        }
    }

    private void writeEntry(OutputStream out, DumpChunk entry) throws IOException {
        // The int cast keeps the low 32 bits. For any offset produced by read, which is at most
        // 0xFFFFFFFF, this gives back the same four bytes.
        byte[] entryValues = ByteUtils.toBytes((int) entry.getOffset(), 4, true);
        out.write(entryValues);

        // The payload length is written in four bytes with the same byte-order flag as the offset.
        entryValues = ByteUtils.toBytes(entry.getPayload().length, 4, true);
        out.write(entryValues);

        out.write(entry.getPayload());
    }

    private static final String[] strings;

    // Decodes the message table, then sets up the logger
    static {
        String[] table = new String[5];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int stage = -1;
        decoding:
        while (true) {
            int current = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean checkEnd = true;
            while (true) {
                if (!checkEnd) {
                    int index = pos;
                    while (true) {
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 108;
                                break;
                            case 1:
                                key = 83;
                                break;
                            case 2:
                                key = 101;
                                break;
                            case 3:
                                key = 62;
                                break;
                            default:
                                key = 105;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ key);
                        pos++;
                        if (length != 0) {
                            break;
                        }
                        index = length;
                    }
                    checkEnd = true;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (current) {
                        case 0:
                            target[slot] = value;
                            target = table;
                            slot = 2;
                            encoded = "";
                            stage = 1;
                            continue decoding;
                        case 1:
                            target[slot] = value;
                            target = table;
                            slot = 3;
                            encoded = "";
                            stage = 2;
                            continue decoding;
                        case 2:
                            target[slot] = value;
                            target = table;
                            slot = 4;
                            encoded = "";
                            stage = 3;
                            continue decoding;
                        case 3:
                            target[slot] = value;
                            strings = table;
                            logger = LoggerFactory.getLogger();
                            break decoding;
                        default:
                            target[slot] = value;
                            target = table;
                            slot = 1;
                            encoded = "";
                            stage = 0;
                            continue decoding;
                    }
                }
                checkEnd = false;
            }
        }
    }

}
