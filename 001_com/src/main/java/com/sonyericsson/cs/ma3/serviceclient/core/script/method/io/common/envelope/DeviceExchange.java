/*
 * Builds, sends and checks framed messages exchanged with a device over a DeviceConnection2. The
 * create methods each wrap a fixed three-byte prefix, plus any caller data, in a FramedMessage of
 * type 5. sendData encodes such a message and writes it either whole or in block-sized pieces,
 * then optionally polls until the COMMAND_INIT bytes come back. checkResponse, readData and
 * queryFlag each read one frame, answer with COMMAND_INIT, and then check the body byte by byte,
 * logging and throwing FrameException at the first mismatch. Text for the logs and exceptions
 * comes from a string table filled once, at class load, by a static XOR routine.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope;

import java.io.IOException;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.util.Diagnostics;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;

public class DeviceExchange {
    /**
     * Passed along to FramedMessage.read and to every log call as the logging context; it is
     * shared by all methods of an instance.
     */
    private TagProvider connection;

    /**
     * Reading the static table from an instance initializer works even though the table is
     * declared further down, because class initialization, including the static block, completes
     * before any constructor runs.
     */
    private String tag = strings[16];

    private static Logger2 log = Log.getDefaultLogger();

    /** The device io interface we use for communication */
    public DeviceConnection2 deviceIo;

    /**
     * Only stores the connection; no I/O happens until a send or read method is called.
     */
    public DeviceExchange(DeviceConnection2 io) {
        this.deviceIo = io;
    }

    /**
     * Creates the init command. The payload is (0x01, 0x01, 0x50).
     * 
     * @return the framed init command.
     * @throws FrameException
     */
    public FramedMessage createInitCommand() throws FrameException {
        byte[] payload = {0x01, 0x01, (byte) 0x50};
        FramedMessage frame = new FramedMessage(5, payload);
        return frame;
    }

    /**
     * Verify that the response after an init signal is correct.
     * 
     * @throws FrameException if frame contents is not correct.
     */
    public void checkResponse() throws FrameException {
        final String header = strings[5];
        // A frame type other than 5 is rejected before any reply is written to the device.
        FramedMessage frame = FramedMessage.read(this.deviceIo, this.connection);
        byte frameType = frame.getHeader().getType();

        if (frameType != 5) {
            log.logDebug(tag + header + strings[4], connection);
            throw new FrameException(strings[4]);
        }
        try {
            // The COMMAND_INIT reply is written before the body is checked, so the device receives
            // it even when one of the checks below then rejects the body.
            deviceIo.writeBytes(Command.COMMAND_INIT);
        } catch (IOException e) {
            throw new FrameException(strings[8] + Diagnostics.formatThrowable(e));
        }

        byte[] initData = frame.getBody().getData();

        if (initData == null) {
            log.logDebug(tag + header + strings[2], connection);
            throw new FrameException(strings[2]);
        }
        // An accepted body is exactly three bytes: 2, 0x45 and 0, checked in that order so the
        // first bad field decides the message.
        if (initData.length != 3) {
            log.logVerbose(IdConstants.INIT_RESPONSE_BAD_SIZE, tag + header + strings[0] + initData.length
                    + strings[7], connection);
            throw new FrameException(strings[0] + initData.length + strings[7]);
        }
        if (initData[0] != 2) {
            log.logVerbose(IdConstants.INIT_RESPONSE_BAD_VERSION,
                    tag + header + strings[3] + Integer.toHexString(initData[0] & 0xff)
                            + strings[1], connection);
            throw new FrameException(strings[3] + Integer.toHexString(initData[0] & 0xff)
                    + strings[1]);
        }
        if (initData[1] != 0x45) {
            log.logVerbose(IdConstants.INIT_RESPONSE_BAD_DESCRIPTOR,
                    tag + header + strings[9] + Integer.toHexString(initData[1] & 0xff)
                            + strings[1], connection);
            throw new FrameException(strings[9] + Integer.toHexString(initData[1] & 0xff)
                    + strings[1]);
        }
        if (initData[2] != 0) {
            log.logVerbose(IdConstants.INIT_RESPONSE_BAD_LAST_FIELD,
                    tag + header + strings[6] + Integer.toHexString(initData[2] & 0xff)
                            + strings[1], connection);
            throw new FrameException(strings[6] + Integer.toHexString(initData[2] & 0xff)
                    + strings[1]);
        }
    }

    /**
     * Creates a put command containing data to be sent.
     * 
     * @param data - data to be sent.
     * @return the framed message holding the payload.
     * @throws FrameException
     */
    public FramedMessage createPutCommand(byte[] data) throws FrameException {
        // The payload is the caller's bytes after a three-byte prefix; for example, four data
        // bytes give a seven-byte payload {1, 1, 66, d0, d1, d2, d3}. A null array throws
        // NullPointerException at data.length.
        byte payload[] = new byte[3 + data.length];
        payload[0] = 1;
        payload[1] = 1;
        payload[2] = 66;

        System.arraycopy(data, 0, payload, 3, data.length);

        return new FramedMessage(5, payload);
    }

    /**
     * Reads a data response from the device.
     * 
     * @return the three data bytes of the response.
     * @throws FrameException
     */
    public byte[] readData() throws FrameException {
        final String header = strings[15];

        byte[] data;
        // Follows the same read, reply and then check order as checkResponse, but uses the 0x4f
        // descriptor and a five-byte body.
        FramedMessage frame = FramedMessage.read(this.deviceIo, this.connection);
        byte frameType = frame.getHeader().getType();
        if (frameType != 5) {
            log.logVerbose(IdConstants.DATA_RESPONSE_BAD_FRAME, tag + header + strings[4], connection);
            throw new FrameException(strings[4]);
        }
        try {
            deviceIo.writeBytes(Command.COMMAND_INIT);
        } catch (IOException e) {
            throw new FrameException(strings[8] + Diagnostics.formatThrowable(e));
        }

        // Check response
        byte[] response = frame.getBody().getData();
        if (response == null) {
            log.logVerbose(IdConstants.DATA_RESPONSE_NULL, tag + header + strings[2], connection);
            throw new FrameException(strings[2]);
        }
        // For example, a body {2, 0x4f, a, b, c} passes every check and yields {a, b, c}; the two
        // leading bytes are validated but not returned.
        if (response.length != 5) {
            log.logVerbose(IdConstants.DATA_RESPONSE_BAD_SIZE, tag + header + strings[0] + response.length
                    + strings[7], connection);
            throw new FrameException(strings[0] + response.length + strings[7]);
        }
        if (response[0] != 2) {
            log.logVerbose(IdConstants.DATA_RESPONSE_BAD_VERSION,
                    tag + header + strings[3] + Integer.toHexString(response[0] & 0xff)
                            + strings[1], connection);
            throw new FrameException(strings[3] + Integer.toHexString(response[0] & 0xff)
                    + strings[1]);
        }
        if (response[1] != 0x4f) {
            log.logVerbose(IdConstants.DATA_RESPONSE_BAD_DESCRIPTOR,
                    tag + header + strings[9] + Integer.toHexString(response[1] & 0xff)
                            + strings[1], connection);
            throw new FrameException(strings[9] + Integer.toHexString(response[1] & 0xff)
                    + strings[1]);
        }
        data = new byte[3];
        // A fresh three-byte array is returned, so the caller never holds a reference into the
        // frame body.
        System.arraycopy(response, 2, data, 0, 3);

        return data;
    }

    /**
     * Creates a store command containing data to be sent.
     * 
     * @param data - data to be sent.
     * @return the framed message holding the payload.
     * @throws FrameException
     */
    public FramedMessage createStoreCommand(byte[] data) throws FrameException {

        // Differs from createPutCommand only in the third prefix byte, 67 instead of 66.
        byte payload[] = new byte[3 + data.length];
        payload[0] = 1;
        payload[1] = 1;
        payload[2] = 67;

        System.arraycopy(data, 0, payload, 3, data.length);

        return new FramedMessage(5, payload);
    }

    /**
     * Reads a three byte response from the device and checks its last field.
     * 
     * @return true if the last field of the response is 0, false otherwise.
     * @throws FrameException
     */
    public boolean queryFlag() throws FrameException {
        final String header = strings[21];

        // Uses the same read, reply and check sequence and the same 0x45 descriptor as
        // checkResponse, but instead of requiring the last byte to be zero it reports that byte as
        // a boolean.
        FramedMessage frame = FramedMessage.read(this.deviceIo, this.connection);
        byte frameType = frame.getHeader().getType();
        if (frameType != 5) {
            log.logVerbose(IdConstants.FLAG_RESPONSE_BAD_FRAME, tag + header + strings[4], connection);
            throw new FrameException(strings[4]);
        }
        try {
            deviceIo.writeBytes(Command.COMMAND_INIT);
        } catch (IOException e) {
            throw new FrameException(strings[8] + Diagnostics.formatThrowable(e));
        }

        // Check response
        byte[] response = frame.getBody().getData();
        if (response == null) {
            log.logVerbose(IdConstants.FLAG_RESPONSE_NULL, tag + header + strings[2], connection);
            throw new FrameException(strings[2]);
        }
        if (response.length != 3) {
            log.logVerbose(IdConstants.FLAG_RESPONSE_BAD_SIZE, tag + header + strings[0] + response.length
                    + strings[7], connection);
            throw new FrameException(strings[0] + response.length + strings[7]);
        }
        if (response[0] != 2) {
            log.logVerbose(IdConstants.FLAG_RESPONSE_BAD_VERSION,
                    tag + header + strings[3] + Integer.toHexString(response[0] & 0xff)
                            + strings[1], connection);
            throw new FrameException(strings[3] + Integer.toHexString(response[0] & 0xff)
                    + strings[1]);
        }
        if (response[1] != 0x45) {
            log.logVerbose(IdConstants.FLAG_RESPONSE_BAD_DESCRIPTOR,
                    tag + header + strings[9] + Integer.toHexString(response[1] & 0xff)
                            + strings[1], connection);
            throw new FrameException(strings[9] + Integer.toHexString(response[1] & 0xff)
                    + strings[1]);
        }
        // For example, a body {2, 0x45, 0} gives true and {2, 0x45, 7} gives false.
        if (response[2] == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method for sending a framed message to the device, split into block sized pieces if needed.
     * 
     * @param frame - the message to send
     * @param responseExpected - true if a response is to be read from the device after sending the
     *            data, false if not.
     * @return true once the data has been sent (and the response received, if expected).
     * @throws FrameException
     */
    public boolean sendData(FramedMessage frame, boolean responseExpected) throws FrameException {
        // The whole frame is encoded once up front; a null encoding is turned into FrameException
        // before the block size is even queried.
        byte[] data = frame.encode();
        if (data == null) {
            throw new FrameException(DeviceExchange.strings[20]);
        }

        // Get the real blocksize
        int blockSize_ = -1;
        try {
            // The block size is asked of the device on every call rather than cached, so it always
            // matches the connection at the time of sending.
            blockSize_ = deviceIo.getBlockSize();
        } catch (IOException e) {
            throw new FrameException(strings[8] + Diagnostics.formatThrowable(e));
        }

        // Payload data not bigger than blocksize (one transmission)
        if (data.length <= blockSize_) {
            try {
                if (!deviceIo.writeBytes(data)) {
                    throw new FrameException(DeviceExchange.strings[19]);
                }
            } catch (IOException e) {
                throw new FrameException(strings[8] + Diagnostics.formatThrowable(e));
            }
            if (responseExpected) {
                // The arguments make waitForResponse poll for up to 10000 ms, sleeping 50 ms
                // between reads; a false result becomes a FrameException whose text includes the
                // frame type in hex.
                if (!this.waitForResponse(Command.COMMAND_INIT, 10000, 50)) {
                    throw new FrameException(DeviceExchange.strings[17]
                            + Integer.toHexString(frame.getHeader().getType()) + strings[7]);
                }
            } else {
                return true;
            }
        }
        // Payload length bigger than blocksize (several transmissions)
        else {

            // Calculate piece indices
            int index = 0;
            // For example, a 10-byte encoding with a block size of 4 is written as pieces of 4, 4
            // and 2 bytes, and no response is awaited until all pieces are sent.
            while (index < data.length) {
                byte[] messagePiece;
                if (index + blockSize_ <= data.length) {
                    messagePiece = new byte[blockSize_];
                    System.arraycopy(data, index, messagePiece, 0, blockSize_);
                } else {
                    messagePiece = new byte[data.length - index];
                    System.arraycopy(data, index, messagePiece, 0, data.length - index);
                }
                // Send this piece
                try {
                    boolean bytesSent = deviceIo.writeBytes(messagePiece);
                    if (!bytesSent) {
                        throw new FrameException(DeviceExchange.strings[18]);
                    }
                } catch (IOException e) {
                    throw new FrameException(strings[8] + Diagnostics.formatThrowable(e));
                }
                // Advancing by the actual piece length makes the final short piece push index to
                // data.length, which ends the loop.
                index += messagePiece.length;

            }
            if (responseExpected) {
                if (!this.waitForResponse(Command.COMMAND_INIT, 10000, 50)) {
                    throw new FrameException(DeviceExchange.strings[17]
                            + Integer.toHexString(frame.getHeader().getType()) + strings[7]);
                }
            } else {
                return true;
            }

        }
        // Every path that does not throw returns true, so failures reach the caller only as
        // FrameException, never as false.
        return true;
    }

    /**
     * Returns true as soon as a read contains the command bytes. It returns false on timeout or on
     * any exception, including its own FrameExceptions; these are logged by the outer catch and
     * never rethrown.
     */
    private boolean waitForResponse(byte[] command, int deadline, int sleep) {
        final String header = strings[11];

        try {
            long end = System.currentTimeMillis() + deadline;
            long now = 0;
            // This check comes after end has already been computed; the exception thrown here is
            // caught below, so a deadline of -1 makes the method log and return false.
            if (deadline == -1) {
                throw new FrameException(strings[10]);
            }
            // Poll the device until the command shows up or the time is over
            while (now < end) {
                byte[] index;
                try {
                    index = deviceIo.readRangeAt(1, 250, 5L);
                } catch (Exception e) {
                    throw new FrameException(strings[13] + e.getMessage());
                }
                boolean indexFound;
                if (index != null && index.length > 0) {
                    // Both byte arrays are turned into Strings with the platform default charset,
                    // and a substring search then finds the command anywhere in the bytes that
                    // were read.
                    indexFound =
                            new String(index).indexOf(new String(command)) != (-1);
                    if (indexFound) {
                        return true;
                    }
                } else {
                    log.logVerbose(IdConstants.WAIT_RESPONSE_EMPTY, tag + header
                            + strings[14], connection);
                }
                // An interrupt during the sleep throws InterruptedException, which the outer catch
                // logs before the method returns false.
                Thread.sleep(sleep);
                now = System.currentTimeMillis();
            }
        } catch (Exception e) {
            log.logException(IdConstants.WAIT_RESPONSE_FAILED, strings[12], e, connection);
        }
        return false;
    }

    /**
     * Each method picks its entries by fixed position, so the order of the table must be kept when
     * entries are changed.
     */
    private static final String[] strings = new String[22];

    static {
        // The texts are stored encoded and decoded once when the class is loaded
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is decoded exactly once, here, so the methods above only ever read plain
        // text.
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /** XORs each character with a key that repeats every five characters. */
    private static String decode(String text) {
        // Each character is XORed with the key for its position modulo 5, cycling 3, 62, 100, 53,
        // 121; for example, index 7 gives 7 % 5 = 2 and so key 100. Because XOR undoes itself,
        // running the same routine on plain text produces its stored form. An empty input returns
        // an empty string.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the JVM's canonical instance for equal text, so identical entries in the
        // table share one String object.
        return new String(chars).intern();
    }

}
