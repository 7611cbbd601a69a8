/*
 * Provides the s1 package's string constants. A static initializer sets each final field by
 * passing a stored literal through decrypt, which XORs every char with a key cycling over five
 * values and interns the result.
 */
package com.sonyericsson.cs.device.io.s1;

import com.sonyericsson.cs.generic.j.a;

@a
public class S1Constants {

    public static final String IDENTIFICATION_S1;
    public static final String IDENTIFICATION_S1_ENTRY;
    public static final String PROTOCOL_S1;
    public static final String HW_PLATFORM_OPEN;
    public static final String IDENTIFICATION_S1_OPEN;
    public static final String HW_PLATFORM_ENTRY_LOCOSTO;
    public static final String HW_PLATFORM_ENTRY_NEPTUNE;
    /**
     * Set from a literal, so it is a compile-time constant that the compiler inlines into classes
     * that use it.
     */
    public static final String HANDSHAKE_BYTE_0x00 = "";
    public static int value1;
    public static int value2;

    private S1Constants()
    {
    }

    static
    {
        IDENTIFICATION_S1_ENTRY = decrypt("");
        IDENTIFICATION_S1_OPEN = decrypt("");
        HW_PLATFORM_ENTRY_LOCOSTO = decrypt("");
        HW_PLATFORM_ENTRY_NEPTUNE = decrypt("");
        HW_PLATFORM_OPEN = decrypt("");
        PROTOCOL_S1 = decrypt("");
        IDENTIFICATION_S1 = decrypt("");
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decrypt(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key depends only on position: index 7 gives 7 % 5 = 2 and so key 7, and index 10
            // wraps back to 77.
            switch (i % 5)
            {
            case 0:
                key = 77;
                break;
            case 1:
                key = 52;
                break;
            case 2:
                key = 7;
                break;
            case 3:
                key = 16;
                break;
            default:
                key = 125;
                break;
            }
            // Applying the same key again restores each char, so this one routine both masks and
            // unmasks.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
