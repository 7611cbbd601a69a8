/*
 * Holds a protocol version as a major and a minor byte, set once in the constructor and never
 * changed. toString shows both parts in hexadecimal, each preceded by a label taken from a table
 * of strings that is unmasked when the class loads.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message;

/**
 * Protocol version. <br>
 */
public class ProtocolVersion {

    private byte major;
    private byte minor;
    private static final String[] strings = {
            unmask(""), unmask("")
    };

    /**
     * Reverses the XOR masking applied to the string table.
     */
    private static String unmask(String masked) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, and the
        // result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ProtocolVersion(byte major, byte minor) {
        this.major = major;
        this.minor = minor;
    }

    public byte getMajor(){
        return major;
    }

    public byte getMinor(){
        return minor;
    }

    @Override
    public String toString() {
        // The bytes are widened to int before conversion, so a value of 0x80 or higher prints with
        // sign extension, for example (byte) 0x80 prints as "ffffff80".
        StringBuffer sb = new StringBuffer();
        sb.append(strings[0] + Integer.toHexString(major));
        sb.append(strings[1] + Integer.toHexString(minor) + "");
        return sb.toString();
    }
}
