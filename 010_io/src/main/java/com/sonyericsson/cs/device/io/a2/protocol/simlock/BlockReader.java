/*
 * Reads one simlock block from a stream: an 84-byte header, whose first four bytes must match a
 * fixed magic value and whose last four give the block size, then the body, padded so the total is
 * a multiple of 8. readBlock runs the steps in order: header read, verifyHeader, size checks,
 * roundUpTo8, then readRemaining, which returns header and body as one array. Any failure is
 * logged and surfaces as a ProtocolException.
 */
package com.sonyericsson.cs.device.io.a2.protocol.simlock;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

public abstract class BlockReader {

    private static final String[] strings;

    static {
        // Each entry passes through decode at class load; the code indexes the result up to
        // position 6, so seven entries are needed.
        String[] encoded = { "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    private final static LoggerInterface logger = LoggingHandler.createLogger();

    private static final byte[] magicBytes = new byte[]{(byte) 0xba, (byte) 0xbe, (byte) 0x02, 0x00};

    protected static final int A2_SINGLE_SIM_LOCK_BLOCK_LIST_SIZE = 4;

    /**
     * 84 bytes in all; readBlock takes the block size from the last four, positions 80 to 83.
     */
    protected static final int A2_SINGLE_BLOCK_HEADER_SIZE = 80 + A2_SINGLE_SIM_LOCK_BLOCK_LIST_SIZE;

    /**
     * Public and mutable; readBlock samples it once on entry.
     */
    public static boolean flag = false;

    /**
     * Abstract with a private constructor, so the class is used only through its static methods.
     */
    private BlockReader() {
    };

    /**
     * Reads the simlock part of the packet from the input stream and returns a
     * simlock block.
     *
     * @param simlockPartStream
     *            The input stream
     * @return A simlock block
     * @throws ProtocolException
     */
    public static byte[] readBlock(InputStream simlockPartStream) throws ProtocolException {
        boolean flagSet = flag;
        byte[] simlockBlock = null;

        try {

            DataInputStream dis = new DataInputStream(simlockPartStream);

            byte[] buffer = new byte[A2_SINGLE_BLOCK_HEADER_SIZE];

            // The header must arrive from this single read as exactly 84 bytes; a shorter read, or
            // -1 at end of stream, is rejected.
            int headerSize = dis.read(buffer);
            if (headerSize != A2_SINGLE_BLOCK_HEADER_SIZE) {
                String errorMessage = strings[5];
                logger.warn(ErrorCodes.EC_F7_095, strings[4] + errorMessage);
                throw new ProtocolException(strings[6]);
            }

            verifyHeader(buffer);

            byte[] simlockDataSizeArray = new byte[4];
            System.arraycopy(buffer, (A2_SINGLE_BLOCK_HEADER_SIZE - 4), simlockDataSizeArray, 0, 4);

            int dataSize = ByteUtils.bytesToInt(
                            ByteUtils.getSubByteArray(simlockDataSizeArray, 0, simlockDataSizeArray.length), true);
            // the size field covers the whole block, header included
            if (dataSize < A2_SINGLE_BLOCK_HEADER_SIZE) {
                throw new ProtocolException("Invalid simlock block size: " + dataSize);
            }
            // Example: a size field of 100 gives packetSize 104, so 20 more bytes are read and a
            // 104-byte array is returned.
            int packetSize = roundUpTo8(dataSize);
            // Catches overflow: a size near Integer.MAX_VALUE wraps negative when roundUpTo8 adds
            // 7.
            if (packetSize < A2_SINGLE_BLOCK_HEADER_SIZE) {
                throw new ProtocolException("Invalid simlock block size: " + dataSize);
            }

            try {
                int readSize = packetSize - A2_SINGLE_BLOCK_HEADER_SIZE;
                simlockBlock = readRemaining(dis, buffer, readSize);
            } catch (EOFException e) {
                String errorMessage = strings[2];
                logger.warn(ErrorCodes.EC_F7_096, strings[4] + errorMessage);
                throw new ProtocolException(strings[2]);
            }

        } catch (Exception e) {
            String errorMessage = strings[3] + e.getMessage();
            logger.error(ErrorCodes.EC_F7_097, errorMessage);
            throw new ProtocolException(errorMessage);
        }
        if (flagSet) AbstractPacket.verbose = !AbstractPacket.verbose;
        return simlockBlock;
    }

    /**
     * Integer division drops the remainder: 84 gives 88, while 88 stays 88.
     */
    public static int roundUpTo8(int size) {
        return ((size + 7) / 8) * 8;
    }

    private static byte[] readRemaining(DataInputStream dis, byte[] header, int readSize) throws java.io.IOException {
        // The header is written first so the result is the whole block; the chunk buffer is capped
        // at 8192 bytes, and a readSize of 0 returns the header alone.
        ByteArrayOutputStream blockStream = new ByteArrayOutputStream(header.length + Math.min(readSize, 8192));
        blockStream.write(header, 0, header.length);
        byte[] chunk = new byte[Math.min(readSize, 8192)];
        int remaining = readSize;
        while (remaining > 0) {
            // A read can return fewer bytes than asked, so the loop repeats until remaining is 0;
            // -1 becomes an EOFException, which readBlock turns into a ProtocolException.
            int n = dis.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) {
                throw new EOFException();
            }
            blockStream.write(chunk, 0, n);
            remaining -= n;
        }
        return blockStream.toByteArray();
    }

    private static void verifyHeader(byte[] buffer) throws ProtocolException {
        boolean isWrongHeader = false;
        StringBuffer expected = new StringBuffer();
        StringBuffer actual = new StringBuffer();

        // All four bytes are compared before failing, so the message shows the full actual and
        // expected values; toHexString adds no padding, so the expected text is babe20.
        for (int i = 0; i < magicBytes.length; i++) {
            expected.append(Integer.toHexString(magicBytes[i] & 0xFF));
            actual.append(Integer.toHexString(buffer[i] & 0xFF));
            if (magicBytes[i] != buffer[i]) isWrongHeader = true;
        }

        if (isWrongHeader) {
            String errorMessage = strings[1] + actual + strings[0] + expected;
            logger.error(ErrorCodes.EC_F7_098, errorMessage);
            throw new ProtocolException(errorMessage);
        }
    }

    /** Undoes the XOR obfuscation of a string constant. */
    private static String decode(String encoded) {
        int[] key = { 122, 22, 110, 99, 79 };
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }
}
