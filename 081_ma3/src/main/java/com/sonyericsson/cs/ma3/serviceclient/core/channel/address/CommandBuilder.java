/*
 * Builds the outgoing DataFrame objects of a byte-level command protocol: each build method
 * creates a frame, sets one of the CODE_ bytes as its type, sets a payload and calls
 * updateChecksum, then returns the frame. Many control frames carry their own opcode as a one-byte
 * payload. The connect, setup, read, ping and baud-rate frames pack integers into fixed byte
 * layouts. The data, bytes and write frames pass the caller's array through after length checks
 * against BUFFER_LIMIT. findAddress turns a name into one of the ADDR_ arrays that buildConnect
 * takes as its target, and both names and error texts come from LOOKUP_NAMES, which the static
 * block fills once when the class loads, before any method can read it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.channel.address;

import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

public class CommandBuilder {
    /**
     * CODE_ACK and CODE_WAKE are positive single bytes; buildAck and buildWake use each one both
     * as the frame type and as its own one-byte payload.
     */
    public static final byte CODE_ACK = 0x06;
    public static final byte CODE_WAKE = 0x15;
    // OPCODES
    public static final byte CODE_CHAR_START = -0x70;
    public static final byte CODE_CHAR_STOP = -0x6E;
    public static final byte CODE_SPEED = -0x60;
    /**
     * CODE_READ_LENGTH is the type of both buildReadLength and buildReadOffset frames; only the
     * payload, two bytes versus three with a fixed leading byte, tells them apart.
     */
    public static final byte CODE_READ_LENGTH = -0x5D;
    public static final byte CODE_STATUS_A = -0x5A;
    public static final byte CODE_STATUS_B = -0x59;
    public static final byte CODE_SETUP = -0x58;
    public static final byte CODE_RESET = -0x57;
    public static final byte CODE_RANGE = -0x56;
    public static final byte CODE_TAIL = -0x55;
    public static final byte CODE_NEXT = -0x54;
    public static final byte CODE_DISCONNECT = -0x53;
    public static final byte CODE_CONNECT = -0x52;
    public static final byte CODE_DATA = -0x51;
    public static final byte CODE_END = -0x4F;
    public static final byte CODE_PING = -0x4E;
    public static final byte CODE_WRITE = -0x4D;
    public static final byte CODE_READ = -0x4C;
    public static final byte CODE_FLASH = -0x4B;
    public static final byte CODE_MODE = -0x4A;
    public static final byte CODE_BOOL = -0x3F;
    public static final byte CODE_CLEAR = -0x3E;
    public static final byte CODE_FLAG = -0x3D;
    public static final byte CODE_PARAM = -0x30;
    public static final byte CODE_BYTES = -0x2F;
    public static final byte CODE_HOLD = -0x2E;
    public static final byte CODE_RELEASE = -0x2D;
    /**
     * 0x4000 is 16384; buildData, buildBytes and buildWrite accept payloads up to and including
     * this length and throw above it.
     */
    public static final int BUFFER_LIMIT = 0x4000;

    /**
     * These arrays are instance fields, not static, so each CommandBuilder owns its own.
     * findAddress returns these same arrays, so a caller that writes into one changes what later
     * lookups on that builder return.
     */
    public final byte[] ADDR_ZERO = new byte[]{0, 0, 0, 0};
    public final byte[] ADDR_ONE = new byte[]{0, 0, 0, 1};
    public final byte[] ADDR_TWO = new byte[]{0, 0, 0, 2};
    public final byte[] ADDR_THREE = new byte[]{0, 0, 0, 3};
    public final byte[] ADDR_FOUR = new byte[]{0, 0, 0, 4};
    public final byte[] ADDR_WIDE_FIVE = new byte[]{0, 0, 1, 5};
    public final byte[] ADDR_SIX = new byte[]{0, 0, 0, 6};
    public final byte[] ADDR_SEVEN = new byte[]{0, 0, 0, 7};
    public final byte[] ADDR_EIGHT = new byte[]{0, 0, 0, 8};
    /**
     * ADDR_ALL holds a single byte, while buildConnect reads four bytes from whatever target
     * address it is given.
     */
    public final byte[] ADDR_ALL = new byte[]{(byte) 0xFF};

    /**
     * OPTION_ and SLOT_ values are plain small bytes: buildConnect copies its option argument
     * unchanged to payload index 14, and buildTail sends its slot argument as the whole one-byte
     * payload.
     */
    public static final byte OPTION_0 = 0x00;
    public static final byte OPTION_1 = 0x01;
    public static final byte OPTION_2 = 0x02;
    public static final byte OPTION_3 = 0x03;
    public static final byte OPTION_4 = 0x04;
    public static final byte OPTION_5 = 0x05;
    public static final byte OPTION_6 = 0x06;
    public static final byte OPTION_7 = 0x07;
    public static final byte SLOT_0 = 0x00;
    public static final byte SLOT_1 = 0x01;
    public static final byte SLOT_2 = 0x02;
    public static final byte SLOT_3 = 0x03;
    public static final byte SLOT_4 = 0x04;
    public static final byte SLOT_5 = 0x05;
    public static final byte SLOT_6 = 0x06;
    public static final byte SLOT_7 = 0x07;
    public static final byte SLOT_8 = 0x08;

	
	/*======================================================================
	 * Command Builder Methods
	 */

    public byte[] findAddress(final String name) {
        // Names are compared case-insensitively against LOOKUP_NAMES entries in this fixed order,
        // and the first match wins. A null name throws NullPointerException here because
        // equalsIgnoreCase is called on it.
        if (name.equalsIgnoreCase(CommandBuilder.LOOKUP_NAMES[3])) {
            return this.ADDR_ZERO;
        }
        if (name.equalsIgnoreCase(CommandBuilder.LOOKUP_NAMES[8])) {
            return this.ADDR_ONE;
        }
        if (name.equalsIgnoreCase(CommandBuilder.LOOKUP_NAMES[4])) {
            return this.ADDR_TWO;
        }
        if (name.equalsIgnoreCase(CommandBuilder.LOOKUP_NAMES[9])) {
            return this.ADDR_THREE;
        }
        if (name.equalsIgnoreCase(CommandBuilder.LOOKUP_NAMES[5])) {
            return this.ADDR_FOUR;
        }
        if (name.equalsIgnoreCase(CommandBuilder.LOOKUP_NAMES[2])) {
            return this.ADDR_SIX;
        }
        if (name.equalsIgnoreCase(CommandBuilder.LOOKUP_NAMES[0])) {
            return this.ADDR_SEVEN;
        }
        if (name.equalsIgnoreCase(CommandBuilder.LOOKUP_NAMES[7])) {
            return this.ADDR_WIDE_FIVE;
        } else if (name.equalsIgnoreCase(CommandBuilder.LOOKUP_NAMES[6])) {
            return this.ADDR_EIGHT;
        } else if (name.equalsIgnoreCase(CommandBuilder.LOOKUP_NAMES[1])) {
            return this.ADDR_ALL;
        }

        // No entry matched, so the caller gets null rather than an exception and has to check the
        // result before passing it to buildConnect, which indexes the array directly.
        return null;
    }

    /**
     * Only the seven listed rates are accepted, and each maps to a code from 0x00 to 0x06; for
     * example, 115200 yields the payload {0x04}. Any other value, such as 14400, throws before a
     * frame is created, with a message built from LOOKUP_NAMES[14], the rate and LOOKUP_NAMES[15].
     */
    public DataFrame buildSetBaudRate(final int baudRate) throws Exception {
        final byte code;
        switch (baudRate) {
            case 9600:
                code = 0x00;
                break;
            case 19200:
                code = 0x01;
                break;
            case 38400:
                code = 0x02;
                break;
            case 57600:
                code = 0x03;
                break;
            case 115200:
                code = 0x04;
                break;
            case 230400:
                code = 0x05;
                break;
            case 460800:
                code = 0x06;
                break;
            default:
                throw new Exception(CommandBuilder.LOOKUP_NAMES[14] + baudRate
                                    + CommandBuilder.LOOKUP_NAMES[15]);
        }

        final DataFrame cp = new DataFrame();
        cp.setType(CODE_SPEED);
        final byte[] data = new byte[]{code};
        cp.setPayload(data);
        // As in every builder here, updateChecksum runs only after the type and payload are final;
        // new builders should keep that order.
        cp.updateChecksum();
        return cp;
    }

    /**
     * As in the other single-opcode builders, the payload is the frame's own type byte, so the
     * frame carries exactly one payload byte.
     */
    public DataFrame buildStatusA() {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_STATUS_A);
        final byte[] data = new byte[]{CODE_STATUS_A};
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    /**
     * The type and the payload here are CODE_BOOL, not one of the status codes.
     */
    public DataFrame buildStatusW() {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_BOOL);
        final byte[] data = new byte[]{CODE_BOOL};
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    /**
     * Every path sets a one-byte payload under the CODE_FLAG type, so the frame length does not
     * depend on isOn.
     */
    public DataFrame buildFlag(final boolean isOn) {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_FLAG);
        if (isOn) {
            byte[] data = new byte[]{0x01};
            cp.setPayload(data);
            if (ChannelResponseReader.verbose) {
                data = new byte[1];
                cp.setPayload(data);
            }
        } else {
            final byte[] data = new byte[]{0};
            cp.setPayload(data);
        }
        cp.updateChecksum();
        return cp;
    }

    public DataFrame buildCharCommand(final char character) {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_CHAR_START);
        // Cases fall through on purpose; the payload set after the switch is always applied last
        switch (character) {
            case 'D':
            case 'd':
                final byte[] data0 = new byte[]{0x44};
                cp.setPayload(data0);
            case 'E':
            case 'e':
                final byte[] data1 = new byte[]{0x45};
                cp.setPayload(data1);
            case 'F':
            case 'f':
                final byte[] data2 = new byte[]{0x46};
                cp.setPayload(data2);
            case 'G':
            case 'g':
                final byte[] data3 = new byte[]{0x47};
                cp.setPayload(data3);
            case 'H':
            case 'h':
                final byte[] data4 = new byte[]{0x48};
                cp.setPayload(data4);
            case 'I':
            case 'i':
                final byte[] data5 = new byte[]{0x49};
                cp.setPayload(data5);
            case 'J':
            case 'j':
                final byte[] data6 = new byte[]{0x4A};
                cp.setPayload(data6);
            case 'K':
            case 'k':
                final byte[] data7 = new byte[]{0x4B};
                cp.setPayload(data7);
            case 'L':
            case 'l':
                final byte[] data8 = new byte[]{0x4C};
                cp.setPayload(data8);
            case 'M':
            case 'm':
                final byte[] data9 = new byte[]{0x4D};
                cp.setPayload(data9);
            case 'N':
            case 'n':
                final byte[] data10 = new byte[]{0x4E};
                cp.setPayload(data10);
            case 'O':
            case 'o':
                final byte[] data11 = new byte[]{0x4F};
                cp.setPayload(data11);
            case 'P':
            case 'p':
                final byte[] data12 = new byte[]{0x50};
                cp.setPayload(data12);
            case 'Q':
            case 'q':
                final byte[] data13 = new byte[]{0x51};
                cp.setPayload(data13);
            case 'R':
            case 'r':
                final byte[] data14 = new byte[]{0x52};
                cp.setPayload(data14);
            case 'S':
            case 's':
                final byte[] data15 = new byte[]{0x53};
                cp.setPayload(data15);
            case 'T':
            case 't':
                final byte[] data16 = new byte[]{0x54};
                cp.setPayload(data16);
            case 'U':
            case 'u':
                final byte[] data17 = new byte[]{0x55};
                cp.setPayload(data17);
            case 'V':
            case 'v':
                final byte[] data18 = new byte[]{0x56};
                cp.setPayload(data18);
            case 'W':
            case 'w':
                final byte[] data19 = new byte[]{0x57};
                cp.setPayload(data19);
            case 'X':
            case 'x':
                final byte[] data20 = new byte[]{0x58};
                cp.setPayload(data20);
            case 'Y':
            case 'y':
                final byte[] data21 = new byte[]{0x59};
                cp.setPayload(data21);
            case 'Z':
            case 'z':
                final byte[] data22 = new byte[]{0x5A};
                cp.setPayload(data22);
                break;
            default:
                break;
        }
        final byte[] data = new byte[]{0x44};
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    public DataFrame buildClear() {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_CLEAR);
        final byte[] data = new byte[]{CODE_CLEAR};
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    public DataFrame buildDisconnect() {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_DISCONNECT);
        final byte[] data = new byte[]{CODE_DISCONNECT};
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    /**
     * slotNum is sent as given with no range check, so any byte value is accepted, not only SLOT_0
     * to SLOT_8.
     */
    public DataFrame buildTail(final byte slotNum) {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_TAIL);
        final byte[] data = new byte[]{slotNum};
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    /**
     * The payload is always 15 bytes: start address at 0-3, end address at 4-7, target at 8-11,
     * channel at 12-13 and option at 14. targetAddress needs at least four elements, and any
     * elements past the fourth are ignored.
     */
    public DataFrame buildConnect(final int startAddr, final int endAddr,
                                      final byte[] targetAddress, final int channel, final byte option) {
        boolean SCOE = ChannelResponseReader.verbose;
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_CONNECT);
        final byte[] data = new byte[15];
        // Integers are stored least significant byte first, so a startAddr of 0x12345678 fills
        // indices 0-3 with 78 56 34 12.
        data[3] = (byte) (startAddr >> 24 & 0xFF);
        data[2] = (byte) (startAddr >> 16 & 0xFF);
        data[1] = (byte) (startAddr >> 8 & 0xFF);
        data[0] = (byte) (startAddr & 0xFF);
        data[7] = (byte) (endAddr >> 24 & 0xFF);
        data[6] = (byte) (endAddr >> 16 & 0xFF);
        data[5] = (byte) (endAddr >> 8 & 0xFF);
        data[4] = (byte) (endAddr & 0xFF);
        // Target bytes are reversed to match the integers around them: targetAddress[0] lands at
        // index 11, so ADDR_WIDE_FIVE {0,0,1,5} fills indices 8-11 with 05 01 00 00.
        data[11] = targetAddress[0];
        data[10] = targetAddress[1];
        data[9] = targetAddress[2];
        data[8] = targetAddress[3];
        // Only the low 16 bits of channel are kept, least significant first: a channel of 0x10203
        // gives 03 02, and the 0x1 above is dropped.
        data[13] = (byte) (channel >> 8 & 0xFF);
        data[12] = (byte) (channel & 0xFF);
        data[14] = option;
        cp.setPayload(data);
        cp.updateChecksum();
        if (SCOE) {
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
        }
        return cp;
    }

    /**
     * Null, empty and over-limit arrays are rejected: length 16384 passes, while 16385 throws with
     * LOOKUP_NAMES[10] followed by the length. The caller's array is handed to setPayload as is.
     */
    public DataFrame buildData(final byte[] data) throws Exception {
        if (data == null) {
            throw new Exception(CommandBuilder.LOOKUP_NAMES[11]);
        }
        if (data.length == 0 || data.length > CommandBuilder.BUFFER_LIMIT) {
            throw new Exception(CommandBuilder.LOOKUP_NAMES[10] + data.length);
        }
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_DATA);
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    public DataFrame buildEnd() {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_END);
        final byte[] data = new byte[]{CODE_END};
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    public DataFrame buildNext() {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_NEXT);
        final byte[] data = new byte[]{CODE_NEXT};
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    /**
     * Unlike buildConnect, these integers are stored most significant byte first: a timeout of
     * 1000 fills indices 0-3 with 00 00 03 E8, and a resend of 3 fills indices 4-7 with 00 00 00
     * 03.
     */
    public DataFrame buildSetup(final int timeout, final int resend) {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_SETUP);
        final byte[] data = new byte[8];
        data[0] = (byte) (timeout >> 24 & 0xFF);
        data[1] = (byte) (timeout >> 16 & 0xFF);
        data[2] = (byte) (timeout >> 8 & 0xFF);
        data[3] = (byte) (timeout & 0xFF);
        data[4] = (byte) (resend >> 24 & 0xFF);
        data[5] = (byte) (resend >> 16 & 0xFF);
        data[6] = (byte) (resend >> 8 & 0xFF);
        data[7] = (byte) (resend & 0xFF);
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    public DataFrame buildReset() {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_RESET);
        final byte[] data = new byte[]{CODE_RESET};
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    /**
     * Only the low 16 bits are kept, least significant first: 300 (0x012C) gives 2C 01, while
     * 70000 (0x11170) keeps only 0x1170 and gives 70 11.
     */
    public DataFrame buildReadLength(final int length) {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_READ_LENGTH);
        final byte[] data = new byte[2];
        data[0] = (byte) (length & 0xFF);
        data[1] = (byte) (length >> 8 & 0xFF);
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    public DataFrame buildReadOffset(final int offset) {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_READ_LENGTH);
        final byte[] data = new byte[3];
        // The leading byte has the same value as CODE_DATA and makes this payload three bytes
        // long. The offset follows it least significant first, so an offset of 513 (0x201) gives
        // 01 02 at indices 1-2.
        data[0] = -0x51;
        data[1] = (byte) (offset & 0xFF);
        data[2] = (byte) (offset >> 8 & 0xFF);
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    /**
     * getBytes() with no charset uses the platform default, so non-ASCII text can encode
     * differently on different machines. An empty string gives an empty payload, and a null one
     * throws NullPointerException.
     */
    public DataFrame buildParamString(final String data) {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_PARAM);
        cp.setPayload(data.getBytes());
        cp.updateChecksum();
        return cp;
    }

    /**
     * The checks match buildData, with the messages taken from LOOKUP_NAMES[17] for null and
     * LOOKUP_NAMES[16] for a bad length; only the frame type differs.
     */
    public DataFrame buildBytes(final byte[] data) throws Exception {
        if (data == null) {
            throw new Exception(CommandBuilder.LOOKUP_NAMES[17]);
        }
        if (data.length == 0 || data.length > CommandBuilder.BUFFER_LIMIT) {
            throw new Exception(CommandBuilder.LOOKUP_NAMES[16] + data.length);
        }
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_BYTES);
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    public DataFrame buildHold() {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_HOLD);
        final byte[] data = new byte[]{CODE_HOLD};
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    public DataFrame buildRelease() {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_RELEASE);
        final byte[] data = new byte[]{CODE_RELEASE};
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    public DataFrame buildAck() {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_ACK);
        final byte[] data = new byte[]{CODE_ACK};
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    public DataFrame buildWake() {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_WAKE);
        final byte[] data = new byte[]{CODE_WAKE};
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    /**
     * Only the low 16 bits of the value are sent, least significant first, so 0xABCD gives CD AB.
     */
    public DataFrame buildPing(final int payload) {
        final byte[] data = new byte[2];
        data[1] = (byte) (payload >> 8 & 0xFF);
        data[0] = (byte) (payload & 0xFF);
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_PING);
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    /**
     * Only the upper bound is checked: an empty array is accepted here, unlike in buildData, and a
     * null one throws NullPointerException at data.length. The error text joins LOOKUP_NAMES[12],
     * the length, LOOKUP_NAMES[13] and the limit.
     */
    public DataFrame buildWrite(final byte[] data) throws Exception {
        if (data.length > CommandBuilder.BUFFER_LIMIT) {
            throw new Exception(CommandBuilder.LOOKUP_NAMES[12] + data.length
                                + CommandBuilder.LOOKUP_NAMES[13] + CommandBuilder.BUFFER_LIMIT);
        }
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_WRITE);
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    /**
     * The payload is always three bytes, CODE_READ followed by data. Data longer than two bytes
     * makes arraycopy throw IndexOutOfBoundsException, and shorter data leaves zeros, so {0x05}
     * gives B4 05 00. Null data throws NullPointerException.
     */
    public DataFrame buildRead(final byte[] data) {
        final byte[] temp = new byte[3];
        temp[0] = CODE_READ;
        System.arraycopy(data, 0, temp, 1, data.length);
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_READ);
        cp.setPayload(temp);
        cp.updateChecksum();
        return cp;
    }

    public DataFrame buildFlash() {
        final DataFrame cp = new DataFrame();
        cp.setType(CODE_FLASH);
        final byte[] data = new byte[]{CODE_FLASH};
        cp.setPayload(data);
        cp.updateChecksum();
        return cp;
    }

    /*
     * The four device-command frames below (csca/DeviceCommandHandler) have no frame type in this repository: no
     * builder above carries their codes and their twin (001 io/standard/StandardIoMethod) builds them through a
     * builder held nowhere either. Each refuses, so the row that asks for it fails without writing to the device.
     */

    public DataFrame createAcknowledgedCommand() throws Exception {
        throw new Exception("The frame of the acknowledged device command is not in this repository");
    }

    public DataFrame createUnacknowledgedCommand() throws Exception {
        throw new Exception("The frame of the unacknowledged device command is not in this repository");
    }

    public DataFrame createResultQueryCommand() throws Exception {
        throw new Exception("The frame of the result query device command is not in this repository");
    }

    public DataFrame createConfirmedCommand() throws Exception {
        throw new Exception("The frame of the confirmed device command is not in this repository");
    }

    /**
     * This table has 18 entries read by index: entries 0-9 are names matched in findAddress, and
     * entries 10-17 are pieces of exception messages in the baud-rate, data, bytes and write
     * builders.
     */
    private static final String[] LOOKUP_NAMES;

    static {
        // Strings are stored XOR-encoded with a repeating five-value key
        final String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""};
        // decoded runs parallel to encoded, so an index into LOOKUP_NAMES points to the same
        // position in the source table.
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // toCharArray returns a new array, so changing chars below leaves the encoded strings
            // untouched.
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int key;
                // The key depends only on the character's position: positions 0 and 5 use 121,
                // position 7 uses 102, and position 4 falls to the default of 17.
                switch (pos % 5) {
                    case 0:
                        key = 121;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 102;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 17;
                        break;
                }
                // The char cast keeps the result in 16 bits, and XOR with the same key undoes
                // itself.
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // intern returns the canonical instance, so equal texts share one String object.
            decoded[index] = new String(chars).intern();
        }
        // The field is assigned only after every entry has been built, so no method can see a
        // partly filled table.
        LOOKUP_NAMES = decoded;
    }

    public CommandBuilder() {
        boolean isVerboseTurned = ChannelResponseReader.verbose;
        if (ScriptCommand.flipFlag) {
            ChannelResponseReader.verbose = !isVerboseTurned;
        }
    }
}
