/*
 * Defines an unchecked exception for the service client in which every instance carries the same
 * message. That message is built once, when the class loads, by running an embedded string through
 * a position-keyed XOR pass. The only constructor takes no arguments, so callers cannot supply
 * their own text.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.exception;

public class ServiceClientException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    public static int errorCount;

    /**
     * Shared by all instances and assigned exactly once in the static block below.
     */
    private static final String message;

    static {
        message = decode("");
    }

    public ServiceClientException() {
        super(message);
    }

    // XOR-decodes an embedded string with a five-value key cycle
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int l = 0; l < chars.length; l++) {
            final int key;
            // The key depends only on the character's position modulo 5; for example, index 7
            // gives 7 % 5 = 2 and so key 22.
            switch (l % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[l] = (char) (chars[l] ^ key);
        }
        return new String(chars).intern();
    }
}
