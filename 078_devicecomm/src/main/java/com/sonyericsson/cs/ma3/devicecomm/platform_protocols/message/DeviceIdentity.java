/*
 * Holds a device identity (a master flag, a 14-bit device id, an extended flag, a mode of 0 or 1
 * and a 15-digit number) and converts it to and from a fixed 12-byte form. parse reads four type
 * bytes, two id bytes whose second byte also carries both flags, and six packed number bytes, then
 * builds the instance through the constructor so the same range checks apply in both directions.
 * encodeNumber packs the first 14 digits as binary groups of 6, 2 and 6 digits; decodeNumber
 * reverses this and appends a Luhn check digit from luhnCheckDigit. Every failure is logged with
 * an error code before the exception is thrown.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

public class DeviceIdentity {

    /**
     * Message table filled by unmask at class load and read by index in the error paths below; the
     * logged text adds a prefix entry that the thrown message does not carry.
     */
    private static final String[] strings = {
            unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask("")
    };
    private static Logger log = LoggerFactory.getLogger();

    /**
     * Four-byte type codes: 1 marks a master identity, 0 a non-master; parse rejects any other
     * value.
     */
    private static int typeCodeFalse = 0x0;
    private static int typeCodeTrue = 0x1;

    /**
     * Layout of the 12-byte form: type at bytes 0 to 3, id at bytes 4 and 5, number at bytes 6 to
     * 11; both flags share byte 5.
     */
    private static int offsetType = 0;
    private static int offsetId = 4;
    private static int offsetFlagA = 5; //  1 byte (extended)
    private static int offsetFlagB = 5; //  1 byte (mode)
    private static int offsetNumber = 6;

    /**
     * Keeps the low 14 bits of the id; the two top bits are left for the flags 0x40 (extended) and
     * 0x80 (mode).
     */
    private static short idMask = 0x3FFF; //device id 2 bytes
    private static byte flagMaskA = 0x40;
    private static byte flagMaskB = (byte) 0x80;
    private static short minId = 0;
    private static short maxId = 0x3FFF; //16383

    private short deviceId;
    private String number;
    private boolean extended;
    private boolean master;
    private int mode;

    /**
     * Reverses the XOR masking applied to the string table.
     */
    private static String unmask(String masked) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so the sixth
        // character reuses the first key; the result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new identity.
     *
     * @param isMaster      whether the identity is of the master type
     * @param deviceId      device id, 0 to 16383
     * @param hasNumberPlan extended flag
     * @param mode          mode, 0 or 1
     * @param number        14 or 15 digit number
     * @param context       log context
     * @throws MessageException if an argument is out of range
     */
    public DeviceIdentity(boolean isMaster, short deviceId, boolean hasNumberPlan,
                          int mode, String number, LogContext context) throws MessageException {
        super();
        this.master = isMaster;
        this.deviceId = deviceId;
        this.extended = hasNumberPlan;
        this.mode = mode;
        this.number = number;
        // Checks the number first (length 14 or 15, first 14 characters numeric) and discards the
        // packed bytes, so a bad number is reported before a bad id or mode.
        encodeNumber(this.number, context);
        // deviceId is a signed short, so a value such as (short) 0xC000, which is -16384, fails
        // the lower bound, as does anything above 16383.
        if (this.deviceId < minId || this.deviceId > maxId) {
            String message = strings[9] + deviceId;
            log.error(ErrorCode.EC_F2_11B, strings[8] + message, context);
            throw new MessageException(message);
        }
        if (mode != 0 && mode != 1) {
            String message = strings[10];
            log.error(ErrorCode.EC_F2_11C, message, context);
            throw new MessageException(message);
        }
    }

    public short getDeviceId() {
        return deviceId;
    }

    public String getNumber() {
        return number;
    }

    public boolean isExtended() {
        return extended;
    }

    public boolean isMaster() {
        return master;
    }

    public int getMode() {
        return mode;
    }

    public static DeviceIdentity parse(byte[] bytes, LogContext context) throws StatusException {

        // Any length other than 12 becomes a StatusException.
        if (bytes.length != 12) {
            String message = strings[5] + bytes.length + strings[7];
            log.error(ErrorCode.EC_F2_0A0, strings[6] + message, context);
            throw new StatusException(message);
        }

        boolean master;
        int id = -1;
        short deviceId;
        boolean extended = false;
        int mode = -1;
        String number;

        byte[] typeBytes = new byte[4];
        System.arraycopy(bytes, offsetType, typeBytes, 0, 4);

        // The four type bytes are read as one int, which must equal one of the two type codes.
        id = ByteUtils.toInt(ByteUtils.subArray(typeBytes, 0, typeBytes.length), true);

        byte[] idBytes;

        if (id == typeCodeTrue) {
            master = true;
        } else if (id == typeCodeFalse) {
            master = false;
        } else {
            String message = strings[4] + Integer.toHexString(id);
            log.error(ErrorCode.EC_F2_0A1, strings[6] + message, context);
            throw new StatusException(message);
        }

        idBytes = new byte[2];
        System.arraycopy(bytes, offsetId, idBytes, 0, 2);
        // idMask >> 8 is 0x3F, so this clears the flag bits 0x40 and 0x80 from the copy of byte 5;
        // the flags are still read from the original array below.
        idBytes[idBytes.length - 1] &= idMask >> 8;
        deviceId = ByteUtils.bytesToShort(idBytes, true); // 从index为4的位置开始截取

        // Both flags live in byte 5: bit 0x40 sets extended and bit 0x80 sets mode to 1,
        // independently of each other.
        if ((bytes[offsetFlagA] & flagMaskA) != 0) {
            extended = true;
        }

        mode = 0;
        if ((bytes[offsetFlagB] & flagMaskB) != 0) {
            mode = 1;
        }

        byte[] imsiBytes = new byte[6];
        System.arraycopy(bytes, offsetNumber, imsiBytes, 0, 6);
        try {
            number = decodeNumber(imsiBytes, context);
            // The decoded number is 15 characters, so the constructor's length check passes, and
            // its id and mode checks run again here.
            return new DeviceIdentity(master, deviceId, extended, mode, number, context);
        } catch (MessageException e) {
            // MessageException from decoding or construction is rethrown through the helper; if
            // the helper returns instead of throwing, the RuntimeException keeps the method from
            // returning without a value.
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(strings[3]);
        }
    }

    /**
     * Decodes a packed 6-byte number into its 14 digits followed by a check digit.
     */
    private static String decodeNumber(byte[] imsi, LogContext context) throws MessageException {

        int datA, datB, datC;

        // datA takes 20 bits from byte 0, byte 1 and the low nibble of byte 2; datB takes 8 bits
        // from the high nibble of byte 2 and the low nibble of byte 3; datC takes 20 bits from the
        // high nibble of byte 3, byte 4 and byte 5. Example: bytes 40 E2 E1 24 07 DC give 123456,
        // 78 and 901234.
        datA = (imsi[0] & 0xFF) | (imsi[1] & 0xFF) << 8 | (imsi[2] & 0x0F) << 16;
        datB = (imsi[2] & 0xF0) >> 4 | (imsi[3] & 0x0F) << 4;
        datC = (imsi[3] & 0xF0) >> 4 | (imsi[4] & 0xFF) << 4
                | (imsi[5] & 0xFF) << 12;

        // digitAt pads with zeros and drops high digits, so datB = 5 gives "05", and a datA above
        // 999999 keeps only its last six digits.
        StringBuffer buf = new StringBuffer();
        buf.append(digitAt(datA, 5));
        buf.append(digitAt(datA, 4));
        buf.append(digitAt(datA, 3));
        buf.append(digitAt(datA, 2));
        buf.append(digitAt(datA, 1));
        buf.append(digitAt(datA, 0));

        buf.append(digitAt(datB, 1));
        buf.append(digitAt(datB, 0));

        buf.append(digitAt(datC, 5));
        buf.append(digitAt(datC, 4));
        buf.append(digitAt(datC, 3));
        buf.append(digitAt(datC, 2));
        buf.append(digitAt(datC, 1));
        buf.append(digitAt(datC, 0));

        // The check digit is computed from the 14 decoded digits only, and the result is always 15
        // characters long.
        int checkSum = luhnCheckDigit(buf.toString(), context);
        buf.append(checkSum);

        return buf.toString();
    }

    public static int luhnCheckDigit(String code, LogContext context)
            throws MessageException {
        int sum = 0;
        int digit;

        for (int i = 0; i < code.length(); i++) {
            // Counting from the right end, the last digit is doubled, then every second digit
            // before it; "12" doubles the 2 to 4, sums 1 + 4 = 5 and yields 5.
            boolean odd = ((code.length() - i) % 2) == 1;
            digit = code.charAt(i) - '0';

            // Any character outside '0' to '9' aborts with a MessageException.
            if (digit < 0 || digit > 9) {
                String message = strings[2];
                log.error(ErrorCode.EC_F2_11D, message, context);
                throw new MessageException(message);
            }

            if (odd) {
                digit *= 2;
            }

            // A doubled digit of 10 to 18 is reduced to its digit sum, for example 16 becomes 7.
            if (digit > 9) {
                digit = digit % 10 + digit / 10;
            }

            sum += digit;
        }

        // The outer % 10 maps a sum that is already a multiple of 10 to 0 instead of 10; an empty
        // code also gives 0.
        return (10 - sum % 10) % 10;
    }

    /**
     * Returns the decimal digit of {@code digitSet} at the given position, counted from the right.
     */
    private static int digitAt(int digitSet, int number) {
        // Divides number times by 10 and takes the remainder: digitAt(123456, 4) gives 12, then 2.
        int digit = digitSet;
        for (int i = 0; i < number; i++) {
            digit = digit / 10; //商
        }
        return digit % 10;
    }

    /**
     * Packs a 14 or 15 digit number into 6 bytes; a 15th digit is not stored.
     */
    private static byte[] encodeNumber(String number, LogContext context)
            throws MessageException {
        int datA, datB, datC;

        // A 15th digit is accepted but never stored or checked against the Luhn digit.
        if (number.length() != 14 && number.length() != 15) {
            String message = strings[1] + number;
            log.error(ErrorCode.EC_F2_11E, message, context);
            throw new MessageException(message);
        }

        try {
            // Splits the digits into groups of 6, 2 and 6; for example "12345678901234" gives
            // 123456, 78 and 901234.
            datA = Integer.parseInt(number.substring(0, 6));
            datB = Integer.parseInt(number.substring(6, 8));
            datC = Integer.parseInt(number.substring(8, 14));
        } catch (NumberFormatException e) {
            String message = strings[0] + number;
            log.error(ErrorCode.EC_F2_11F, message, context);
            throw new MessageException(message);
        }

        byte[] imsi = new byte[6];
        // Inverse of decodeNumber's layout: 123456 (0x1E240) and 78 (0x4E) produce byte 2 = 0xE1,
        // and 901234 (0xDC072) produces bytes 0x24, 0x07, 0xDC.
        imsi[0] = (byte) (datA & 0xFF);
        imsi[1] = (byte) ((datA & 0xFF00) >> 8);
        imsi[2] = (byte) ((datA & 0xF0000) >> 16);
        imsi[2] |= (byte) ((datB & 0xF) << 4);
        imsi[3] = (byte) ((datB & 0xF0) >> 4);
        imsi[3] |= (byte) ((datC & 0xF) << 4);
        imsi[4] = (byte) ((datC & 0xFF0) >> 4);
        imsi[5] = (byte) ((datC & 0xFF000) >> 12);

        return imsi;
    }


    /**
     * Encodes this identity into its 12-byte form.
     */
    public byte[] toBytes(LogContext context) {

        // The new array starts all zero, so each flag bit is set only if its field asks for it;
        // the id bytes are copied before the flags are ORed into byte 5.
        byte[] bytes = new byte[12];

        byte[] typeBytes;
        byte[] idBytes;

        if (master) {
            typeBytes = ByteUtils.intToBytes(typeCodeTrue, 4, true);
        } else {
            typeBytes = ByteUtils.intToBytes(typeCodeFalse, 4, true);
        }

        System.arraycopy(typeBytes, 0, bytes, offsetType, typeBytes.length);

        // Masking to 14 bits keeps the id from touching the flag bits.
        idBytes = ByteUtils.shortToBytes((short) (deviceId & idMask), true);
        System.arraycopy(idBytes, 0, bytes, offsetId, 2);

        if (extended) {
            bytes[offsetFlagA] |= flagMaskA;
        }

        if (mode == 1) {
            bytes[offsetFlagB] |= flagMaskB;
        }

        // The constructor already ran encodeNumber on this same number, and no setter changes it,
        // so this failure path does not arise for instances this class builds.
        try {
            byte[] imsi = encodeNumber(number, context);
            System.arraycopy(imsi, 0, bytes, offsetNumber, imsi.length);
        } catch (MessageException e) {
            throw new RuntimeException(strings[11], e);
        }

        return bytes;

    }
}
