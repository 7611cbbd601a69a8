/*
 * Exposes a major and minor version number, and declares implicitly static int constants 0 through
 * 17, excluding 15, plus duplicates of 1 and 2.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base;

public interface Versioned {
    final int VALUE_1 = 1;
    final int VALUE_2 = 2;
    final int VALUE_3 = 3;
    final int VALUE_4 = 4;
    final int VALUE_5 = 5;
    final int VALUE_6 = 6;
    final int VALUE_7 = 7;
    final int VALUE_8 = 8;
    final int VALUE_9 = 9;
    final int VALUE_10 = 10;
    final int VALUE_11 = 11;
    final int VALUE_12 = 12;
    final int VALUE_13 = 13;
    final int VALUE_14 = 14;
    final int VALUE_16 = 16;
    final int VALUE_17 = 17;
    final int VALUE_0 = 0;
    final int VALUE_1_ALT = 1;
    final int VALUE_2_ALT = 2;
    int getMajor();

    int getMinor();
}
