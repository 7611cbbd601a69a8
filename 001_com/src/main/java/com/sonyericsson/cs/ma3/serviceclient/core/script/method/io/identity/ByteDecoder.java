/*
 * Pulls values out of fixed positions in a byte array: a flag at index 1, a byte pair at indexes 2
 * and 3 read as an int, a single byte at index 4, and 14 bytes from index 5 as a string.
 * decodeValue chooses among these by comparing the type with the unmasked message literals, and
 * uses the string form when the type is null. Every access goes through byteAt, which throws for
 * positions outside the array.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.identity;

public class ByteDecoder {
    private static final String[] MESSAGES = decode(new String[] { "", "", "", "", "", "", "", "" });

    /**
     * Removes the XOR masking from the message literals.
     */
    private static String[] decode(final String[] encoded) {
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // The mask cycles through five values by character position; XOR undoes itself, so
                // the same step masks and unmasks.
                switch (i % 5) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    default:
                        mask = 112;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            // Each entry is replaced in place, so the array passed in is also the one returned.
            encoded[n] = new String(chars).intern();
        }
        return encoded;
    }

    public String decodeValue(final String type, final byte[] bytes) throws Exception {
    	try{
    		if (type != null) {
    			if (MESSAGES[2].equals(type)) {
    				return decodeString(bytes);
    			} else if (MESSAGES[1].equals(type)) {
    				return "" + decodeInt(bytes);
    			} else if (MESSAGES[5].equals(type)) {
    				return "" + decodeByte(bytes);
    			} else if (MESSAGES[3].equals(type)) {
    				return "" + decodeFlag(bytes);
    			} else {
    				// A non-null type that matches none of the literals fails, and the message
    				// includes the type.
    				throw new Exception(MESSAGES[4] + type + MESSAGES[0]);
    			}
    		} else {
    			return decodeString(bytes);
    		}
    	} catch (Exception ex) {
    		throw ex;
    	}
    }

    public byte[] decodePair(final byte[] bytes) throws Exception { return new byte[]{byteAt(2, bytes), byteAt(3, bytes)}; }

    public int decodeInt(final byte[] bytes) throws Exception {
        final byte[] intBytes = decodePair(bytes);

        final String s1 = intBytes[0] + "";
        final String s2 = intBytes[1] + "";

        // Decimal texts are joined, not bytes combined: byte 2 = 5 and byte 3 = 12 give "125", so
        // 125; byte 2 = 5 and byte 3 = -3 give "-35" and -35; byte 2 = -3 and byte 3 = 5 give
        // "5-3", and parseInt throws NumberFormatException.
        return Integer.parseInt(s2 + s1); // Digits of the second byte come first
    }

    public byte decodeByte(final byte[] bytes) throws Exception { return byteAt(4, bytes); }

    public byte[] decodeBytes(final byte[] bytes) throws Exception {
        // Needs indexes 5 to 18, so arrays shorter than 19 bytes throw.
        final byte[] bs = new byte[14];
        for (int i = 0; i < bs.length; i++) {
            bs[i] = byteAt(5 + i, bytes);
        }
        return bs;
    }

    public String decodeString(final byte[] bytes) throws Exception {
        // The bytes are turned into text with the platform default charset.
        return new String(decodeBytes(bytes));
    }

    public byte byteAt(final int pos, final byte[] bytes) throws Exception {
        // Negative positions and positions at or past the end are rejected; a null array fails
        // here with NullPointerException.
        if ((pos < 0) || !(pos < bytes.length)) {
            throw new Exception(MESSAGES[7] + bytes.length + MESSAGES[6] + pos);
        }

        return bytes[pos];
    }

    public byte decodeFlag(final byte[] bytes) throws Exception {
        return byteAt(1, bytes);
    }
}
