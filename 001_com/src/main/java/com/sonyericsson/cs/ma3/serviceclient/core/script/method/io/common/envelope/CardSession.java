/*
 * Queries a device for its id, name and status by sending a select message built from a fixed
 * channel and mode, reading back one framed reply and taking one field from the reply's
 * ControlBlock body. Outgoing data is written in chunks no larger than the connection's block
 * size. The session then polls the connection for the READY bytes. An incoming reply must carry
 * the expected sequence id and is acknowledged by writing READY back. Send and receive failures
 * are reported as FrameException, except inside waitForResponse, which logs every error and
 * returns false. The connection and logging context belong to each instance, while the logger and
 * message table are shared statically.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope;

import java.io.IOException;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.util.Diagnostics;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;

/**
 * Reads identification values from a device by exchanging framed messages.
 */
public class CardSession {

    /**
     * Shared by all instances and assigned at the end of the static block below, so it is set
     * before any constructor runs.
     */
    private static Logger2 log;

    /**
     * Passed with every log call so the logger can tag output for this session.
     */
    private TagProvider context;

    private DeviceConnection2 device;

    /**
     * Channel and mode bytes fed to ByteLabel.buildMessage for every select request; both stay 1
     * because nothing in this class changes them.
     */
    private byte channel = 1;
    private byte mode = 1;

    /**
     * @param device the connection used to exchange data with the device
     * @param context the context passed to the logger
     */
    public CardSession(DeviceConnection2 device, TagProvider context) {
        super();
        this.device = device;
        this.context = context;
    }

    /**
     * Read device id
     * 
     * @return the device id as String
     * @throws FrameException if the exchange with the device fails
     */
    public String readId() throws FrameException {
        // Each read method performs a complete select round trip and caches no reply, so reading
        // id, name and status costs three exchanges with the device. The body must be a
        // ControlBlock, otherwise the cast fails with ClassCastException rather than
        // FrameException.
        String result = ((ControlBlock)this.sendSelect().getBody()).getTypeName();
        log.logDebug(strings[11] + result, context);
        log.logDebug(strings[12], this.context);
        return result;
    }

    /**
     * Read device name
     * 
     * @return the device name as String
     * @throws FrameException if the exchange with the device fails
     */
    public String readName() throws FrameException {
        String result = ((ControlBlock)this.sendSelect().getBody()).getName();
        log.logDebug(strings[0] + result, this.context);
        log.logDebug(strings[1], this.context);
        return result;
    }

    /**
     * Read device status
     * 
     * @return the device status as String
     * @throws FrameException if the exchange with the device fails
     */
    public String readStatus() throws FrameException {
        String result = ((ControlBlock)this.sendSelect().getBody()).getStatus();
        log.logDebug(strings[3] + result, this.context);
        log.logDebug(strings[2], this.context);
        return result;
    }

    /**
     * Sends the message built from the channel and mode and reads the answer.<br>
     * Note: The response arrives with a sequence id of 0x58.
     * 
     * @return The response message
     * @throws FrameException if sending or receiving fails
     */
    private FramedMessage sendSelect() throws FrameException {
        // The request must be fully sent and acknowledged with READY before the reply is read;
        // sendData throws if that acknowledgement does not arrive within 10 seconds.
        this.sendData(ByteLabel.buildMessage(this.channel, this.mode));
        // (byte)88 is 0x58, the sequence id the reply header must carry.
        return this.receiveResponse((byte)88);
    }

    private FramedMessage receiveResponse(byte responseId) throws FrameException {
        // Reads one framed reply from the connection, using the session's logging context.
        FramedMessage data = FramedMessage.read(this.device, this.context);
        byte id = data.getHeader().getSequence();
        if (FrameException.dynamic == 0) {
            // Sequence bytes are signed, so both values are masked with 0xFF before hex
            // formatting: an id of (byte)0xA3 prints as a3 rather than ffffffa3. The comparison
            // itself uses the raw bytes, which gives the same result.
            if (id != responseId) {
                throw new FrameException(
                        strings[14] + Integer.toHexString(responseId & 0xFF) + strings[13]
                                + Integer.toHexString(id & 0xFF));
            }

            try {
                // The reply is acknowledged by writing READY back only after the id check passes,
                // so a mismatched reply is never acknowledged.
                this.device.writeBytes(Command.READY);
            } catch (IOException e) {
                throw new FrameException(strings[10] + Diagnostics.formatThrowable(e));
            }
        }

        return data;
    }

