/*
 * Reads one response from a channel through a ResponseReader and turns its bytes into text. A
 * status comes from the bit flags of the first byte, a category comes from the leading byte's
 * value, and a counter or identifier is four bytes read as a little-endian number in decimal. Most
 * read methods return null for a null or empty buffer, and log a warning with an error code before
 * rethrowing any failure. The static initializer builds the category constants, the message table
 * and the logger once. Conversion methods read and may invert the shared static flags
 * ResponseReader.debugFlag and ScriptCommand.flipFlag.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.responses;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.ByteUtils2;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

public class ResponseParser {

    /**
     * Returned by readCategory when the buffer is empty or its first byte is not 1, 2, 4, 8 or 16.
     */
    public static final String typeNone;

    public static final String typeBit1;

    public static final String typeBit2;

    public static final String typeBit4;

    public static final String typeBit8;

    public static final String typeBit16;

    /**
     * Log texts and status results, looked up by fixed index and filled in the static initializer.
     */
    private static final String[] strings;
    private static LoggerInterface logger;
    private GenericCommunicationChannel channel;

    public ResponseParser(GenericCommunicationChannel channel) throws Exception {
        this.channel = channel;
    }

    public String readStatus(ResponseReader reader) throws Exception {
        byte[] buffer = null;
        try {
            buffer = reader.read(this.channel, false);

            if ((buffer == null) || (buffer.length < 1)) {
                return null;
            }
            // classifyStatus decodes four bytes, so a buffer of one to three bytes makes byteAt
            // throw; the catch below logs that and rethrows it.
            String strResult = classifyStatus(buffer);
            logger.debug(strings[3] + strResult);
            logger.trace(strings[2]);
            return strResult;
        } catch (Exception e) {
            logger.warn(ErrorCodes2.EC_05_0BA,
                    strings[1] + e.getMessage() + strings[0]);
            throw e;
        }
    }

    public String readCategory(ResponseReader reader) throws Exception {
        // Read once on entry; it decides below whether matching cases stop or fall through.
        boolean cycle = ResponseReader.debugFlag;
        byte[] response = null;
        // There is no null check here, unlike the other readers: a null buffer throws
        // NullPointerException at buffer.length, and no catch logs it.
        byte[] buffer = reader.read(this.channel, false);
        String strResult = ResponseParser.typeNone;
        if (buffer.length > 0) {
            // With the flag clear, a first byte of 4 gives typeBit4. With it set, case 4 falls
            // through 8 and 16, so the result ends as typeBit16. A byte such as 3 or any negative
            // value leaves typeNone.
            switch (buffer[0]) {
            case 1:
                strResult = ResponseParser.typeBit1;
                if (!cycle)
                    break;
            case 2:
                strResult = ResponseParser.typeBit2;
                if (!cycle)
                    break;
            case 4:
                strResult = ResponseParser.typeBit4;
                if (!cycle)
                    break;
            case 8:
                strResult = ResponseParser.typeBit8;
                if (!cycle)
                    break;
            case 16:
                strResult = ResponseParser.typeBit16;
                if (!cycle)
                    break;
            default:
                break;
            }
        }
        logger.debug(strings[21] + strResult);
        logger.trace(strings[20]);
        return strResult;
    }

    public String readCounter(ResponseReader reader) throws Exception {
        byte[] response = null;
        byte[] buffer = null;
        try {
            buffer = reader.read(this.channel, false);

            if ((buffer == null) || (buffer.length < 1)) {
                return null;
            }
            // The conversion needs at least four bytes; shorter buffers fail in byteAt and are
            // logged and rethrown below.
            String strResult = this.counterToString(buffer);
            logger.debug(strings[11] + strResult);
            logger.trace(strings[12]);
            return strResult;
        } catch (Exception e) {
            logger.warn(ErrorCodes2.EC_05_0BB,
                    strings[13] + e.getMessage() + strings[14]);
            throw e;
        }
    }

    public String readIdentifier(ResponseReader reader) throws Exception {
        byte[] response = null;
        byte[] buffer = null;
        try {
            buffer = reader.read(this.channel, false);
            if ((buffer == null) || (buffer.length < 1)) {
                return null;
            }

            // Logs the length and a hex dump of the whole buffer, not just the four bytes used.
            logger.debug(strings[6] + buffer.length + strings[7]
                    + ByteUtils2.toHexString(buffer, 0, buffer.length));
            String strResult = this.identifierToString(buffer);
            logger.debug(strings[5] + strResult);
            logger.trace(strings[4]);
            return strResult;
        } catch (Exception e) {
            logger.warn(ErrorCodes2.EC_05_0BC,
                    strings[8] + e.getMessage() + strings[0]);
            throw e;
        }
    }

    /**
     * Tests the low four bits of the first decoded byte in the fixed order 0x01, 0x02, 0x04, 0x08,
     * so the lowest set bit wins. For example, 0x06 matches 0x02 first and returns strings[17]. If
     * none is set, strings[19] is returned. Bytes 1 to 3 are decoded but not used.
     */
    public String classifyStatus(byte[] buffer) throws Exception {
        try {
            byte[] response = this.decodeHeader(buffer);
            if ((response[0] & 0x01) == 0x01) {
                return strings[15];
            }
            if ((response[0] & 0x02) == 0x02) {
                return strings[17];
            }
            if ((response[0] & 0x04) == 0x04) {
                return strings[18];
            }
            if ((response[0] & 0x08) == 0x08) {
                return strings[16];
            }
            return strings[19];

        } catch (Exception e) {
            throw e;
        }
    }

    public byte[] decodeHeader(byte[] buffer) throws Exception {
        boolean cycle = ResponseReader.debugFlag;
        // The result is always four bytes; with the flag clear, the loop stops after indices 0 to
        // 3.
        byte[] response = new byte[4];
        try {
            // Copies the first four bytes; while the flag is set the index runs on past the end
            for (int i = 0; ; i++) {
                if (i < response.length) {
                    response[i] = this.byteAt(i, buffer);
                } else if (!cycle) {
                    return response;
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public String counterToString(byte[] buffer) throws Exception {
        boolean cycle = ResponseReader.debugFlag;
        try {
            byte[] response = this.decodeCounter(buffer);
            // Inverts debugFlag relative to its value on entry. This changes how later
            // readCategory calls and decode loops behave.
            if (ScriptCommand.flipFlag) {
                ResponseReader.debugFlag = !cycle;
            }
            // Little-endian: byte 0 is lowest, so 01 02 00 00 gives 1 + (2 << 8) = 513. The sum is
            // an int before Long.toString widens it, so a top byte of 0x80 or more yields a
            // negative number, and FF FF FF FF gives -1.
            return Long
                    .toString(((response[0] & 0xFF) << 0) + ((response[1] & 0xFF) << 8) + ((response[2] & 0xFF) << 16) + ((response[3] & 0xFF) << 24));

        } catch (Exception e) {
            throw e;
        }
    }

    public byte[] decodeCounter(byte[] buffer) throws Exception {
        boolean cycle = ResponseReader.debugFlag;
        byte[] response = new byte[4];
        try {
            // Copies the first four bytes; while the flag is set the index runs on past the end
            for (int i = 0; ; i++) {
                if (i < response.length) {
                    response[i] = this.byteAt(i, buffer);
                } else if (!cycle) {
                    return response;
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Rejects positions outside the buffer, with a message giving its length and the requested
     * position. A null buffer throws NullPointerException at buffer.length instead.
     */
    public byte byteAt(int pos, byte[] buffer) throws Exception {
        if ((pos < 0) || (pos >= buffer.length)) {
            throw new Exception(strings[9] + buffer.length + strings[10] + pos);
        }
        return buffer[pos];
    }

    public String identifierToString(byte[] buffer) throws Exception {
        boolean cycle = ResponseReader.debugFlag;
        try {
            byte[] response = this.decodeIdentifier(buffer);
            // Toggles the other shared flag when debugFlag was set on entry, mirroring what
            // counterToString does the other way round.
            if (cycle) {
                ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
            }
            // Same little-endian int assembly as counterToString, with the same negative result
            // when the top byte is 0x80 or more.
            return Long
                    .toString(((response[0] & 0xFF) << 0) + ((response[1] & 0xFF) << 8) + ((response[2] & 0xFF) << 16) + ((response[3] & 0xFF) << 24));
        } catch (Exception e) {
            throw e;
        }
    }

    public byte[] decodeIdentifier(byte[] buffer) throws Exception {
        boolean cycle = ResponseReader.debugFlag;
        byte[] response = new byte[4];
        try {
            // Copies the first four bytes; while the flag is set the index runs on past the end
            for (int i = 0; ; i++) {
                if (i < response.length) {
                    response[i] = this.byteAt(i, buffer);
                } else if (!cycle) {
                    return response;
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    static {
        // Each static final is assigned exactly once here, and the logger is created last. Every
        // method depends on this whole block having run.
        typeBit16 = decodedString("");
        typeBit2 = decodedString("");
        typeBit4 = decodedString("");
        typeBit1 = decodedString("");
        typeBit8 = decodedString("");
        typeNone = decodedString("");
        final String[] decoded = new String[22];
        decoded[0] = decodedString("");
        decoded[1] = decodedString("");
        decoded[2] = decodedString("");
        decoded[3] = decodedString("");
        decoded[4] = decodedString("");
        decoded[5] = decodedString("");
        decoded[6] = decodedString("");
        decoded[7] = decodedString("");
        decoded[8] = decodedString("");
        decoded[9] = decodedString("");
        decoded[10] = decodedString("");
        decoded[11] = decodedString("");
        decoded[12] = decodedString("");
        decoded[13] = decodedString("");
        decoded[14] = decodedString("");
        decoded[15] = decodedString("");
        decoded[16] = decodedString("");
        decoded[17] = decodedString("");
        decoded[18] = decodedString("");
        decoded[19] = decodedString("");
        decoded[20] = decodedString("");
        decoded[21] = decodedString("");
        strings = decoded;
        logger = LoggingHandler
                .createLogger();
    }

    // Reverses the XOR encoding of an obfuscated string literal.
    private static final String decodedString(String xorEncoded) {
        char[] src = xorEncoded.toCharArray();
        char[] dst = new char[src.length];
        int key = 0;
        // The key cycles through five values by index mod 5, so index 5 again uses 0x57; each char
        // is XORed with its key and the result is interned.
        for (int i = 0; i < dst.length; i++) {
            switch (i % 5) {
                case 0:
                    key = 0x57;
                    break;
                case 1:
                    key = 0x29;
                    break;
                case 2:
                    key = 0x34;
                    break;
                case 3:
                    key = 0x54;
                    break;
                default:
                    key = 0x0b;
                    break;
            }
            dst[i] = (char) (key ^ src[i]);
        }
        return new String(dst).intern();
    }

}
