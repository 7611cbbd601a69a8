/*
 * Checked exception for local database failures whose message wraps the caller's text between
 * fixed fragments. The fragments are recovered when the class loads by XOR-ing each stored
 * character with a repeating five-value key.
 */
package com.sonyericsson.cs.ma3.core.localdb;

public class LocalDbException extends Exception {
    
    private static final long serialVersionUID = 1L;

    // Message fragments, stored XOR-encoded
    private static final int[] MESSAGE_KEY = { 114, 95, 55, 29, 106 };
    private static final String[] MESSAGES = decode(new String[] { "", "", "" });

    private static String[] decode(String[] encoded) {
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] ^= MESSAGE_KEY[j % MESSAGE_KEY.length];
            }
            encoded[i] = new String(chars).intern();
        }
        return encoded;
    }

    public LocalDbException(String errMsg) {
        // The fragments are joined in the order 1, errMsg, 2, 0, so the caller's text sits between
        // the first two.
        super(
                new StringBuilder(MESSAGES[1]).
                append(errMsg).
                append(MESSAGES[2]).
                append(MESSAGES[0]).toString()
                );
    }
    
}
