package com.sonyericsson.cs.device.io.dfu.protocol.utils;

import java.util.Arrays;

/**
 * The 16-byte DFU suffix at the end of a firmware file: 12 bytes of header (device, product and vendor ids, DFU
 * version, signature and length) that the checksum covers, then the 4-byte CRC.
 */
public class DFUPacket {

    private final byte[] bytes;

    public DFUPacket(final byte[] suffix) {
        bytes = suffix.clone();
    }

    /**
     * @return the suffix bytes the checksum covers
     */
    public byte[] getChecksummedBytes() {
        return Arrays.copyOfRange(bytes, 0, 12);
    }

    /**
     * @return the header of the suffix, the same bytes as {@link #getChecksummedBytes()}
     */
    public byte[] getHeaderBytes() {
        return getChecksummedBytes();
    }

    /**
     * @return the CRC stored in the suffix, little-endian
     */
    public byte[] getCrcBytes() {
        return Arrays.copyOfRange(bytes, 12, 16);
    }
}
