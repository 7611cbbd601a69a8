/*
 * Shared numeric constants, plus the version and flags accessors used by checksum readers,
 * streamers and writables. The MODE values run from 1 to 17 but skip 15, and the LEVEL values run
 * from 0 to 2. Implementations report these two accessors as plain ints.
 */
package com.sonyericsson.cs.common.checksum;

public interface ChecksumTypes {
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    public static final int MODE_8 = 8;
    public static final int MODE_9 = 9;
    public static final int MODE_10 = 10;
    public static final int MODE_11 = 11;
    public static final int MODE_12 = 12;
    public static final int MODE_13 = 13;
    public static final int MODE_14 = 14;
    public static final int MODE_16 = 16;
    public static final int MODE_17 = 17;
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;

    public int getVersion();

    public int getFlags();
}
