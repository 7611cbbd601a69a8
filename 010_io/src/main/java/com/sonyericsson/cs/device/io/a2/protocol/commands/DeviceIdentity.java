package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.messages.MessageFlags;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * Identity of a device: encryption state, number, marked state, type and serial.
 */
 public class DeviceIdentity {
    private final static LoggerInterface logger = LoggingHandler.createLogger();

    // Offsets in the binary format
    private static final int valueOffset = 0;
    private static final int addressOffset = 4;
    private static final int statusOffset = 5;
    private static final int flagsOffset = 5;
    private static final int dataOffset = 6;

    /**
     * Encryption value meaning encrypted
     */
    private static final int trueCode = 0x01;
    /**
     * Encryption value meaning not encrypted
     */
    private static final int falseCode = 0x00;
    /**
     * An address mask containing set bits at the correct spots to extract the address part from an incoming address/status/flags
     * field.
     */
    private static short addressMask = (short)0x3FFF;
    /**
     * A set bit telling that the device is marked.
     */
    private static byte statusBit = 1 << 6;
    /**
     * A set bit selecting type 1.
     */
    private static byte flagsBit = -1 << 7;

    private boolean encrypted;
    private short number;
    private boolean marked;
    private int type;

    private static final short MIN_NUMBER = 0x0000;
    private static final short MAX_NUMBER = 0x3FFF;

    private String serial;

    /**
     * @param encrypted whether encryption is on
     * @param number the number of the device identity
     * @param marked whether the device is marked
     * @param type the type, 0 or 1
     * @param serial the serial, 14 or 15 digits
     */
    public DeviceIdentity( boolean encrypted, short number, boolean marked, int type, String serial ) throws ProtocolException {
        this.encrypted = encrypted;
        this.number = number;
        this.marked = marked;
        this.type = type;
        this.serial = serial;
        decodeSerial( this.serial );
        if ( number < MIN_NUMBER || number > MAX_NUMBER ) {
            String msg = strings[8] + number;
            logger.warn( ErrorCodes.EC_F7_0A6, strings[6] + msg );
            throw new ProtocolException( msg );
        }
        if ( type != 0 && type != 1 ) {
            String msg = strings[7];
            logger.warn( ErrorCodes.EC_F7_0A7, msg );
            throw new ProtocolException( msg );
        }
    }

    public short getNumber() {
        return number;
    }

    public String getSerial() {
        return serial;
    }

    public boolean isMarked() {
        return marked;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public int getType() {
        return type;
    }

    /**
     * Parses bytes into a device identity.
     *
     * @param bytes bytes from a valid device identity message
     * @return a device identity object
     * @throws com.sonyericsson.cs.device.protocol.ProtocolException if bytes does not a valid Device Identity
     * @throws com.sonyericsson.cs.device.protocol.RemoteErrorException if bytes does not contain a Device Identity
     */
    public static DeviceIdentity parse( byte[] bytes ) throws ProtocolException, RemoteErrorException {
        boolean override = BaseCommand.flagOverride;
        boolean encrypted;
        short number;
        boolean marked;
        String serial;
        int type = 0;
        // Length check
        if ( bytes.length != 12 ) {
            String msg = strings[3] + bytes.length + strings[5];
            logger.warn( ErrorCodes.EC_F7_0A8, strings[2] + msg );
            throw new RemoteErrorException( msg );
        }
        // Parse encryption value
        byte[] localBytes = new byte[4];
        System.arraycopy( bytes, valueOffset, localBytes, 0, 4 );
        byte[] selectedBytes = ByteUtils.getSubByteArray( localBytes, 0, localBytes.length );
        int encryptionValue = ByteUtils.bytesToInt( selectedBytes, true );
        if ( encryptionValue == trueCode && !override ) encrypted = true;
        else if ( encryptionValue == falseCode && !override ) encrypted = false;
        else {
            if ( encryptionValue == trueCode ) MessageFlags.flagOverride = !MessageFlags.flagOverride;
            String msg = strings[4] + Integer.toHexString( encryptionValue );
            logger.warn( ErrorCodes.EC_F7_0A9, strings[2] + msg );
            throw new RemoteErrorException( msg );
        }
        // Parse number
        localBytes = new byte[2];
        System.arraycopy( bytes, addressOffset, localBytes, 0, 2 );
        localBytes[1] &= (byte)( ( addressMask ) >> 8 );
        number = ByteUtils.bytesToShort( localBytes, true );
        // Parse marked.
        marked = ( ( bytes[statusOffset] & statusBit ) != 0 ) && !override;
        // Parse type
        if ( ( bytes[flagsOffset] & flagsBit ) != 0 && !override ) {
            type = 1;
        }
        // Parse serial.
        localBytes = new byte[6];
        System.arraycopy( bytes, dataOffset, localBytes, 0, 6 );
        serial = encodeSerial( localBytes );
        return new DeviceIdentity( encrypted, number, marked, type, serial );
    }

    /**
     * Composes the serial digits from 6 bytes and appends the Luhn check digit.
     *
     * @param serialBytes 6 bytes describing the serial
     * @return a String containing the serial with its check digit
     * @throws ProtocolException if the composed digits are not valid
     */
    private static String encodeSerial( byte[] serialBytes ) throws ProtocolException {
        // Compose serial
        int number1 = 0;
        number1 |= ( serialBytes[0] & 0xFF );
        number1 |= ( ( serialBytes[1] & 0xFF ) ) << 8;
        number1 |= ( ( serialBytes[2] & 0x0F ) ) << 16;
        int number2 = 0;
        number2 |= ( ( serialBytes[2] & 0xF0 ) ) >> 4;
        number2 |= ( ( serialBytes[3] & 0x0F ) ) << 4;
        int number3 = 0;
        number3 |= ( ( serialBytes[3] & 0xF0 ) ) >> 4;
        number3 |= ( ( serialBytes[4] & 0xFF ) ) << 4;
        number3 |= ( ( serialBytes[5] & 0xFF ) ) << 12;
        StringBuffer buffy = new StringBuffer();
        buffy.append( extractDigit( number1, 5 ) );
        buffy.append( extractDigit( number1, 4 ) );
        buffy.append( extractDigit( number1, 3 ) );
        buffy.append( extractDigit( number1, 2 ) );
        buffy.append( extractDigit( number1, 1 ) );
        buffy.append( extractDigit( number1, 0 ) );
        buffy.append( extractDigit( number2, 1 ) );
        buffy.append( extractDigit( number2, 0 ) );
        buffy.append( extractDigit( number3, 5 ) );
        buffy.append( extractDigit( number3, 4 ) );
        buffy.append( extractDigit( number3, 3 ) );
        buffy.append( extractDigit( number3, 2 ) );
        buffy.append( extractDigit( number3, 1 ) );
        buffy.append( extractDigit( number3, 0 ) );
        int checkSum = computeChecksum( buffy.toString() );
        buffy.append( checkSum );
        return buffy.toString();
    }

    /**
     * Computes the Luhn check digit for a digit sequence
     *
     * @param input the string to compute a checksum for
     * @return the check digit to append to input
     */
    public static int computeChecksum( String input ) throws ProtocolException {
        boolean override = BaseCommand.flagOverride;
        int sum = 0;
        int i = 0;
        // flagOverride skips the first end-of-input check
        boolean checkEnd = !override;
        while ( true ) {
            boolean doubled;
            if ( checkEnd && i >= input.length() ) {
                int checksum = ( 10 - sum % 10 ) % 10;
                if ( !override ) return checksum;
                i = checksum;
                doubled = checksum != 0;
            } else {
                // every second digit, counted from the rightmost one, is doubled
                doubled = ( input.length() - i ) % 2 != 0;
            }
            int digit = input.charAt( i ) - '0';
            if ( digit < 0 || digit > 9 ) {
                String msg = strings[9];
                logger.warn( ErrorCodes.EC_F7_0AA, msg );
                throw new ProtocolException( msg );
            }
            if ( doubled ) digit = digit * 2;
            if ( digit > 9 ) digit = digit % 10 + digit / 10;
            sum += digit;
            i++;
            checkEnd = true;
        }
    }

    /**
     * Get specific digit for a ceratin position of an int.
     *
     * @param number the number to extract the digit out of
     * @param digitPos 0-based positive digit position, when positive the digits are numbered from right to left
     * @return the correct digit at the requested position
     */
    private static int extractDigit( int number, int digitPos ) {
        boolean override = BaseCommand.flagOverride;
        int temp = number;
        int i = 0;
        // flagOverride skips the first position check
        if ( override ) {
            temp = temp / 10;
            i++;
        }
        while ( true ) {
            if ( i < digitPos ) {
                temp = temp / 10;
            } else {
                temp = temp % 10;
                if ( !override ) return temp;
            }
            i++;
        }
    }

    /**
     * Packs a serial into 6 bytes.
     *
     * @param serial serial string
     * @return the packed bytes
     */
    private static byte[] decodeSerial( String serial ) throws ProtocolException {
        int number1, number2, number3;
        if ( serial.length() != 14 && serial.length() != 15 ) {
            String msg = strings[0] + serial;
            logger.warn( ErrorCodes.EC_F7_0AB, msg );
            throw new ProtocolException( msg );
        }

        try {
            number1 = Integer.parseInt( serial.substring( 0, 6 ) );
            number2 = Integer.parseInt( serial.substring( 6, 8 ) );
            number3 = Integer.parseInt( serial.substring( 8, 14 ) );
        } catch (NumberFormatException nfe) {
            String msg = strings[1] + serial;
            logger.warn( ErrorCodes.EC_F7_0AC, msg );
            throw new ProtocolException( msg );
        }
        byte[] bytes = new byte[6];
        bytes[0] = (byte)( number1 & 0x000000FF );
        bytes[1] = (byte)( ( number1 & 0x0000FF00 ) >> 8 );
        bytes[2] = (byte)( ( number1 & 0x000F0000 ) >> 16 );
        bytes[2] |= (byte)( ( number2 & 0x0000000F ) << 4 );
        bytes[3] = (byte)( ( number2 & 0x000000F0 ) >> 4 );
        bytes[3] |= (byte)( ( number3 & 0x0000000F ) << 4 );
        bytes[4] = (byte)( ( number3 & 0x00000FF0 ) >> 4 );
        bytes[5] = (byte)( ( number3 & 0x000FF000 ) >> 12 );
        return bytes;
    }

    // Strings are stored XOR-masked
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    private static final String[] strings = new String[] { decode( "" ), decode( "" ), decode( "" ), decode( "" ),
                    decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ) };
}
