package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope;

import com.sonyericsson.cs.common.utils.ByteUtils;

/**
 * This class implements a simple (one byte) checksum calculation function.
 */
public class XorChecksum {

    /** Checksum size in bytes. */
    public static final int CHECKSUM_SIZE = 1;

    // Finished flag.
    private boolean finished = false;

    /** Checksum value. */
    private byte[] checksum = null;

    /**
     * Construct a checksum.
     */
    public XorChecksum() throws FrameException {
        this.checksum = new byte[CHECKSUM_SIZE];
        reset();
    }

    /**
     * Construct a checksum specifying a previously calculated checksum value.
     * 
     * @param aBytes Previously calculated checksum value in bytes.
     * @throws FrameException If supplied checksum bytes is of an unsupported size. Currently it is a
     *             constant defined by CHECKSUM_SIZE.
     */
    public XorChecksum(final byte[] aBytes) throws FrameException {
        this.checksum = new byte[CHECKSUM_SIZE];
        if (aBytes.length != CHECKSUM_SIZE) {
            throw new FrameException(strings[3] + aBytes.length);
        }
        System.arraycopy(aBytes, 0, checksum, 0, CHECKSUM_SIZE);
        finished = true;
    }

    /**
     * Update the checksum with new bytes.
     * 
     * @param aBytes Bytes to update checksum value with.
     * @return Updated value as a byte array.
     * @throws FrameException If the checksum is already finished.
     */
    public byte[] update(final byte[] aBytes) throws FrameException {
        ensureInitialized();

        if (finished) {
            throw new FrameException(strings[4]);
        }
        for (int i = 0; i < aBytes.length; i++) {
            checksum[0] = (byte) (checksum[0] ^ aBytes[i]);
        }

        return getBytes();
    }

    /**
     * Finalize the checksum.
     * 
     * @return Finalized checksum value as a byte array.
     * @throws FrameException If the checksum is already finished.
     */
    public byte[] finish() throws FrameException {
        ensureInitialized();

        if (finished) {
            throw new FrameException(strings[0]);
        }
        checksum[0] = (byte) (checksum[0] + 7);
        finished = true;

        return getBytes();
    }

    /**
     * Get checksum as byte array.
     * 
     * @return Checksum as a byte array.
     * @throws FrameException If the checksum is not initialized.
     */
    public byte[] getBytes() throws FrameException {
        ensureInitialized();

        return checksum;
    }

    /**
     * Get the checksum size in bytes. Currently, this function just returns CHECKSUM_SIZE.
     * 
     * @return checksum size in bytes.
     */
    public int size() throws FrameException {
        ensureInitialized();

        return checksum.length;
    }

    /**
     * Reset the checksum value.
     * @throws FrameException If the checksum is already finished.
     */
    public void reset() throws FrameException {

        ensureInitialized();

        // Init data with zeros.
        if (finished) {
            throw new FrameException(strings[2]);
        }

        checksum[0] = 0;
        finished = false; // Note: resets the finished flag.
    }

    /**
     * Verify if we are equal to specified checksum.
     * 
     * @return True if value of parameter checksum is equal to this checksum. False otherwise.
     * @throws FrameException If the checksum is not initialized.
     */
    public boolean verify(final XorChecksum chk) throws FrameException {
        ensureInitialized();

        byte[] other = chk.getBytes();
        if (checksum.length != other.length) {
            return false;
        }
        // Compare byte values
        for (int i = 0; i < checksum.length; i++) {
            if (checksum[i] != other[i]) {
                return false;
            }
        }
        return true;
    }

    private void ensureInitialized() throws FrameException {
        if (checksum == null) {
            throw new FrameException(strings[1]);
        }
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < checksum.length; i++) {
            buf.append(strings[6] + i + strings[5]
                    + ByteUtils.toHexPadded2(checksum[i], 2)
                    + "\n");
        }

        return buf.toString();
    }

    private static final String[] strings = new String[7];

    static {
        // Message literals, masked with a rolling five-value XOR key.
        String[] encoded = { "", "", "", "", "", "", "" };
        int[] key = { 0x3, 0x3b, 0x16, 0x1, 0x18 };
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            strings[i] = new String(chars).intern();
        }
    }
}
