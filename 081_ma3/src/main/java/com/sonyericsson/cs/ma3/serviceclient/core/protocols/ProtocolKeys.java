/*
 * Holds two public string constants that a static initializer fills once, at class load, by
 * passing stored text through the private decode helper; other code reads the fields directly, and
 * nothing here changes them afterwards.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocols;

@SuppressWarnings("PMD.UseUtilityClass")
public abstract class ProtocolKeys {
    public static final String primaryKey;
    public static final String secondaryKey;

    static {
        // secondaryKey is assigned before primaryKey; both are final, so each gets exactly one
        // value here.
        secondaryKey = decode("");
        primaryKey = decode("");
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The mask is chosen by position modulo 5, so the key repeats every five characters; for
        // example, index 7 gives 7 % 5 = 2, which selects mask 94.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // intern() returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }
}
