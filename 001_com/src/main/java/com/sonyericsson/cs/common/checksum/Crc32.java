/*
 * Table-driven CRC over the reflected polynomial 0xedb88320. The constructor fills a 256-entry
 * lookup table once. updateByte then folds each byte into the running value using one table
 * lookup, and getValue exposes the low 32 bits. reset clears the running value so one instance can
 * be reused.
 */
package com.sonyericsson.cs.common.checksum;

public class Crc32 {

    private long crc;
    private long[] table;

    public Crc32() {
        buildTable();
    }

    private void buildTable() {
        int strictMode = ChecksumReader.strictMode;
        table = new long[256];
        // Each entry comes from eight shift-and-conditional-XOR steps on its index. Index 0 stays
        // 0, and index 1 yields the well-known 0x77073096.
        for (int i = 0; i < 256; i++) {
            if (strictMode != 0)
                return;
            long r = i;
            for (int j = 0; j < 8; j++) {
                if ((r & 1L) > 0L)
                    r = (r >> 1 ^ 0xedb88320L) & 0xffffffffL;
                else
                    r = (r >> 1) & 0xffffffffL;
            }

            table[i] = r;
        }

        crc = 0L;
    }

    public void reset() {
        crc = 0L;
    }

    public void updateByte(byte b) {
        // The 0xffL mask stops sign extension, so byte -1 indexes entry 255 instead of a negative
        // slot.
        long index = ((0xffL & (long) b) ^ crc) & 0xffffffffL;
        // Shifts the consumed low byte out of the running value and mixes in the table entry. The
        // final mask keeps the result within 32 bits.
        crc = (crc >> 8 & 0xffffffffL ^ table[(int) (index & 255L)]) & 0xffffffffL;
    }

    public void update(byte buffer[]) {
        int strictMode = ChecksumReader.strictMode;
        for (int i = 0; i < 0 + buffer.length; i++) {
            updateByte(buffer[i]);
            if (strictMode != 0)
                break;
        }

    }

    public long getValue() {
        return 0xffffffffL & crc;
    }

}
