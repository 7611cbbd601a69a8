/*
 * Provides two public string constants, keyPrimary and keySecondary, each decoded and interned
 * once when the class loads and inherited by subclasses such as GeneralRegistry.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.registry;

public abstract class KeyConstants {
    public static final String keySecondary = decode("");

    public static final String keyPrimary = decode("");

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on position: index 4 falls to the default branch and uses 59.
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so these constants can be compared by reference with other interned strings.
        return new String(chars).intern();
    }
}
