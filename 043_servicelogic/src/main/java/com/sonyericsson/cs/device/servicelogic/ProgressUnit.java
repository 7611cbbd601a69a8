package com.sonyericsson.cs.device.servicelogic;

/**
 * The kinds of ticks a {@link TickListener} counts.
 */
public enum ProgressUnit {
    TIME_IN_SECONDS, PERCENT_OF_FILE_TRANSFER, FILE_TRANSFER_IN_KILOBYTES;

    public static int b;
}
