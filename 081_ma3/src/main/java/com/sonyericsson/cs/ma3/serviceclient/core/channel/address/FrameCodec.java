/*
 * Builds and checks the byte frames of a command-and-reply protocol. Each request starts with '<'
 * (0x3c) and a lowercase command letter. Each reply starts with '>' (0x3e) and the same letter, or
 * its uppercase form for write and select replies. Every build method returns a new array for the
 * caller to send. The matching verify or parse method checks the reply's length and first two
 * bytes, and on a mismatch throws an Exception whose text comes from the shared strings table. No
 * instance fields exist, so the singleton and the static helpers computeChecksum and getSpeedCode
 * work only on their arguments.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.channel.address;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * Frame codec for the controller protocol.
 * <p>
 * Frame layout:
 * - Configure:       {@code <} p <speed:1> <8 mode-specific bytes>
 * - Write:           {@code <} w <mode:1> <address:1> <data length:2> <length:4> <data:N>
 * - Select:          {@code <} c <region:1>
 * - Length request:  {@code <} b <length:4>
 * - Query:           {@code <} a
 */
public class FrameCodec {

    public static final int RETRY_COUNT = 3;

    public static final int MAX_RETRIES = 2;

    public static final int TIMEOUT_MS = 1000;

    /**
     * buildConfigCommand accepts only MODE_0 and MODE_1; any other mode value makes it throw.
     */
    public static final int MODE_0 = 0;

    public static final int MODE_1 = 1;

    public static final int MODE_2 = 2;

    public static final int MODE_3 = 3;

    public static final int MODE_4 = 4;

    public static final int MAX_ATTEMPTS = 5;

    public static final byte[] ESCAPE_BYTES = new byte[] { (byte) 0x00, (byte) 0x83, (byte) 0xf0,
            (byte) 0x00 };

    /** 115200 baud. */
    public static final int BAUD_115200 = 115200;

    /** Speed code byte for 115200 baud. */
    public static final byte[] CODE_115200 = new byte[] { (byte) 0x07 };

    /** 406250 baud. */
    public static final int BAUD_406250 = 406250;

    /** Speed code byte for 406250 baud. */
    public static final byte[] CODE_406250 = new byte[] { (byte) 0x02 };

    /** 812500 baud. */
    public static final int BAUD_812500 = 812500;

    /** Speed code byte for 812500 baud. */
    public static final byte[] CODE_812500 = new byte[] { (byte) 0x01 };

    private static FrameCodec instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; since
     * the class has no instance state, every caller sees identical behaviour.
     */
    public static FrameCodec getInstance() {
        if (instance == null) {
            instance = new FrameCodec();
        }
        return instance;
    }

    /**
     * Byte 2 holds a speed code from its own table (9600→0x04 down to 115200→0x00), which differs
     * from getSpeedCode, where 115200 maps to 0x07. Bytes 3 to 10 are a fixed pattern picked by
     * uartMode. An unlisted speed throws before the mode is looked at.
     */
    public byte[] buildConfigCommand(int speed, int uartMode) throws Exception {
        // 11 bytes: < p <speed> <8 mode-specific bytes>
        byte[] configCommand = new byte[11];
        configCommand[0] = (byte) 0x3c; // '<'
        configCommand[1] = (byte) 0x70; // 'p'

        switch (speed) {
            case 9600:
                configCommand[2] = 0x04;
                break;
            case 19200:
                configCommand[2] = 0x03;
                break;
            case 38400:
                configCommand[2] = 0x02;
                break;
            case 57600:
                configCommand[2] = 0x01;
                break;
            case 115200:
                configCommand[2] = 0x00;
                break;
            default:
                throw new Exception(strings[8] + speed + strings[9]);
        }

        switch (uartMode) {
            case MODE_0:
                configCommand[3] = 0x0d;
                configCommand[4] = 0x14;
                configCommand[5] = 0x25;
                configCommand[6] = 0x22;
                configCommand[7] = 0x00;
                configCommand[8] = 0x00;
                configCommand[9] = 0x00;
                configCommand[10] = 0x00;
                break;
            case MODE_1:
                configCommand[3] = 0x09;
                configCommand[4] = 0x00;
                configCommand[5] = 0x04;
                configCommand[6] = 0x22;
                configCommand[7] = 0x00;
                configCommand[8] = 0x00;
                configCommand[9] = 0x00;
                configCommand[10] = 0x00;
                break;
            default:
                throw new Exception(strings[10] + uartMode + strings[9]);
        }

        return configCommand;
    }