    /**
     * Send data to the device in separate chunks with a maximum size of getBlockSize(). The method should block until
     * the <code>READY</code> response has been received or the timeout period has expired.
     * 
     * @param request datapacket to be sent
     * @return <code>true</code> if sending succeeds
     * @throws FrameException if sending fails
     */
    private boolean sendData(FramedMessage request) throws FrameException {
        // A null encoding is treated as a failure before anything is written.
        byte[] data = request.encode();
        if (data == null) {
            throw new FrameException(strings[8]);
        }

        int blocksize;
        try {
            // The block size is asked of the connection on each call rather than cached.
            blocksize = this.device.getBlockSize();
        } catch (IOException e) {
            throw new FrameException(strings[5] + Diagnostics.formatThrowable(e));
        }

        boolean response;
        // Single-write path: a message that fits in one block is written whole, and larger
        // messages fall through to the chunk loop below.
        if (FrameException.dynamic == 0 && (data.length <= blocksize)) {
            try {
                response = this.device.writeBytes(data);
            } catch (IOException e) {
                throw new FrameException(strings[10] + Diagnostics.formatThrowable(e));
            }
            if (FrameException.dynamic == 0) {
                if (!response) {
                    throw new FrameException(strings[6]);
                }

                // Waits up to 10000 ms for READY, polling every 50 ms; waitForResponse returns
                // false rather than throwing, so a timeout becomes a FrameException just below.
                response = this.waitForResponse(Command.READY, 10000, 50);
            }
            if (!response) {
                throw new FrameException(
                        strings[9] + Integer.toHexString(request.getHeader().getSequence())
                                + strings[7]);
            }
            // Reached only when response is true, so this returns true.
            return ((response & true) != false);
        }

        // Chunk loop: with 1000 bytes and a block size of 256 it writes 256, 256 and 256 bytes; at
        // idx 768 the sum 1024 exceeds 1000, so the last chunk is 1000 - 768 = 232 bytes.
        for (int idx = (FrameException.dynamic == 0) ? 0 : data.length; idx < data.length;) {
            int size = idx + blocksize;
            size = (size <= data.length) ? blocksize : data.length - idx;
            byte[] temp = new byte[size];
            System.arraycopy(data, idx, temp, 0, size);

            try {
                response = this.device.writeBytes(temp);
            } catch (IOException e) {
                throw new FrameException(strings[10] + Diagnostics.formatThrowable(e));
            }
            // Every chunk must be accepted by writeBytes; the first refusal aborts the send, and
            // the remaining chunks are not written.
            if (response != true) {
                throw new FrameException(strings[4]);
            }

            idx += size;
        }

        // READY is awaited once, after the last chunk, not after each chunk.
        response = this.waitForResponse(Command.READY, 10000, 50);
        if (FrameException.dynamic != 0) {
            return response;
        }
        if (!response) {
            throw new FrameException(
                    strings[9] + Integer.toHexString(request.getHeader().getSequence()) + strings[7]);
        }
        return ((response & true) != false);
    }

