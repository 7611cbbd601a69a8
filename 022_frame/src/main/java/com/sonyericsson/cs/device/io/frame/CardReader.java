/*
 * Talks to a device over a GenericCommunicationChannel by writing fixed request frames and reading
 * replies in fixed-size chunks, then turning chosen reply bytes into strings or byte arrays. All
 * read methods except readRawBytes write the single byte 6 once the reply is consumed. Because
 * reads go by fixed counts, any mismatch in reply length carries over into the next method's
 * reads. parseTlvString works on bytes already in hand and logs through the shared static logger
 * when given null.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.velnenor.cs.generic.checksum.LuhnChecksum;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

public class CardReader {
    /**
     * Holds three entries: index 0 is logged by parseTlvString on null input, and indexes 1 and 2
     * are the two possible results of readFlag.
     */
    private static final String[] messages;
    private static LoggerInterface logger;

    static {
        // Decode the XOR-obfuscated string table.
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 94;
                        break;
                    case 1:
                        key = 29;
                        break;
                    case 2:
                        key = 57;
                        break;
                    case 3:
                        key = 43;
                        break;
                    default:
                        key = 118;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
        CardReader.logger = LoggingHandler.createLogger();
    }

    public CardReader() {
        super();
    }

    /**
     * Sends the same 5-byte request as readStatusByte and reads 19 bytes, dropping the first 5 and
     * keeping 14. It returns messages[2] when bit mask 4 of reply byte 1 is set, else messages[1];
     * for example 0x0C gives messages[2] and 0x08 gives messages[1].
     */
    public String readFlag(GenericCommunicationChannel chanl) throws IOException {
        byte[] command = new byte[5];
        command[0] = ((byte)137);
        command[1] = 87;
        command[4] = ((byte)229);
        chanl.writeBytes(command);
        chanl.readBytes(5);
        byte[] response = chanl.readBytes(14);
        chanl.writeBytes(new byte[]{6});
        if((response[1] & 4) == 4) {
            return CardReader.messages[2];
        }

        return CardReader.messages[1];
    }

    public String readStatusByte(GenericCommunicationChannel chanl) throws IOException {
        byte[] command = new byte[5];
        command[0] = ((byte)137);
        command[1] = 87;
        command[4] = ((byte)229);
        chanl.writeBytes(command);
        chanl.readBytes(5);
        byte[] response = chanl.readBytes(14);
        chanl.writeBytes(new byte[]{6});
        // StringBuilder.append(byte) uses the signed int value, so 0xFF in reply byte 9 gives "-1"
        // and 0x2A gives "42".
        return new StringBuilder().append(response[9]).toString();
    }

    /**
     * Sends request 36 and consumes 25 bytes: it drops 10, keeps 14 and drops 1. The kept bytes
     * become a String in the platform default charset, and the result of
     * LuhnChecksum.calculateCheckDigit for that string is appended.
     */
    public String readSerialNumber(GenericCommunicationChannel chanl) throws IOException {
        byte[] command = new byte[5];
        command[0] = ((byte)137);
        command[1] = 36;
        command[4] = ((byte)180);
        chanl.writeBytes(command);
        chanl.readBytes(10);
        byte[] response = chanl.readBytes(14);
        chanl.readBytes(1);
        chanl.writeBytes(new byte[]{6});
        String serial = new String(response);
        return new StringBuilder(String.valueOf(serial)).append(LuhnChecksum.calculateCheckDigit(serial)).toString();
    }

    /**
     * Uses the same request as readSerialNumber and also consumes 25 bytes (7 + 1 + 17). It
     * returns only reply byte 7, which falls within the 10 bytes readSerialNumber drops, and
     * renders it signed as readStatusByte does.
     */
    public String readByteValue(GenericCommunicationChannel chanl) throws IOException {
        byte[] command = new byte[5];
        command[0] = ((byte)137);
        command[1] = 36;
        command[4] = ((byte)180);
        chanl.writeBytes(command);
        chanl.readBytes(7);
        byte[] response = chanl.readBytes(1);
        chanl.readBytes(17);
        chanl.writeBytes(new byte[]{6});
        return new StringBuilder().append(response[0]).toString();
    }

    /**
     * Sends request 34 and discards the 7-byte reply, so its content is never checked.
     */
    public void sendAck(GenericCommunicationChannel chanl) throws IOException {
        byte[] command = new byte[5];
        command[0] = ((byte)137);
        command[1] = 34;
        command[4] = ((byte)178);
        chanl.writeBytes(command);
        chanl.readBytes(7);
        chanl.writeBytes(new byte[]{6});
    }

    /**
     * After the 8-byte request it skips 3 bytes and reads a 2-byte length through
     * ByteUtils.bytesToInt. It then skips 1 byte and reads exactly that many payload bytes before
     * writing 6 and decoding them as US-ASCII.
     */
    public String readAsciiString(GenericCommunicationChannel chanl) throws IOException {
        byte[] command = new byte[8];
        command[0] = ((byte)137);
        command[1] = 33;
        command[2] = 3;
        command[4] = 2;
        command[5] = ((byte)212);
        command[6] = 6;
        command[7] = ((byte)130);
        chanl.writeBytes(command);
        chanl.readBytes(3);
        int length = ByteUtils.bytesToInt(chanl.readBytes(2), true);
        chanl.readBytes(1);
        byte[] payload = chanl.readBytes(length);
        chanl.writeBytes(new byte[]{6});
        return ByteUtils.bytesToString(payload, StandardCharset.US_ASCII_CHARSET, true);
    }

    /**
     * Uses the same framing as readAsciiString with different request bytes 5 to 7, but writes no
     * 6 afterwards. It calls getSubByteArray with 5 and payload.length - 9, so a 20-byte payload
     * gives arguments 5 and 11.
     */
    public byte[] readRawBytes(GenericCommunicationChannel chanl) throws IOException {
        byte[] command = new byte[8];
        command[0] = ((byte)137);
        command[1] = 33;
        command[2] = 3;
        command[4] = 2;
        command[5] = ((byte)158);
        command[6] = 7;
        command[7] = 55;
        chanl.writeBytes(command);
        chanl.readBytes(3);
        int length = ByteUtils.bytesToInt(chanl.readBytes(2), true);
        chanl.readBytes(1);
        byte[] payload = chanl.readBytes(length);
        return ByteUtils.getSubByteArray(payload, 5, (payload.length - 9));
    }

    /**
     * Scans entries made of one tag byte, one length byte and a value, looking for the first tag
     * equal to val. It returns that value decoded in the default charset, or the initial result
     * string when nothing matches.
     */
    public String parseTlvString(byte[] bytes, int val) {
        String result = "";
        if(bytes != null) {
            int offset = 0;
            // Skip tag-length-value entries until the requested tag is found.
            while(offset + 1 < bytes.length && bytes[offset] != val) {
                // Each step jumps over the tag, the length byte and the value. For
                // {1,2,'a','b',5,1,'x'} and val 5, offset goes from 0 to 4, where tag 5 matches,
                // and the value read from offset 6 with length 1 is "x".
                offset = offset + bytes[offset + 1] + 2;
            }

            // When the loop runs past the end without a match, this check fails and the initial
            // result is returned.
            if(offset + 2 < bytes.length) {
                result = new String(ByteUtils.getSubByteArray(bytes, offset + 2, bytes[offset + 1]));
            }

            return result;
        }

        CardReader.logger.info(CardReader.messages[0]);
        return result;
    }
}
