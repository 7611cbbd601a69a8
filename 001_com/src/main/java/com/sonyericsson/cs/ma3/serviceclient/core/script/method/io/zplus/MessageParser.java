/*
 * Reads ZPlus messages in two ways: readMessage takes one reply from a live device connection, and
 * readMessages parses a whole framed message file from an InputStream into MessageTypeX objects.
 * readMessage picks the message class from MessageRegistry by the reply's first byte and lets a
 * MessagePayload read the rest. Both methods copy the static enabled flag into a local at entry,
 * and when it is set several length and marker checks are skipped. Error texts come from the
 * strings table, which the static initializer fills through decode before either method can run.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.MessageRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.MessageTypeX;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.MessagePayload;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.ZPlusMessage;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Vector;

public class MessageParser {
    /**
     * Copied into a local at the start of each method here and in the other ZPlus handlers. When
     * true, readMessages skips most length checks and raises an IOException after adding one
     * record, and readMessage flips Log.debugMode after building a reply.
     */
    public static boolean enabled;
    /**
     * Pieces of the IOException texts built below; readMessages places the expected byte count
     * between entries 3 and 2 and the actual count after entry 2.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        // Runs once at class load, so strings is complete before readMessage or readMessages uses
        // it.
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // XORs every character with a repeating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Running decode twice returns the input, since XOR with the same key cancels out; intern
        // makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Reads one tag byte, then builds a MessagePayload that reads from the connection the number
     * of parameters MessageRegistry gives for that tag. With enabled unset, a null or empty tag
     * leads to the IOException with strings[0]. Registry, reflection and payload failures
     * propagate to the caller.
     */
    public static ZPlusMessage readMessage(DeviceConnection2 deviceConnection2, int timeout) throws IOException, Exception {
        boolean DBG = enabled;
        byte[] tag = deviceConnection2.readRange(1, timeout);
        if ((DBG || tag != null) && tag.length != 0) {
            Constructor[] constructors = MessageRegistry.classForType(new Byte(tag[0])).getConstructors();
            int paramCount = MessageRegistry.paramCount(new Byte(tag[0]));
            MessagePayload payload = new MessagePayload(deviceConnection2, paramCount, timeout);
            // Only the first entry returned by getConstructors is used, and it is called with the
            // payload as its single argument.
            ZPlusMessage messageInstance = (ZPlusMessage) constructors[0].newInstance(payload);
            if (DBG) {
                Log.debugMode = !Log.debugMode;
            }
            return messageInstance;
        }
        throw new IOException(strings[0]);
    }

    /**
     * With enabled unset, parses framed records and returns them in file order, stopping once a
     * record of type 0x0000 has been read; that terminating record is included in the result. Each
     * record is read as one marker byte, one tag byte, two type bytes, two size bytes, size plus 2
     * body bytes and one checksum byte. A short read raises an IOException naming the expected and
     * actual byte counts. A marker other than 88 leaves the loop and raises the IOException with
     * strings[1].
     */
    public static Vector readMessages(InputStream inputStream) throws IOException {
        boolean DBG = enabled;
        Vector messageTypeXVector = new Vector();
        // Starting at 0xFFFF makes the first pass take the else branch and read a one-byte marker.
        byte[] type = new byte[]{(byte) 255, (byte) 255};
        while (true) {
            byte markerLength;
            // type still holds the previous record's type here, so the stop test looks back one
            // record. A 0x0000 record is added to the vector first, and the loop returns on the
            // next pass without reading further.
            if (type[0] == 0) {
                markerLength = type[1];
                if (!DBG) {
                    // a message type of 0x0000 ends the stream
                    if (markerLength == 0) {
                        return messageTypeXVector;
                    }
                    // Any other type with a zero first byte, such as 0x0007, still reads a
                    // one-byte marker.
                    markerLength = 1;
                }
            } else {
                markerLength = 1;
            }
            byte[] marker = new byte[markerLength];
            byte[] size = new byte[2];
            byte[] tag = new byte[1];
            byte[] checkSum = new byte[1];
            // A fresh array for each pass, so every payload keeps its own type bytes.
            type = new byte[]{0, 0};
            int bytesRead = ByteUtils.readFully(inputStream, marker);
            int actual = bytesRead;
            int expected = marker.length;
            if (!DBG) {
                if (actual != expected) {
                    throw new IOException(strings[3] + marker.length + strings[2] + bytesRead);
                }
                bytesRead = ByteUtils.readFully(inputStream, tag);
                actual = bytesRead;
                expected = tag.length;
            }
            if (!DBG) {
                if (actual != expected) {
                    throw new IOException(strings[3] + tag.length + strings[2] + bytesRead);
                }
                // every message starts with the marker byte 88
                actual = marker[0];
                expected = 88;
            }
            if (!DBG) {
                if (actual != expected) {
                    // The marker is tested only after the tag byte is read, so a bad marker has
                    // already consumed two bytes when the loop ends.
                    break;
                }
                bytesRead = ByteUtils.readFully(inputStream, type);
                actual = bytesRead;
                expected = type.length;
            }
            if (!DBG) {
                if (actual != expected) {
                    throw new IOException(strings[3] + type.length + strings[2] + bytesRead);
                }
                bytesRead = ByteUtils.readFully(inputStream, size);
                actual = bytesRead;
                expected = size.length;
            }
            if (actual != expected) {
                throw new IOException(strings[3] + size.length + strings[2] + bytesRead);
            }
            // The size field gives the body length minus two: if readInt yields 5 from the two
            // size bytes, body is 7 bytes long.
            actual = ByteUtils.readInt(size, 0, 2, true);
            byte[] body = new byte[2 + actual];
            int bodyRead = ByteUtils.readFully(inputStream, body);
            actual = bodyRead;
            expected = body.length;
            if (!DBG) {
                if (actual != expected) {
                    throw new IOException(strings[3] + body.length + strings[2] + bodyRead);
                }
                bodyRead = ByteUtils.readFully(inputStream, checkSum);
                actual = bodyRead;
                expected = checkSum.length;
            }
            if (actual != expected) {
                throw new IOException(strings[3] + checkSum.length + strings[2] + bodyRead);
            }
            // The last two constructor arguments are null for records read from a file.
            MessagePayload payload = new MessagePayload(tag, type, size, body, checkSum, null, null);
            messageTypeXVector.add(new MessageTypeX(payload));
            if (DBG) {
                break;
            }
        }
        throw new IOException(strings[1]);
    }
}