    /**
     * Accepts only a reply of exactly four bytes whose first two are '>' 'p'; bytes 2 and 3 are
     * not checked here.
     */
    public void verifyHandshake(byte[] response) throws Exception {
        if (response == null) {
            throw new Exception(strings[5]);
        }
        if (response.length != 4) {
            throw new Exception(strings[6] + response.length);
        }
        // The exception text shows the expected and received pairs as characters, for example ">p"
        // against whatever two bytes arrived.
        if (response[0] != 0x3e || response[1] != 0x70) {
            byte[] expected = new byte[] { (byte) 0x3e, (byte) 0x70 };
            byte[] received = new byte[] { response[0], response[1] };
            StringBuilder sb = new StringBuilder();
            sb.append(strings[4]);
            sb.append(new String(expected));
            sb.append(strings[7]);
            sb.append(new String(received));
            sb.append("");
            throw new Exception(sb.toString());
        }
    }

    /** Reads the 2-byte length field at offset 2 of a response. */
    public int readLength(byte[] response) {
        // Reads response[2] and response[3], the two handshake bytes that verifyHandshake leaves
        // unchecked, and passes true as the ByteUtils flag.
        byte[] lengthBytes = ByteUtils.getSubByteArray(response, 2, 2);
        return ByteUtils.bytesToInt(lengthBytes, true);
    }

    /**
     * Build write frame: {@code <} w <mode:1> <address:1> <data length:2> <length:4> <data:N>
     */
    public byte[] buildWriteFrame(final int mode, final int address, final long length,
            final byte[] data) {
        // Ten header bytes precede the payload. For example, 3 data bytes give a 13-byte frame,
        // with data at indexes 10 to 12.
        byte[] frame = new byte[data.length + 6 + 4];
        frame[0] = (byte) 0x3c;
        frame[1] = (byte) 0x77;
        // Only the low 8 bits of mode and address survive the casts.
        frame[2] = (byte) mode;
        frame[3] = (byte) address;
        byte[] lengthBytes = ByteUtils.intToBytes(data.length, 4, false);
        // Copies only bytes 2 and 3 of the four-byte encoding of data.length into frame indexes 4
        // and 5.
        System.arraycopy(lengthBytes, 2, frame, 4, lengthBytes.length - 2);
        // Despite its name, this array holds the caller's length argument, written as four bytes
        // at indexes 6 to 9.
        byte[] checksumBytes = ByteUtils.longToBytes(length, 4, false);
        System.arraycopy(checksumBytes, 0, frame, 6, checksumBytes.length);
        System.arraycopy(data, 0, frame, 10, data.length);
        return frame;
    }

