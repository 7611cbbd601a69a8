package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * A value is split at the first place its delimiter stands, the delimiter itself left out.
 */
class ByteUtilsTest {

    @Test
    void aValueIsSplitAroundItsWholeDelimiter() {
        assertArrayEquals(new String[] {"key", "value=1"}, ByteUtils.splitFirst("key::value=1", "::"));
        assertArrayEquals(new String[] {"key", ""}, ByteUtils.splitFirst("key=", "="));
        assertNull(ByteUtils.splitFirst("key", "::"));
    }
}
