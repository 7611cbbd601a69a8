package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;

/**
 * Swaps the byte order of hexadecimal id strings.
 */
public class IdByteSwapper {
    
    private static final String errorMessage;
    
    static {
        char[] array = "".toCharArray();
        int length = array.length;
        int xorkey, nextcharpos = 0;
        boolean decodeFirst = false;
        while (decodeFirst || nextcharpos < length) {
            decodeFirst = false;
            switch(nextcharpos % 5) {
            case 0:
                xorkey = 0x07;
                break;
            case 1:
                xorkey = 0x25;
                break;
            case 2:
                xorkey = 0x29; break;
            case 3:
                xorkey = 0x12; break;
            default:
                xorkey = 0x22;
            }
            array[nextcharpos] = (char)(array[nextcharpos] ^ xorkey);
            nextcharpos++;
        }
        errorMessage = new String(array).intern();
    }

    /**
     * Returns the given string unchanged.
     *
     * @param s the string
     * @return s
     */
    public static String passThrough(String s) {
        return s;
    }
    
    /**
     * Reverses the byte order of a hexadecimal string in groups of four bytes.
     * A 16 character string is handled as two groups of four bytes, a 14 character
     * string as a group of four bytes followed by a group of three bytes.
     *
     * @param s the string to swap
     * @return s in swapped byte order, or null if s is null
     * @throws MessageException if s has any other length
     */
    public static String swapByteOrder(String s) throws MessageException {
        if (s != null) {
            if (s.length() == 16) {
                StringBuilder builder = new StringBuilder();
                builder.append(s.substring(6, 8));
                builder.append(s.substring(4, 6));
                builder.append(s.substring(2, 4));
                builder.append(s.substring(0, 2));
                builder.append(s.substring(14, 16));
                builder.append(s.substring(12, 14));
                builder.append(s.substring(10, 12));
                builder.append(s.substring(8, 10));
                return builder.toString();
            } else if (s.length() == 14) {
                StringBuilder builder = new StringBuilder();
                builder.append(s.substring(6, 8));
                builder.append(s.substring(4, 6));
                builder.append(s.substring(2, 4));
                builder.append(s.substring(0, 2));
                builder.append(s.substring(12, 14));
                builder.append(s.substring(10, 12));
                builder.append(s.substring(8, 10));
                return builder.toString();
            }
        } else {
            return null;
        }
        throw new MessageException(errorMessage);
    }
}
