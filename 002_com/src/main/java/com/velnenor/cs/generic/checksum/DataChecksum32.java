package com.velnenor.cs.generic.checksum;

/**
 * 32 bit checksum implementation
 */

public class DataChecksum32 {

    /**
     * This is the reflected CRC-32 polynomial.
     */
    private static final long P_32 = 0xEDB88320L;
    /**
     * Built once at class load. Entry i is the register value after shifting byte i through eight
     * steps.
     */
    private static long[] table = new long[256];
    static {
        int i, j;
        long chksum;

        for (i = 0; i < 256; i++) {
            chksum = i;
            for (j = 0; j < 8; j++) {
                chksum = (chksum & 0x00000001l) == 0x00000000l ? (chksum >> 1)
                        & 0xffffffffL : (chksum >> 1 ^ P_32) & 0xffffffffL;
                table[i] = chksum;
            }
        }
    }
    private long checksum;

    /**
     * Constructor
     */
    public DataChecksum32() {
        reset();
    }

    /**
     * Reset the checksum value
     */
    public void reset() {
        checksum = 0x00000000L;
    }

    /**
     * Reset the checksum value for DFU
     */
    public void resetForDFU() {
        // Starts the register at all ones. getChecksum returns the register without a final
        // inversion.
        checksum = 0xFFFFFFFFL;
    }

    /**
     * Updates the current checksum with the specified array of bytes.
     * 
     * @param buffer The buffer
     */
    public void update(byte[] buffer) {
        for (int i = 0; i < (0 + buffer.length); i++) {
            update(buffer[i]);
        }
    }

    /**
     * Returns the current checksum value.
     * 
     * @return The current checksum value.
     */

    public long getChecksum() {
        return checksum;
    }

    private void update(byte b) {
        // The low 8 bits of the register, XORed with the byte, select the table entry.
        int index = (int) ((checksum ^ (b & 0xFF & 0xFFFFFFFFL)) & 0xFFFFFFFFL & 0xFF);
        checksum = table[index] ^ (checksum >> 8 & 0xFFFFFFFFL);
        // Keeps the value within 32 bits inside the long.
        checksum = checksum & 0xffffffffL;
    }
}
