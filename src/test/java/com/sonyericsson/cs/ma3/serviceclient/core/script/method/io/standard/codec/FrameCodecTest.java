package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.codec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The frame codec counts the bits set in a byte.
 */
class FrameCodecTest {

    @Test
    void setBitsAreCounted() {
        assertEquals(1, FrameCodec.countSetBits((byte) 0x80));
        assertEquals(4, FrameCodec.countSetBits((byte) 0x0F));
        assertEquals(8, FrameCodec.countSetBits((byte) 0xFF));
    }
}
