/*
 * Parses one frame from a stream that is positioned just after the start marker. The first byte
 * selects the frame class, which reads its own body. Two checksum bytes are then compared with the
 * checksum the frame computes. An unknown type or a truncated checksum raises StatusException. A
 * checksum mismatch is logged and returns null rather than throwing.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class PacketReader {

    public static Frame readMessage(InputStream in, LogContext lc) throws IOException, StatusException {
        Frame msg = null;
        DataInputStream dis = new DataInputStream(in);
        byte b = dis.readByte();

        // Types -5, 1, 6 and 7 are recognised, and DataFrame receives the type byte to tell 1 from
        // 6. Any other byte throws after consuming only that byte.
        switch (b) {
            case -5:
                msg = AckFrame.read(in, lc);
                break;

            case 1:
            case 6:
                msg = DataFrame.read(in, b, lc);
                break;

            case 7:
                msg = ErrorFrame.read(in, lc);
                break;

            default:
                String error = strings[2] + b;
                log.error(ErrorCode.EC_F2_08F, strings[0] + error, lc);
                throw new StatusException(error);
        }

        // Callers must treat a null result as a frame rejected for a bad checksum.
        try {
            if (!verifyChecksum(dis, msg, lc)) {
                msg = null;
            }
        } catch (EOFException e) {
            String error = strings[1];
            log.error(ErrorCode.EC_F2_090, strings[0] + error, lc);
            throw new StatusException(error);
        }

        return msg;
    }

    /**
     * Reads exactly two bytes and compares them as a short with frame.getChecksum.
     * Integer.toHexString sign-extends, so a short of 0x8001 is logged as ffff8001.
     */
    private static boolean verifyChecksum(DataInputStream dis, Frame frame, LogContext lc) throws IOException {
        byte[] array = new byte[2];
        dis.readFully(array);
        short incoming = ByteUtils.bytesToShort(array, true);
        short read = frame.getChecksum();
        boolean validChecksum = incoming == read;
        if (!validChecksum) {
            String shex1 = strings[4] + Integer.toHexString(incoming);
            String shex2 = strings[3] + Integer.toHexString(read);
            String message = shex1 + shex2;
            log.error(ErrorCode.EC_F2_091, message, lc);
        }

        return validChecksum;
    }

    // Decodes a string stored XOR-encoded with a five-byte repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static Logger log = LoggerFactory.getLogger();
    /**
     * Filled once when the class initializes; entries 0 to 2 build the read errors and 3 to 4 the
     * checksum mismatch message.
     */
    private static final String[] strings = {decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")};
}
