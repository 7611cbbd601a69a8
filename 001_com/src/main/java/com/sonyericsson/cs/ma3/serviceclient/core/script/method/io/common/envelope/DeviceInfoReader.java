/*
 * Queries a connected device for one record and returns a chosen field of it as a string.
 * readProperty drives the exchange: writeFrame sends a request frame, split into blockSize pieces
 * when it is larger than one block, and polls for the SYNC pattern; sendCommand then reads the
 * reply frame, checks its code and acknowledges it by writing SYNC. The reply payload is cast to
 * RecordData and one field is picked by property name. When the exchange fails, a status string is
 * stored in value before the exception is rethrown, and getValue returns that string.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope;

import com.sonyericsson.cs.common.util.Diagnostics;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import java.io.IOException;

public class DeviceInfoReader {

    /**
     * Message and property-name table, read by fixed index throughout the class and filled once by
     * the static block.
     */
    private static final String[] TEXT;

    private static Logger2 log;

    static {
        // Each entry passes through decode, and the results are stored in TEXT at the same
        // positions, so indexes 0 to 29 stay valid.
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        TEXT = decoded;
        log = Log.getDefaultLogger();
    }

    private DeviceConnection2 device;
    private TagProvider context;
    private byte commandGroup = 0x01;
    private byte commandIndex = 0x01;
    /**
     * Holds the initial status; readProperty replaces it only when reading the response throws.
     */
    private String value = TEXT[16];


    public DeviceInfoReader(DeviceConnection2 device, TagProvider context) {
        this.device = device;
        this.context = context;
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key repeats every five characters; for example, index 7 gives 7 % 5 = 2, so the
            // key is 36.
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning lets equal decoded strings share one instance, but callers still compare with
        // equals.
        return new String(chars).intern();
    }

    public String readProperty(String property) throws FrameException {

        RecordData response = null;
        try {
            response = readResponse();
        } catch (FrameException e) {
            byte pattern = response != null ? response.getFirstByte() : -1;

            // Codes 0 through 8 each pick their own message, and any other value takes TEXT[15];
            // this includes the -1 used when there is no response.
            switch (pattern) {
                case 0:
                    value = TEXT[11];
                    break;
                case 1:
                    value = TEXT[1];
                    break;
                case 2:
                    value = TEXT[8];
                    break;
                case 3:
                    value = TEXT[12];
                    break;
                case 4:
                    value = TEXT[5];
                    break;
                case 5:
                    value = TEXT[3];
                    break;
                case 6:
                    value = TEXT[13];
                    break;
                case 7:
                    value = TEXT[4];
                    break;
                case 8:
                    value = TEXT[14];
                    break;
                default:
                    value = TEXT[15];
            }
            // The rethrow lets the caller see the original failure after value has been updated.
            throw e;
        }

        // A null property is handled like TEXT[10] and returns the record text.
        if (property == null || TEXT[10].equals(property)) {
            return response.getText();
        } else if (TEXT[9].equals(property)) {
            return Integer.toString(response.getPairNumber());
        } else if (TEXT[2].equals(property)) {
            return Byte.toString(response.getFifthByte());
        } else if (TEXT[7].equals(property)) {
            return Byte.toString(response.getSecondByte());
        } else {
            // An unrecognised name fails, and the property is placed between two message parts.
            throw new FrameException(TEXT[0] + property + TEXT[6]);
        }
    }

    public String getValue() {
        return value;
    }

    private RecordData readResponse() throws FrameException {
        FramedMessage response = sendRequest();
        return (RecordData)response.getPayload();
    }

    private FramedMessage sendRequest() throws FrameException {
        // The request frame is built from commandGroup and commandIndex, which are both 1 unless
        // changed.
        this.writeFrame(ByteLabel.create(commandGroup, commandIndex));
        // After the request is written, the reply must carry code 0x1e.
        return sendCommand((byte) 0x1e);
    }

    private FramedMessage sendCommand(byte expectedReplyCode) throws FrameException {
        FramedMessage reply = FramedMessage.read(this.device, this.context);
        final byte replyCode = reply.getHeader().getCode();
        // Masking with 0xff prints a negative byte as two hex digits; for example, -1 becomes "ff"
        // and not "ffffffff".
        if (replyCode != expectedReplyCode) {
            throw new FrameException(
                TEXT[28] + Integer.toHexString(expectedReplyCode & 0xff)
                        + TEXT[29] + Integer.toHexString(replyCode & 0xff));
        }
        try {
            // SYNC is written only after the code check passes, so a reply with the wrong code is
            // never acknowledged.
            device.writeBytes(Command.SYNC);
        } catch (IOException e) {
            throw new FrameException(TEXT[22] + Diagnostics.formatThrowable(e));
        }
        return reply;
    }

    private boolean writeFrame(FramedMessage frame) throws FrameException {
        byte[] frameContent = frame.getBody();
        boolean ok = true;

        if (frameContent == null) {
            throw new FrameException(TEXT[26]);
        }
        int blockSize = 0;
        try {
            blockSize = device.getBlockSize();
        } catch (IOException e) {
            throw new FrameException(TEXT[23] + Diagnostics.formatThrowable(e));
        }
        // A frame that fits in one block goes out in a single write.
        if (frameContent.length <= blockSize) {
            try {
                ok = device.writeBytes(frameContent);
            } catch (IOException e) {
                throw new FrameException(TEXT[22] + Diagnostics.formatThrowable(e));
            }
            if (!ok) {
                throw new FrameException(TEXT[25]);
            }
            // The wait allows up to 10000 ms and polls every 50 ms; a missing SYNC becomes an
            // error that shows the frame's header code.
            ok = waitForPattern(Command.SYNC, 10000, 50);
            if (!ok) {
                throw new FrameException(TEXT[24]
                        + Integer.toHexString(frame.getHeader().getCode())
                        + TEXT[21]);
            }
            return true;
        } else {
            // Full blocks are written first, then the remainder; for example, 1200 bytes with
            // blockSize 500 go out as 500, 500 and 200.
            for (int msgOffset = 0, partLen = 0; msgOffset < frameContent.length;
                 msgOffset += partLen) {
                if (msgOffset + blockSize <= frameContent.length) {
                    partLen = blockSize;
                } else {
                    partLen = frameContent.length - msgOffset;
                }
                byte[] part = new byte[partLen];
                System.arraycopy(frameContent, msgOffset, part, 0, partLen);
                try {
                    ok = device.writeBytes(part);
                } catch (IOException e) {
                    throw new FrameException(TEXT[22] + Diagnostics.formatThrowable(e));
                }
                if (!ok) {
                    throw new FrameException(TEXT[27]);
                }
            }
            // The larger frame gets one SYNC wait, after all of its parts are written.
            ok = waitForPattern(Command.SYNC, 10000, 50);

            if (!ok) {
                throw new FrameException(TEXT[24]
                        + Integer.toHexString(frame.getHeader().getCode())
                        + TEXT[21]);
            }
            return true;
        }
    }

    private boolean waitForPattern(byte[] pattern, int timeoutInMillis, int polltime) {
        boolean ok = false;
        try {
            long start = System.currentTimeMillis();
            long timeout = start + timeoutInMillis;
            long now = 0L;
            if (timeoutInMillis == -1) {
                // This throw is caught by the outer catch, so a timeout of -1 makes the method
                // return false.
                throw new FrameException(TEXT[18]);
            }
            // Because now starts at 0, at least one read takes place, even with a zero timeout.
            while (now < timeout) {
                byte[] bytes = null;
                boolean readOk = false;
                try {
                    bytes = device.readRangeAt(1, 500, 25L);
                    readOk = bytes != null;
                } catch (Exception e) {
                    throw new FrameException(TEXT[17] + e.getMessage());
                }
                readOk = readOk && bytes.length > 0;
                if (readOk) {
                    String input = new String(bytes);
                    String match = new String(pattern);
                    // The match works on Strings decoded with the default charset, and it searches
                    // each read on its own, so a pattern split across two reads is not found.
                    int foundPos = input.indexOf(match);
                    ok = foundPos != -1;
                    if (ok) {
                        break;
                    }
                } else {
                    log.debug(TEXT[19], context);
                }
                Thread.sleep(polltime);
                now = System.currentTimeMillis();
            }
        } catch (Exception ex) {
            // Every failure, including an interrupted sleep, is logged at debug level and
            // swallowed, so the result is false unless a match was found.
            log.logDebug(IdConstants.LOG_ID, TEXT[20], ex, context);
        }
        return ok;
    }
}
