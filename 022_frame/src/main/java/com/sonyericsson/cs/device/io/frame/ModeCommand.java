/*
 * Declares a BaseFrame subclass whose constructors forward to BaseFrame with a fixed last byte: 3
 * for the two constructors without an items array and 4 for the one taking items. getDescription2
 * returns TEXT, which is built once when the class loads.
 */
package com.sonyericsson.cs.device.io.frame;

public class ModeCommand extends BaseFrame {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    /**
     * Built in the static block by XORing each character with one of five keys that cycle by
     * position.
     */
    public static final String TEXT;

    static {
        // Decode the XOR-obfuscated description text.
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        TEXT = new String(chars).intern();
    }

    public ModeCommand(int mode, int code, byte[] prefix, byte[] data, byte[] suffix) {
        super(mode, code, prefix, data, suffix, ((byte)3));
    }

    /**
     * Declares DeviceException because it calls the BaseFrame constructor that takes an items
     * array, passing 4 as the last byte.
     */
    public ModeCommand(int mode, int code, byte[] items) throws DeviceException {
        super(mode, code, items, ((byte)4));
    }

    public ModeCommand(int mode, int code) {
        super(mode, code, ((byte)3));
    }

    @Override
    public String getDescription2() {
        return ModeCommand.TEXT;
    }
}
