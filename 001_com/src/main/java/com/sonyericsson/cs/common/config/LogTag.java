package com.sonyericsson.cs.common.config;

/**
 * Holds the default tag key and its tag set for log statements.
 */
public class LogTag {

    // a key to mark a message
    public static final String text;
    public static final TagSet tags;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // XOR-decode the key
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        text = new String(chars).intern();
        tags = new TagSet(LogTag.text, true);
    }

}
