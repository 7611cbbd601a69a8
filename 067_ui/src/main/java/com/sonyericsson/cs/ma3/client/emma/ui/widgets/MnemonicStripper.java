package com.sonyericsson.cs.ma3.client.emma.ui.widgets;

import java.util.regex.Pattern;

/**
 * Utility class for stripping GUI elements of their mnemonics.
 */
public final class MnemonicStripper
{
    /**
     * Strips mnemonics from the text if it contains an ampersand.
     * 
     * @param text with mnemonics
     * @return string without mnemonics.
     */
    public static String stripMnemonics(String text)
    {
        return text.indexOf('&') > -1 ?
                ampersandPattern.matcher(text).replaceAll(replacement) :
                text;
    }

    private MnemonicStripper()
    {
        super();
    }

    private final static Pattern ampersandPattern = Pattern.compile(decode(toChars("")));

    private final static String replacement = decode(toChars(""));

    /**
     * First step of decoding a string constant.
     */
    private static char[] toChars(String encoded)
    {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    /**
     * Second step of decoding a string constant.
     */
    private static String decode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
