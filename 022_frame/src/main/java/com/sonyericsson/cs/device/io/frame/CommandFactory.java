/*
 * Builds Packet objects from a numeric type code, a body, a false flag and two trailing bytes.
 * Each short-form builder delegates to a longer form, passing 1 and 1 for those bytes. Commands
 * without a body share FrameConstants.DEFAULT_PAYLOAD, while the settings and range commands pack
 * int fields into byte arrays. executeForByte and executeForBytes go the other way, parsing raw
 * bytes into a Packet. describeCode maps a type code to a name from the static table.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.IOException;

public class CommandFactory {
    /**
     * Holds 21 entries; describeCode uses each index exactly once, with index 11 reserved for
     * codes outside 1 to 20.
     */
    private static final String[] names;

    static {
        // Decode the XOR-obfuscated string table.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 121;
                        break;
                    case 1:
                        key = 100;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 95;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        names = decoded;
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private CommandFactory() {
        super();
    }

    /**
     * Parses the bytes as a Packet and keeps only the header's type code.
     */
    public static byte executeForByte(byte[] bytes) throws IOException {
        return new Packet(bytes).getHeader().getType();
    }

    /**
     * Parses the same way as executeForByte but returns the body data.
     */
    public static byte[] executeForBytes(byte[] bytes) throws IOException {
        return new Packet(bytes).getBody().getData();
    }

    public static Packet simpleCommand(byte code) throws IOException {
        return CommandFactory.singleByteCommand(code, (byte) 1, (byte) 1);
    }

    /**
     * Builds a type 3 packet whose body is the single byte code.
     */
    public static Packet singleByteCommand(byte code, byte sequence, byte target) throws IOException {
        byte[] data = new byte[1];
        data[0] = code;
        return new Packet(3, data, false, sequence, target);
    }

    public static Packet defaultCommand() throws IOException {
        return CommandFactory.queryCommand((byte) 1, (byte) 1);
    }

    /**
     * Builds a type 4 packet with the shared default payload; defaultCommand reaches this with 1
     * and 1.
     */
    public static Packet queryCommand(byte sequence, byte target) throws IOException {
        return new Packet(4, FrameConstants.DEFAULT_PAYLOAD, false, sequence, target);
    }

    public static Packet statusCommand() throws IOException {
        return CommandFactory.statusCommandWith((byte) 1, (byte) 1);
    }

    /**
     * Builds a type 36 packet with the default payload; describeCode has no entry of its own for
     * 36.
     */
    public static Packet statusCommandWith(byte sequence, byte target) throws IOException {
        return new Packet(36, FrameConstants.DEFAULT_PAYLOAD, false, sequence, target);
    }

    /**
     * The trailing arguments here are named size and sequence, yet they fill the positions where
     * other builders pass sequence and target. Builds type 87.
     */
    public static Packet configCommand(byte size, byte sequence) throws IOException {
        return new Packet(87, FrameConstants.DEFAULT_PAYLOAD, false, size, sequence);
    }

    public static Packet probeCommand(byte sequence, byte target) throws IOException {
        return new Packet(42, FrameConstants.DEFAULT_PAYLOAD, false, sequence, target);
    }

    /**
     * Builds a type 46 packet carrying the caller's body unchanged.
     */
    public static Packet payloadCommand(byte[] body, byte sequence, byte target) throws IOException {
        return new Packet(46, body, false, sequence, target);
    }

    public static Packet resetCommand() throws IOException {
        return CommandFactory.resetCommandWith((byte) 1, (byte) 1);
    }

    public static Packet resetCommandWith(byte sequence, byte target) throws IOException {
        return new Packet(7, FrameConstants.DEFAULT_PAYLOAD, false, sequence, target);
    }

    public static Packet settingsCommand(byte mode, boolean stored, boolean active, boolean enabled, int interval, int window, int delay, int timeout) throws IOException {
        return CommandFactory.settingsCommandWith(mode, stored, active, enabled, interval, window, delay, timeout, (byte) 1, (byte) 1);
    }

    /**
     * Lays out a 20-byte body: byte 0 holds mode and bytes 1 to 3 hold the three flags via
     * ByteArrays.toByte. Interval, window, delay and timeout follow as 4-byte values from
     * ByteUtils.intToBytes at offsets 4, 8, 12 and 16, and the whole is sent as type 11.
     */
    public static Packet settingsCommandWith(byte mode, boolean stored, boolean active, boolean enabled, int interval, int window, int delay, int timeout, byte sequence, byte target) throws IOException {
        byte[] data = new byte[20];
        data[0] = mode;
        data[1] = com.sonyericsson.cs.device.protocol.legacy.ByteArrays.toByte(stored);
        data[2] = com.sonyericsson.cs.device.protocol.legacy.ByteArrays.toByte(active);
        data[3] = com.sonyericsson.cs.device.protocol.legacy.ByteArrays.toByte(enabled);
        System.arraycopy(ByteUtils.intToBytes(interval, 4, true), 0, data, 4, 4);
        System.arraycopy(ByteUtils.intToBytes(window, 4, true), 0, data, 8, 4);
        System.arraycopy(ByteUtils.intToBytes(delay, 4, true), 0, data, 12, 4);
        System.arraycopy(ByteUtils.intToBytes(timeout, 4, true), 0, data, 16, 4);
        return new Packet(11, data, false, sequence, target);
    }

    /**
     * Goes through dataCommand and so produces a type 1 packet, unlike writeCommandWith, which
     * builds type 14.
     */
    public static Packet writeCommand(byte[] body) throws IOException {
        return CommandFactory.dataCommand(body, (byte) 1, (byte) 1);
    }

    public static Packet dataCommand(byte[] body, byte sequence, byte target) throws IOException {
        return new Packet(1, body, false, sequence, target);
    }

    /**
     * Returns the serialized bytes of the type 1 packet via toBytes instead of the Packet itself.
     */
    public static byte[] dataCommandWith(byte[] body, byte sequence, byte target) throws IOException {
        return CommandFactory.dataCommand(body, sequence, target).toBytes();
    }

    public static Packet rangeCommand(int size, int target) throws IOException {
        return CommandFactory.rangeCommandWith(size, target, (byte) 1, (byte) 1);
    }

    /**
     * Builds an 8-byte body with size in data[0..3] and target in data[4..7], each from
     * ByteUtils.intToBytes. It is sent as type 16, with sequence and address as the trailing
     * bytes.
     */
    public static Packet rangeCommandWith(int size, int target, byte sequence, byte address) throws IOException {
        int offset = 0;
        byte[] first = new byte[4];
        byte[] second = new byte[4];
        byte[] sizeBytes = ByteUtils.intToBytes(size, 4, true);
        byte[] targetBytes = ByteUtils.intToBytes(target, 4, true);
        byte[] data = new byte[sizeBytes.length + targetBytes.length];
        System.arraycopy(sizeBytes, 0, data, offset, sizeBytes.length);
        System.arraycopy(targetBytes, 0, data, offset + sizeBytes.length, targetBytes.length);
        return new Packet(16, data, false, sequence, address);
    }

    /**
     * Delegates to writeCommandWith, so the packet has type 14, not the type 30 of
     * sendCommandWith.
     */
    public static Packet sendCommand(byte[] data) throws IOException {
        return CommandFactory.writeCommandWith(data, (byte) 1, (byte) 1);
    }

    public static Packet writeCommandWith(byte[] body, byte sequence, byte target) throws IOException {
        return new Packet(14, body, false, sequence, target);
    }

    /**
     * Delegates to sendCommandWith, giving a type 30 packet.
     */
    public static Packet sendCommandDefault(byte[] data) throws IOException {
        return CommandFactory.sendCommandWith(data, (byte) 1, (byte) 1);
    }

    public static Packet sendCommandWith(byte[] body, byte sequence, byte target) throws IOException {
        return new Packet(30, body, false, sequence, target);
    }

    public static Packet infoCommand() throws IOException {
        return CommandFactory.infoCommandWith((byte) 1, (byte) 1);
    }

    /**
     * Builds a type 13 packet with the default payload.
     */
    public static Packet infoCommandWith(byte sequence, byte target) throws IOException {
        return new Packet(13, FrameConstants.DEFAULT_PAYLOAD, false, sequence, target);
    }

    public static Packet selectCommand() throws IOException {
        return CommandFactory.selectCommandWith((byte) 1, (byte) 1);
    }

    /**
     * Builds a type 17 packet with the default payload.
     */
    public static Packet selectCommandWith(byte sequence, byte target) throws IOException {
        return new Packet(17, FrameConstants.DEFAULT_PAYLOAD, false, sequence, target);
    }

    public static Packet finishCommand() throws IOException {
        return CommandFactory.finishCommandWith((byte) 1, (byte) 1);
    }

    /**
     * Builds type 20; the trailing bytes are named expected and actual but occupy the same
     * positions as sequence and target elsewhere.
     */
    public static Packet finishCommandWith(byte expected, byte actual) throws IOException {
        return new Packet(20, FrameConstants.DEFAULT_PAYLOAD, false, expected, actual);
    }

    /**
     * Maps codes 1 to 20 to entries of names, and any other code gets names[11]. That includes
     * types 30, 36, 42, 46 and 87 built above. For example, describeCode((byte) 4), the
     * queryCommand type, returns names[0].
     */
    public static String describeCode(byte code) {
        String description;
        switch(code) {
            case 1: {
                description = CommandFactory.names[7];
                break;
            }
            case 2: {
                description = CommandFactory.names[2];
                break;
            }
            case 3: {
                description = CommandFactory.names[12];
                break;
            }
            case 4: {
                description = CommandFactory.names[0];
                break;
            }
            case 5: {
                description = CommandFactory.names[15];
                break;
            }
            case 6: {
                description = CommandFactory.names[17];
                break;
            }
            case 7: {
                description = CommandFactory.names[8];
                break;
            }
            case 8: {
                description = CommandFactory.names[6];
                break;
            }
            case 9: {
                description = CommandFactory.names[14];
                break;
            }
            case 10: {
                description = CommandFactory.names[3];
                break;
            }
            case 11: {
                description = CommandFactory.names[19];
                break;
            }
            case 12: {
                description = CommandFactory.names[5];
                break;
            }
            case 13: {
                description = CommandFactory.names[13];
                break;
            }
            case 14: {
                description = CommandFactory.names[4];
                break;
            }
            case 15: {
                description = CommandFactory.names[10];
                break;
            }
            case 16: {
                description = CommandFactory.names[18];
                break;
            }
            case 17: {
                description = CommandFactory.names[1];
                break;
            }
            case 18: {
                description = CommandFactory.names[16];
                break;
            }
            case 19: {
                description = CommandFactory.names[9];
                break;
            }
            case 20: {
                description = CommandFactory.names[20];
                break;
            }
            default: {
                description = CommandFactory.names[11];
                break;
            }
        }

        return description;
    }
}