    /**
     * Verify a write reply: {@code >} w succeeds, {@code >} W followed by a status byte
     * reports a failure.
     */
    public void verifyWriteReply(byte[] response) throws Exception {
        if (response == null) {
            throw new Exception(strings[11]);
        }
        // Two bytes is the plain acknowledgement. Three bytes leaves room for the status byte that
        // follows 'W'.
        if (response.length != 2 && response.length != 3) {
            throw new Exception(strings[19] + response.length);
        }
        // && binds tighter than ||, so this fails when byte 0 is not '>' or when byte 1 is neither
        // 'w' (119) nor 'W' (87).
        if (response[0] != 62 || response[1] != 119 && response[1] != 87) {
            StringBuilder sb = new StringBuilder();
            sb.append(strings[18]);
            sb.append(new String(
                    new byte[] { (byte) 62, (byte) 119 })
                            + strings[12] + new String(new byte[] { (byte) 62, (byte) 87 })
                            + strings[0]
                            + new String(response));
            sb.append("");
            throw new Exception(sb.toString());
        }
        // A 'W' reply always ends in an exception. Status 1 and 2 get their own text and any other
        // value gets a generic one. A three-byte 'w' reply passes without its third byte being
        // read.
        if (response[1] == 87) {
            if (response.length != 3) {
                throw new Exception(strings[13] + response.length);
            }
            String string;
            switch (response[2]) {
                case 1:
                    string = strings[15];
                    break;
                case 2:
                    string = strings[16];
                    break;
                default:
                    string = strings[14];
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append(strings[17]).append(string);
            sb2.append("");
            throw new Exception(sb2.toString());
        }
    }

    /**
     * Build select command: {@code <} c <region:1>
     */
    public byte[] buildSelectCommand(final byte region) {
        // Always three bytes: '<', 'c' (0x63) and the region byte as given.
        byte[] command = new byte[3];
        command[0] = (byte) 0x3c;
        command[1] = (byte) 0x63;
        command[2] = region;
        return command;
    }

    /**
     * Verify the {@code >} c or {@code >} C reply; returns the region byte.
     */
    public byte parseSelectReply(byte[] response) throws Exception {
        if (response == null) {
            throw new Exception(strings[21]);
        }
        if (response.length != 3) {
            throw new Exception(strings[23] + response.length);
        }
        // By precedence, the reply fails when byte 0 is not '>' or when byte 1 is neither 'c' nor
        // 'C' (0x43).
        if (response[0] != (byte) 0x3e || response[1] != (byte) 0x63
                && response[1] != (byte) 0x43) {
            byte[] expected = new byte[] { (byte) 0x3e, (byte) 0x63 };
            byte[] received = new byte[] { (byte) response[0], (byte) response[1] };
            StringBuilder sb = new StringBuilder();
            sb.append(strings[22]);
            sb.append(new String(expected));
            sb.append(strings[12]);
            sb.append(new String(new byte[] { (byte) 0x3e, (byte) 0x43 }));
            sb.append(strings[0]);
            sb.append(new String(received));
            sb.append("");
            throw new Exception(sb.toString());
        }
        // Returns the third byte whichever letter case the reply used.
        return response[2];
    }

    /**
     * Build length request: {@code <} b <length:4>
     */
    public byte[] buildLengthRequest(final long length) {
        // The length is encoded as exactly four bytes, so the request is always six bytes long.
        byte[] lengthBytes = ByteUtils.longToBytes(length, 4, false);
        byte[] command = new byte[2 + lengthBytes.length];
        command[0] = (byte) 0x3c;
        command[1] = (byte) 0x62;
        System.arraycopy(lengthBytes, 0, command, 2, lengthBytes.length);
        return command;
    }

    /**
     * Verify length acknowledgment: {@code >} b
     */
    public void verifyLengthReply(byte[] response) throws Exception {
        if (response == null) {
            throw new Exception(strings[2]);
        }
        if (response.length != 2) {
            throw new Exception(strings[3] + response.length);
        }
        // Only the exact pair '>' 'b' is accepted; unlike write and select, no uppercase variant
        // exists.
        if (response[0] != 0x3e || response[1] != 0x62) {
            byte[] expected = new byte[] { (byte) 0x3e, (byte) 0x62 };
            byte[] received = new byte[] { response[0], response[1] };
            StringBuilder sb = new StringBuilder();
            sb.append(strings[1]);
            sb.append(new String(expected));
            sb.append(strings[0]);
            sb.append(new String(received));
            sb.append("");
            throw new Exception(sb.toString());
        }
    }

    public byte[] buildQueryCommand() {
        byte[] command = new byte[2];
        command[0] = (byte) 0x3c;
        command[1] = (byte) 0x61;
        return command;
    }

    /**
     * Returns the shared static arrays themselves, so callers must not modify them. Only the three
     * listed rates are known; any other rate throws.
     */
    public static byte[] getSpeedCode(final int baudRate) throws Exception {
        if (baudRate == BAUD_115200) {
            return CODE_115200;
        }
        if (baudRate == BAUD_406250) {
            return CODE_406250;
        }
        if (baudRate == BAUD_812500) {
            return CODE_812500;
        }
        throw new Exception(strings[20]);
    }

    /**
     * Compute checksum for protocol frame: 5 plus the low byte of the data length, the four
     * address bytes and the signed data bytes, then bitwise NOT.
     * 
     * @param address 4-byte address array
     * @param data data bytes
     * @return single byte checksum
     */
    public static byte computeChecksum(byte[] address, byte[] data) {
        // Only the low byte of the length counts, so a 300-byte payload adds 44 (300 & 0xff).
        long sum = 5 + (data.length & 0xff);

        // The first four bytes of address are read big-endian, so the array needs at least four
        // bytes.
        int addressInt = readInt32(address, 0);
        // The mask keeps the int sign, so this arithmetic shift yields a negative value when the
        // top byte is 0x80 or above (0x80 adds -128). The three lower bytes always add as 0 to
        // 255.
        sum += (addressInt & 0xff000000) >> 24;
        sum += (addressInt & 0x00ff0000) >> 16;
        sum += (addressInt & 0x0000ff00) >> 8;
        sum += (addressInt & 0x000000ff);

        int i = 0;
        while (true) {
            if (i < data.length) {
                // Java bytes are signed, so 0xff adds -1, not 255.
                sum += data[i];
            } else {
                break;
            }
            i++;
        }

        // Only the low 8 bits of the complement are kept. For example, address {0,0,0,1} with data
        // {2} gives sum 5+1+1+2 = 9, and ~9 = -10 becomes 0xF6.
        return (byte) ~sum;
    }

    /** Read int32 (big-endian) at offset. */
    private static int readInt32(byte[] data, int offset) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            int shift = 8 * (3 - i);
            // Each byte lands in its own 8-bit slot, so += gives the same result as OR. Byte
            // offset+0 goes to bits 24 to 31.
            result += (data[i + offset] & 0xff) << shift;
        }
        return result;
    }

    /**
     * Message fragments for exception texts. The static block fills them when the class
     * initialises, before any method here can run.
     */
    private static final String[] strings;

    static {
        // Indexes 0 to 23 line up with the strings[n] references in the methods above.
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /** Reverses the cyclic XOR applied to the message literals. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask repeats every five characters. Because XOR is its own inverse, applying it
            // restores each character.
            switch (index % 5) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 100;
                    break;
                default:
                    mask = 72;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning makes identical decoded texts share a single String instance.
        return new String(chars).intern();
    }
}
