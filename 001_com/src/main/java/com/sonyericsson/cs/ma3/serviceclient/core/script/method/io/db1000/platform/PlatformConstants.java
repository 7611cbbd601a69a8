/*
 * Groups fixed sizes, counts, marker bytes and two-byte tags for the platform script code. It
 * extends ScriptConstantsBase so these values sit beside the inherited ones. Every field is a
 * compile-time or static final value except debugMode, which is the only one any code can change
 * at run time.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db1000.platform;

import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ScriptConstantsBase;

public class PlatformConstants extends ScriptConstantsBase {
    // ------------------------------------------------------------------------
    // Platform constants
    // ------------------------------------------------------------------------

    public static final int HEADER_SIZE_A = 0x300;
    public static final int HEADER_SIZE_B = 0x1B4;
    public static final int FIELD_COUNT_A = 4;
    public static final int PAYLOAD_SIZE_A = 0x274;

    public static final int FIELD_COUNT_B = 4;
    /**
     * Each is a separate zero-length array, so two of them are never == even though Arrays.equals
     * treats them as equal.
     */
    public static final byte[] EMPTY_BYTES_A = new byte[] {};
    public static final byte[] EMPTY_BYTES_B = new byte[] {};
    public static final byte[] EMPTY_BYTES_C = new byte[] {};
    public static final byte END_MARKER = (byte) 0x45;

    /**
     * Each tag is two bytes; compare tags with Arrays.equals against bytes read from a stream,
     * because == compares array identity, not content.
     */
    public static final byte[] TAG_SB = new byte[] { 0x73, 0x42 };
    public static final byte[] TAG_HM = new byte[] { 0x68, 0x4D };
    public static final byte[] TAG_AT = new byte[] { 0x61, 0x54 };
    public static final byte[] TAG_BS = new byte[] { 0x62, 0x53 };
    public static final byte[] TAG_DQ = new byte[] { 0x64, 0x51 };

    /**
     * Public, static and not final, so any class can flip it and every reader of PlatformConstants
     * sees the change.
     */
    public static boolean debugMode;

    public static final int BUFFER_SIZE_A = 0x300;
    public static final int BUFFER_SIZE_B = 0x100;
    public static final int PAYLOAD_SIZE_B = 0x274;

    public static final int RETRY_COUNT_A = 4;
    public static final int RETRY_COUNT_B = 4;
    public static final int RETRY_COUNT_C = 4;
    public static final boolean USE_FLAG_A = false;
    public static final int NO_VALUE_A = -1;
    public static final int NO_VALUE_B = -1;
    public static final boolean USE_FLAG_B = true;

    /**
     * 0x200 is 512 and 0x5E2 is 1506 in decimal.
     */
    public static final int LIMIT_A = 0x200;
    public static final int LIMIT_B = 0x5E2;
}
