package com.sonyericsson.cs.device.io.a2;

/**
 * Defines general constants for the A2 Protocol.
 * @see A2Protocol
 */
@com.sonyericsson.cs.generic.j.a
public class A2Constants {

    /**
     * Currently used protocol.
     */
    public static final String PROTOCOL_IC = decode(""); //$NON-NLS-1$

    /**
     * Currently used protocol.
     */
    public static final String PROTOCOL_A2 = decode(""); //$NON-NLS-1$

    /**
     * Currently used protocol.
     */
    public static final String PROTOCOL_PROTROM = decode(""); //$NON-NLS-1$

    /**
     * Used identification for the a2 protocol.
     */
    public static final String IDENTIFICATION_A2 = decode(""); //$NON-NLS-1$

    /**
     * Handshake byte Z.
     */
    public static final String HANDSHAKE_BYTE_Z = decode(""); //$NON-NLS-1$

    /**
     * Handshake byte z.
     */
    public static final String HANDSHAKE_BYTE_z = decode(""); //$NON-NLS-1$

    /**
     * Handshake byte AA.
     */
    public static final String HANDSHAKE_BYTE_AA = decode(""); //$NON-NLS-1$

    /**
     * Name of hardware platform for DB3350.
     */
    public static final String HW_PLATFORM_DB3350 = decode(""); //$NON-NLS-1$

    /**
     * Name of hardware platform for DB3150.
     */
    public static final String HW_PLATFORM_DB3150 = decode(""); //$NON-NLS-1$

    /**
     * Name of hardware platform for DB3200.
     */
    public static final String HW_PLATFORM_DB3200 = decode(""); //$NON-NLS-1$

    /**
     * Name of hardware platform for DB3210.
     */
    public static final String HW_PLATFORM_DB3210 = decode(""); //$NON-NLS-1$

    public static int state;

    /**
     * Decodes a stored constant by XOR-ing each character with a key that repeats every five characters.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private A2Constants() {
        super();
    }
}
