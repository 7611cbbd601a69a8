package com.sonyericsson.cs.common.utils;

/**
 * Switches read by the utilities of this package; all off unless set.
 */
public class Config {

    public static int debugCounter;

    public static int flag;

    public static int mode;
}
