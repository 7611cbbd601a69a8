package com.sonyericsson.cs.device.servicelogic;

/**
 * The kinds of ticks a {@link TickListener} counts.
 */
public enum b {
    TIME_IN_SECONDS;

    public static int b;
}
