package com.sonyericsson.cs.generic.progress;

import java.text.NumberFormat;

/**
 * Utility class for formatting a size in a human readable form, with at most
 * one fraction digit and one of two fixed suffixes.
 */
public class SizeFormatter
{
    private static final float KILOBYTE_DIVISOR = Math.round(1024);

    private static final String[] strings = {
        SizeFormatter.decode(""),
        SizeFormatter.decode("")
    };

    private static final NumberFormat formatter = NumberFormat.getInstance();

    static
    {
        formatter.setMaximumFractionDigits(1);
    }

    private SizeFormatter()
    {
    }

    /**
     * Formats a size in the form of a string interpretable by the user.
     * Sizes of at least 100 are divided by 1024 and given the second suffix;
     * smaller sizes are shown as they are, with the first suffix.
     *
     * @param size the size to format.
     *
     * @return a string displaying the size.
     */
    public static String formatSizeInt(int size)
    {
        if(size >= 100f)
        {
            return formatter.format(size / KILOBYTE_DIVISOR) + SizeFormatter.strings[1];
        }
        else
        {
            return formatter.format(size / 1f) + SizeFormatter.strings[0];
        }
    }

    /**
     * Formats a size in bytes in the form of a string interpretable by the
     * user. Sizes of at least 100 kilobytes are shown in units of 1024 * 1024
     * bytes with the second suffix; smaller sizes are shown in units of 1024
     * bytes with the first suffix.
     *
     * @param size the size in bytes.
     *
     * @return a string displaying the size.
     */
    public static String formatSizeLong(long size)
    {
        if(size >= 1024L * 100f)
        {
            return formatter.format(size / (1024f * 1024f)) + SizeFormatter.strings[1];
        }
        else
        {
            return formatter.format(size / 1024f) + SizeFormatter.strings[0];
        }
    }

    private static String decode(String constant)
    {
        char[] chars = constant.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 0x0c;
                break;
            case 1:
                key = 0x1d;
                break;
            case 2:
                key = 0x5d;
                break;
            case 3:
                key = 0x7f;
                break;
            default:
                key = 0x5b;
            }

            chars[i] ^= key;
            i++;
        }

        return new String(chars).intern();
    }
}
