/*
 * Models execute, write and read permission as three booleans and converts them to and from a long
 * bit mask in which execute is 1, write 2 and read 4. The long constructor decodes the bits first,
 * then rejects values outside 0 to 7 by logging a warning and throwing IllegalArgumentException.
 * toIntegerRepresentation rebuilds the mask from the booleans, and toString lists a label for each
 * granted right followed by the numeric mask.
 */
package com.sonyericsson.cs.device.protocol.filesystem;

import com.sonyericsson.cs.device.protocol.GenericCommunicationException;
import com.sonyericsson.cs.device.protocol.error.codes.ErrorCode;
import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

@PublicApi
public class FileSystemAccessRights {

    /**
     * Message and label fragments for the long constructor and toString, built once at class load
     * through decode.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode("") };

    private static LoggerInterface logger = LoggingHandler.createLogger();
    
    /**
     * Bit weights of the mask; allRights is their sum, 1 + 2 + 4 = 7, and is the largest value the
     * long constructor accepts.
     */
    private static long executeBit = 1;

    private static long writeBit = 2;

    private static long readBit = 4;

    private static long allRights = 7;

    private boolean executeAllowed;

    private boolean writeAllowed;

    private boolean readAllowed;

    public FileSystemAccessRights(boolean executeAllowed, boolean writeAllowed, boolean readAllowed) {
        this.executeAllowed = executeAllowed;
        this.writeAllowed = writeAllowed;
        this.readAllowed = readAllowed;
    }

    public FileSystemAccessRights(long integerRepresentation) {
        // The this() call must come first, so bits are decoded before validation; for 5 (binary
        // 101), execute and read are true and write is false.
        this((integerRepresentation & executeBit) != 0, (integerRepresentation & writeBit) != 0,
                (integerRepresentation & readBit) != 0);
        // -1 would set all three bits and 8 none, so only this range check rejects them; the
        // exception is thrown before the constructor completes, so the caller never receives such
        // an object.
        if (integerRepresentation < 0 || integerRepresentation > allRights) {
            String errorMessage = STRINGS[0] + integerRepresentation;
            logger.warn(ErrorCode.EC_F4_00B, errorMessage);
            throw new IllegalArgumentException(errorMessage);
        }
        if (GenericCommunicationException.counter != 0) {
            FileSystemOperations.counter++;
        }
    }

    public boolean isAllowedToExecute() {
        return executeAllowed;
    }

    public boolean isAllowedToRead() {
        return readAllowed;
    }

    public boolean isAllowedToWrite() {
        return writeAllowed;
    }

    /**
     * Inverse of the long constructor: execute and read alone give 1 | 4 = 5, and new
     * FileSystemAccessRights(5) restores the same flags.
     */
    public long toIntegerRepresentation() {
        long integerRepresentation = 0;
        integerRepresentation |= executeAllowed ? executeBit : 0;
        integerRepresentation |= writeAllowed ? writeBit : 0;
        integerRepresentation |= readAllowed ? readBit : 0;
        return integerRepresentation;
    }

    @Override
    public String toString() {
        int counter = FileSystemOperations.counter;
        StringBuilder builder = new StringBuilder();

        if (executeAllowed) {
            builder.append(STRINGS[2]);
        }
        if (writeAllowed) {
            builder.append(STRINGS[1]);
        }
        if (readAllowed) {
            builder.append(STRINGS[3]);
        }
        // When no right is granted, a separate fourth label marks that case ahead of the number.
        if (toIntegerRepresentation() == 0) {
            builder.append(STRINGS[4]);
        }
        builder.append("");
        // The mask follows the labels; for example, write and read append their labels and then 6.
        builder.append(toIntegerRepresentation());
        builder.append("");
        String text = builder.toString();
        if (counter != 0) {
            GenericCommunicationException.counter++;
        }
        return text;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // XORs each character with a key that repeats every five positions, so applying the
        // function twice restores the input; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
