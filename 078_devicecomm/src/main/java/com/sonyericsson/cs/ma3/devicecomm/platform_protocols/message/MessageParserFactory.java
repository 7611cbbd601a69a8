/*
 * Turns a raw packet into a typed Packet by reading its first byte as a type code and handing the
 * whole array to that type's static parse method. Type codes 1 to 6, 8 and 9 are handled, and any
 * other code, including 7, is rejected. An empty array and an unknown type are each logged with an
 * error code and thrown as StatusException, and the log adds a prefix that the thrown message
 * lacks.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Packet;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.PacketParser;

/**
 * Default message parser. A per-type factory for packet parsers.
 */
public class MessageParserFactory implements PacketParser {

    private static final String[] strings = {
            unmask(""), unmask(""), unmask(""), unmask("")
    };
    private static Logger log = LoggerFactory.getLogger();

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
                    key = 66;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public MessageParserFactory() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Packet parse(byte[] bytes, LogContext context) throws StatusException {

        // bytes[0] is read below, so an empty array must be rejected first.
        if (bytes.length < 1) {
            String message = strings[1] + bytes.length + strings[2];
            log.error(ErrorCode.EC_F2_097, strings[0] + message, context);
            throw new StatusException(message);
        }

        // The type byte stays in the array passed on, so each parser sees the full packet from
        // offset 0.
        byte type = bytes[0];
        switch (type) {
            case 1:
                return DataPacket.parse(bytes, context);
            case 2:
                return DataPayload.parse(bytes, context);
            case 3:
                return EmptyPayload.parse(bytes, context);
            case 4:
                return AbortRequest.parse(bytes, context);
            case 5:
                return AckResponse.parse(bytes, context);
            case 6:
                return ErrorResponse.parse(bytes, context);
            case 8:
                return Type8Parser.parse(bytes, context);
            case 9:
                return Type9Parser.parse(bytes, context);
        }
        // Reached only when no case returned, which includes type 7 and every negative byte value.
        String message = strings[3] + type;
        log.error(ErrorCode.EC_F2_098, strings[0] + message, context);
        throw new StatusException(message);

    }
}