    /**
     * Polls the device until the given bytes appear in its input or the timeout expires.
     * 
     * @param toWaitFor the bytes to look for
     * @param timeoutMillis the time to wait; -1 fails at once
     * @param offsetMillis the pause between two reads
     * @return <code>true</code> if the bytes were received in time
     */
    private boolean waitForResponse(byte[] toWaitFor, int timeoutMillis, int offsetMillis) {
        try {
            // The deadline is fixed once at entry; current starts at 0, so the loop body runs at
            // least once before the clock is read.
            long ending = System.currentTimeMillis() + timeoutMillis;
            long current = 0L;
            if (FrameException.dynamic != 0) {
                return false;
            }
            // A timeout of -1 skips polling and throws, and the outer catch turns that into a
            // logged false result.
            if (timeoutMillis != -1) {
                while (current < ending) {
                    byte[] input = null;
                    boolean available;
                    try {
                        // Each poll reads what is available from the connection; any error while
                        // reading is rethrown as FrameException and then handled by the outer
                        // catch.
                        input = this.device.readRangeAt(1, 500, 25L);
                        available = (input != null) ?
                                true :
                                false;
                    } catch (Exception e) {
                        throw new FrameException(strings[16] + e.getMessage());
                    }
                    // Null and empty reads both count as nothing received.
                    available = available && (input.length > 0);
                    if (available) {
                        // Matching converts both byte arrays to Strings with the platform default
                        // charset and looks for the wanted bytes as a substring of this single
                        // read. The bytes must therefore arrive together within one poll to be
                        // found.
                        available = (new String(input).indexOf(new String(toWaitFor)) != -1) ?
                                true :
                                false;
                        if (available) {
                            return true;
                        }
                        log.logDebug(strings[18], this.context);
                    } else {
                        log.logDebug(strings[18], this.context);
                    }
                    // Pauses offsetMillis between polls, then rereads the clock for the deadline
                    // check.
                    Thread.sleep(offsetMillis);
                    current = System.currentTimeMillis();
                }
                return false;
            }
            throw new FrameException(strings[17]);
        } catch (Exception e) {

            // Every exception, including an interrupt during the pause, ends here: it is logged
            // with its message and the method returns false instead of propagating it.
            log.logDebug(strings[15] + e.getMessage(), this.context);
        }
        return false;
    }

    /**
     * Message texts indexed by number, used to build log lines and exception messages; filled once
     * by the static block below.
     */
    private static final String strings[];

    static
            {
        String decoded[] = new String[19];
        String encoded = "";
        int index = -1;
        decode:
        while (true) {
            index++;
            int slot = index;
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            boolean done = false;
            while (!done) {
                char ch = chars[pos];
                int key = 0;
                // Each character is XOR-ed with a key chosen by its position modulo 5, so the key
                // sequence repeats every five characters.
                switch (pos % 5) {
                    case 0:
                        key = 19;
                        break;
                    case 1:
                        key = 27;
                        break;
                    case 2:
                        key = 96;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 7;
                }
                chars[pos] = (char)(ch ^ key);
                pos++;
                done = (pos == limit);

            }

            String text = new String(chars).intern();

            // The slot number picks the array entry for the text just produced; slot 18 is the
            // last and leaves the loop.
            switch (slot) {
                case 0:
                    decoded[0] = text;
                    encoded = "";
                    break;
                case 1:
                    decoded[1] = text;
                    encoded = "";
                    break;
                case 2:
                    decoded[2] = text;
                    encoded = "";
                    break;
                case 3:
                    decoded[3] = text;
                    encoded = "";
                    break;
                case 4:
                    decoded[4] = text;
                    encoded = "";
                    break;
                case 5:
                    decoded[5] = text;
                    encoded = "";
                    break;
                case 6:
                    decoded[6] = text;
                    encoded = "";
                    break;
                case 7:
                    decoded[7] = text;
                    encoded = "";
                    break;
                case 8:
                    decoded[8] = text;
                    encoded = "";
                    break;
                case 9:
                    decoded[9] = text;
                    encoded = "";
                    break;
                case 10:
                    decoded[10] = text;
                    encoded = "";
                    break;
                case 11:
                    decoded[11] = text;
                    encoded = "";
                    break;
                case 12:
                    decoded[12] = text;
                    encoded = "";
                    break;
                case 13:
                    decoded[13] = text;
                    encoded = "";
                    break;
                case 14:
                    decoded[14] = text;
                    encoded = "";
                    break;
                case 15:
                    decoded[15] = text;
                    encoded = "";
                    break;
                case 16:
                    decoded[16] = text;
                    encoded = "";
                    break;
                case 17:
                    decoded[17] = text;
                    encoded = "";
                    break;
                case 18:
                    decoded[18] = text;
                    break decode;
            }
        }
        strings = decoded;
        // The default logger is fetched once at class load and shared by every session.
        log = Log.getDefaultLogger();
    }
}
