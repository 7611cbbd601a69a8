/*
 * Holds one fixed-size frame taken from a device stream. read gets a marker-delimited frame from
 * ProtocolMessage.readFrame and keeps it only when it is exactly 20 bytes, its first four bytes
 * equal startMarker and its last four equal endMarker; any other frame is reported under an error
 * code and rejected with StatusException. The accepted bytes are stored as they are. getSequence
 * and getCrc cut fixed four-byte fields out of them, and writeTo sends them back unchanged.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.ProtocolMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class SyncFrame extends ProtocolMessage implements Writable {
    private static Logger frameLog;
    public static boolean frameFlag;
    private byte[] data;
    private static final String[] frameStrings;

    static {
        String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        frameStrings = strings;
        frameLog = LoggerFactory.getLogger();
    }

    /**
     * A null array or any length other than 20 returns false without logging. For a 20-byte frame
     * the head is bytes 0–3 and the tail is bytes 16–19. An exception from slicing or comparing is
     * logged as a warning and also yields false.
     */
    private static boolean isValid(byte[] msg) {
        boolean valid = false;
        try {
            if (msg != null) {
                if (msg.length == 20) {
                    byte[] head = ByteUtils.subArray(msg, 0, 4);
                    byte[] tail = ByteUtils.subArray(msg, msg.length - 4, 4);
                    if (Arrays.equals(startMarker, head)) {
                        if (Arrays.equals(endMarker, tail)) {
                            valid = true;
                        } else {
                            valid = false;
                        }
                    } else {
                        valid = false;
                    }
                }
            }
        } catch (Exception e) {
            frameLog.warn(frameStrings[1] + e.getMessage());
            valid = false;
        }
        return valid;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        stream.write(this.getBytes());
    }

    /**
     * Bytes 4–7 of the frame. Frames made directly through the constructor are not length-checked,
     * so this relies on the caller's array being long enough.
     */
    public byte[] getSequence() {
        return ByteUtils.subArray(this.data, 4, 4);
    }

    /**
     * Bytes 8–11, right after the sequence field.
     */
    public byte[] getCrc() {
        return ByteUtils.subArray(this.data, 8, 4);
    }

    public static SyncFrame read(InputStream stream) throws StatusException, IOException {
        byte[] frame = ProtocolMessage.readFrame(stream);
        SyncFrame syncFrame;
        if (SyncFrame.isValid(frame)) {
            syncFrame = new SyncFrame(frame);
        } else {
            String message = frameStrings[0];
            frameLog.report(ErrorCode.EC_F2_185, message);
            throw new StatusException(message);
        }
        return syncFrame;
    }

    public SyncFrame(byte[] data) {
        // Passes type code 1, the value of MessageBase.CODE_1.
        super(1);
        this.data = data;
    }

    @Override
    public byte[] getBytes() {
        // Returns the stored array itself, so a caller that changes it also changes this frame and
        // what writeTo sends.
        return this.data;
    }

    // Decodes an entry of the obfuscated string table; at least the first character is always xored.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * The key repeats every five positions, so index 7 gets the same key as index 2.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 99;
            case 1:
                return 125;
            case 2:
                return 108;
            case 3:
                return 12;
            default:
                return 98;
        }
    }
}
