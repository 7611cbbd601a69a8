package com.sonyericsson.cs.generic.bytes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The byte conversions that the device protocols frame their numbers with.
 */
class ByteUtilsTest {

    @Test
    void intRoundTripsInBothByteOrders() {
        byte[] big = ByteUtils.intToBytes(0x01020304, 4, false);
        byte[] little = ByteUtils.intToBytes(0x01020304, 4, true);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, big);
        assertArrayEquals(new byte[] {4, 3, 2, 1}, little);
        assertEquals(0x01020304, ByteUtils.bytesToInt(big, false));
        assertEquals(0x01020304, ByteUtils.bytesToInt(little, true));
    }

    @Test
    void longIsCutToTheRequestedLength() {
        assertArrayEquals(new byte[] {0x12, 0x34}, ByteUtils.longToBytes(0xAB1234L, 2, false));
        assertEquals(0xAB1234L, ByteUtils.bytesToLong(ByteUtils.longToBytes(0xAB1234L, 8, true), true));
    }

    @Test
    void subArrayAndSwapKeepTheBytes() {
        byte[] data = {1, 2, 3, 4, 5};
        assertArrayEquals(new byte[] {2, 3, 4}, ByteUtils.getSubByteArray(data, 1, 3));
        assertArrayEquals(new byte[] {5, 4, 3, 2, 1}, ByteUtils.swapByteOrder(data));
    }

    @Test
    void hexTextHasTwoDigitsPerByteAndDecodesBack() {
        assertEquals("02", ByteUtils.byteToHexString((byte) 2));
        assertEquals("FE", ByteUtils.byteToHexString((byte) 0xFE));
        assertArrayEquals(new byte[] {0x0A, 0x10, (byte) 0xFF}, ByteUtils.decodeHex("0A10ff"));
    }
}
