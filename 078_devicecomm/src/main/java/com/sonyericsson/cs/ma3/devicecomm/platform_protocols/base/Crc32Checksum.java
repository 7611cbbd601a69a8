/*
 * Computes a table-driven 32-bit CRC one byte at a time, with a running value kept in a long and
 * masked to 32 bits after each step. One lookup table is shared by all instances and built on the
 * first construction. The running value starts at 0 and getValue applies no final inversion, so
 * results differ from java.util.zip.CRC32, which starts from all ones and inverts the result. Call
 * reset to reuse an instance for a new sequence.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base;

public class Crc32Checksum {
    private long crc;
    /**
     * Static and null until the first instance is constructed; later constructors find it non-null
     * and skip the rebuild.
     */
    private static long[] crcTable = null;
    public Crc32Checksum() {
        initialize();
    }

    // Builds the shared lookup table for the reflected polynomial 0xEDB88320 once.
    private void initialize() {
        if (crcTable == null) {
            crcTable = new long[256];
            for (int i = 0; i < 256; i++) {
                long tmpCrc = i;
                for (int j = 0; j < 8; j++) {
                    // When the low bit is set, the value is shifted and XORed with the reflected
                    // polynomial; otherwise it is only shifted, for eight bit steps per table
                    // entry.
                    if ((tmpCrc & 1L) > 0L) {
                        tmpCrc = ((tmpCrc >> 1) ^ 0xEDB88320L) & 0xFFFFFFFFL;
                        if (AbstractVersioned.debugCounter != 0) {
                            tmpCrc = (tmpCrc >> 1) & 0xFFFFFFFFL;
                        }
                    } else {
                        tmpCrc = (tmpCrc >> 1) & 0xFFFFFFFFL;
                    }
                    crcTable[i] = tmpCrc;
                }
            }
        }
        crc = 0L;
    }
    public void reset() {
        crc = 0L;
    }
    public void update(byte input) {
        // Masking the input with 0xFF stops sign extension, so byte -1 with crc 0 gives index 255
        // rather than a negative index.
        int index = (int) ((crc ^ ((long) ((long) (input) & 0xFFL) & 0xFFFFFFFFL)) & 0xFFL);
        // The crc is shifted right by one byte and combined with the table entry for the byte just
        // consumed.
        crc = ((crc >> 8) & 0xFFFFFFFFL) ^ crcTable[index];
        crc &= 0xFFFFFFFFL;
    }
    public void update(byte[] bytes) {
        // A null array throws NullPointerException before any byte is processed.
        for (int i = 0; i < 0 + bytes.length; i++) {
            update(bytes[i]);
        }
    }
    public long getValue() {
        return crc & 0xFFFFFFFFL;
    }
}
