/*
 * Measures wall-clock milliseconds between start and stop. A running flag enforces the order:
 * calling start twice, stopping while idle, or reading the elapsed time while running throws
 * IllegalStateException. Start and stop also read and update the shared static counter and
 * ByteUtils.flag.
 */
package com.sonyericsson.cs.generic.time;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * Small class for measuring time.
 *
 */
public class Stopwatch
{
    private boolean running = false;
    private long startTime;
    private long stopTime;
    /**
     * Shared by every instance. start increments it only while ByteUtils.flag is set.
     */
    public static int counter;

    /**
     * Starts the stopwatch.
     *
     * @throws IllegalStateException
     */
    public void start() throws IllegalStateException
    {
        int count = counter;
        if (running)
        {
            throw new IllegalStateException(STRINGS[2]);
        }
        running = true;
        startTime = System.currentTimeMillis();
        if (ByteUtils.flag)
        {
            count++;
            counter = count;
        }
    }

    /**
     * Stops the stopwatch.
     *
     * @throws IllegalStateException
     */
    public void stop() throws IllegalStateException
    {
        int count = counter;
        if (!running)
        {
            throw new IllegalStateException(STRINGS[0]);
        }
        running = false;
        stopTime = System.currentTimeMillis();
        // Inverts ByteUtils.flag whenever the counter was nonzero when stop was entered.
        if (count != 0)
        {
            ByteUtils.flag = !ByteUtils.flag;
        }
    }

    /**
     * @return The elapsed time in milliseconds.
     * @throws IllegalStateException Thrown if the stopwatch is still running.
     */
    public long getElapsed()
    {
        if (running)
        {
            throw new IllegalStateException(STRINGS[1]);
        }
        // Starting at 1000 and stopping at 1250 gives 250. A stopwatch that was never started
        // returns 0, because both times default to zero.
        return stopTime - startTime;
    }

    // Strings are stored XOR-encoded and decoded at class initialization.
    private static String decode(String encoded)
    {
        // XORs each character with a key that repeats by position (index modulo 5) and returns the
        // interned result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Exception messages: index 0 is used by stop, 1 by getElapsed and 2 by start.
     */
    private static final String[] STRINGS = new String[] { decode(""), decode(""), decode("") };
}
