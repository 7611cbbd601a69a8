/*
 * Frame kind for AbstractFrame that uses frame type 3 in its first two constructors. That type is
 * written into header byte 1 by dispatch and passed to CodeTable lookups. LABEL is computed once
 * in the static initializer by XORing each character of a source string with a key picked from its
 * position. getLabel then hands back that one interned instance.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

public class SessionFrame extends AbstractFrame {
    
    public static final String LABEL;
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    
    static {
        // Each character is XORed with a five-character rolling key.
        final char[] tempValue = "".toCharArray();
        final int length = tempValue.length;
        // The skip flag makes each pass test the bound before touching a character, so an empty
        // source leaves the loop at once.
        int offset = 0;
        boolean skip = true;
        while (true) {
            if (skip) {
                if (length <= offset) {
                    break;
                }
                skip = false;
                continue;
            }
            char c = tempValue[offset];
            char key;
            // Position mod 5 picks the key; offset 6 reuses the key of offset 1, and offset 9 that
            // of offset 4.
            switch (offset % 5) {
            case 0: {
                key = '\u0018';
                break;
            }
            case 1: {
                key = 'a';
                break;
            }
            case 2: {
                key = '@';
                break;
            }
            case 3: {
                key = '\u0014';
                break;
            }
            default: {
                key = '5';
                break;
            }
            }
            // XOR is its own inverse, so applying the same key twice restores the character.
            c ^= key;
            tempValue[offset] = c;
            ++offset;
            skip = true;
        }
        // Interned so that LABEL is the pooled instance of any equal string.
        LABEL = new String(tempValue).intern();
    }
    
    /**
     * Empty frame of type 3 that dispatch must fill before use.
     */
    public SessionFrame(final int sourceId, final int targetId) {
        super(sourceId, targetId, (byte) 3);
    }
    
    public SessionFrame(final int sourceId, final int targetId, final byte[] header, final byte[] payload, final byte[] checksum) {
        super(sourceId, targetId, header, payload, checksum, (byte) 3);
    }
    
    public SessionFrame(final int sourceId, final int targetId, final byte[] header) throws ManifestSectionException {
        super(sourceId, targetId, header, (byte) 4);
    }
    
    @Override
    public String getLabel() {
        return SessionFrame.LABEL;
    }
}
