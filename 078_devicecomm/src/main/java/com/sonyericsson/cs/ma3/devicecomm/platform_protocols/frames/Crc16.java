package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

/**
 * Class to create CRC-16 checksums
 * with the polynomial 0x1021.
 *
 */
public class Crc16 {
    /**
     * Holder of checksum counter value.
     */
    private short checksum;

    /**
     * Creates a checksum starting at zero.
     */
    public Crc16() {
        checksum = 0;
    }

    /**
     * updateBytes() : update the crc data.
     *
     * @param buff - bytes to be checksummed
     */
    public void updateBytes(final byte[] buff) {
        int count = 0;
        while (count < buff.length) {
            updateByte(buff[count]);
            ++count;
        }
    }

    /**
     * Feeds one byte into the CRC-16 sum.
     *
     * @param v byte value
     */
    public void updateByte(final byte v) {
        checksum = (short)
                (checksum ^ (v << 8));
        int bits = 8;
        do {
            if ((checksum & 0x8000) != 0) {
                checksum = (short)
                        ((checksum << 1) ^ 0x1021);
            } else {
                checksum <<= 1;
            }
        } while (--bits > 0);
    }

    /**
     * Getter for checksum counter.
     * @return checksum counter
     */
    public short getChecksum() {
        return checksum;
    }
}
