/*
 * Base class for readers of checksummed data. It keeps the version and flags that the
 * ChecksumTypes accessors report, and gives subclasses two static stream helpers: readChecksum
 * pulls a four-byte stored checksum, and verifyAtEnd confirms the stream holds nothing more. Both
 * helpers log a verbose event against the caller's TagProvider before throwing FormatException.
 * verifyAtEnd only succeeds once the stream is exhausted, so it belongs after the last expected
 * read.
 */
package com.sonyericsson.cs.common.checksum;

import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.IOException;
import java.io.InputStream;

public abstract class ChecksumReader implements ChecksumTypes {
    private int version;
    private int flags;

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    /**
     * Version and flags are fixed here and no setters exist, so getVersion and getFlags return
     * these values unchanged for the reader's lifetime.
     */
    protected ChecksumReader(int version, int flags) {
        this.version = version;
        this.flags = flags;
    }

    /**
     * Reads a single byte, and any result other than -1 means data remains. That byte is consumed
     * even though the method then throws.
     */
    protected static void verifyAtEnd(InputStream stream, TagProvider tp) throws FormatException, IOException {
        if (stream.read() != -1) {
            String msg = strings[2];
            // The logged text is strings[1] followed by the message, while the exception carries
            // only the message itself.
            logger.logVerbose(EventCodes.EventCodes_ChecksumReader_verifyAtEnd_DataBeyondEndOfStream_Eventid, strings[1] + msg, tp);
            throw new FormatException(msg);
        }
    }

    protected static long readChecksum(InputStream stream, TagProvider tp) throws FormatException, IOException {
        byte buffer[] = new byte[4];
        // readFully returns how many bytes it actually got. At end of stream after three bytes it
        // returns 3, and the length check below rejects that.
        int bytesRead = ByteUtils.readFully(stream, buffer);
        int storedChecksum = bytesRead;

        if (strictMode == 0) {
            if (bytesRead != buffer.length) {
                String msg = strings[0];
                logger.logVerbose(EventCodes.EventCodes_ChecksumReader_readChecksum_IncorrectSizeOfStoredChecksum_Eventid, strings[1] + msg, tp);
                throw new FormatException(msg);
            }
            storedChecksum = ByteUtils.bytesToInt(buffer, false);
        }
        // The mask widens the signed int to an unsigned value in 0..4294967295. For example, -1
        // becomes 4294967295, which matches the range of Crc32.getValue.
        return 0xffffffffL & (long) storedChecksum;
    }

    public static int getDefaultBufferSize() {
        return 4096;
    }

    private static Logger2 logger = Log.getDefaultLogger();
    /**
     * Public mutable state shared with Crc32, which reads it while building its table and while
     * updating. Here the length check and byte conversion run only while it is 0.
     */
    public static int strictMode = 0;
    private static final String strings[] = {
        new String(decode("")).intern(), new String(decode("")).intern(), new String(decode("")).intern()
    };

    // Restores a stored string by XOR with a repeating five-value key.
    private static char[] decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the index modulo 5, so characters 0 and 5 use the same key. XOR
            // undoes itself, so decoding twice returns the input.
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return chars;
    }

}
