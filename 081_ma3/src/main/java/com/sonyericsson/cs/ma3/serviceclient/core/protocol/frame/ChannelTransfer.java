/*
 * Uploads a cached file's content over a communication channel as framed, acknowledged packets.
 * The constructor runs a handshake unless the script session reports one pending: it sends a
 * handshake packet, requires a reply with code 10, ACKs it and sends a frame matched from the
 * reply. Both transfer and receiveStream read a header block of expectedLength bytes from the file
 * stream and send it as chunks, each answered with code 15. They then stream the rest as frames
 * and finish with an end packet whose reply must carry code 18. Every packet goes through
 * sendPacket, which writes in slices no larger than the channel buffer and waits for an ACK. The
 * public fields expectedLength and lengthOffset are read by readResponse and parseLength, so they
 * must be set before a transfer starts.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.util.ExceptionUtil;
import com.sonyericsson.cs.generic.format.NumberFormatter;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit.ProtocolException2;

import java.io.IOException;
import java.io.InputStream;

public abstract class ChannelTransfer {

    /**
     * Carries every write, read, ACK and receive-buffer reset in this class; it is set once in the
     * constructor.
     */
    private final GenericCommunicationChannel channel;

    /** The length of the length segment */
    public static int lengthSize = 4;

    /** The offset of the length segment */
    public int lengthOffset;

    /** Size of the header block read by readResponse */
    public int expectedLength;
    /**
     * Filled once by the static initializer with 32 message texts, which the methods index
     * directly for exception and log messages.
     */
    private static final String[] strings;
    /**
     * Shared by all instances for warnings, errors and debug traces.
     */
    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Runs the protocol init only when the session has nothing pending; a false result from
     * sendRequest becomes a ProtocolException2, and the methods it calls may also throw.
     */
    public ChannelTransfer(GenericCommunicationChannel channel, ScriptSession script)
            throws ProtocolException2 {
        super();
        // Must be assigned before sendRequest runs, because every packet write and reply read uses
        // this channel.
        this.channel = channel;
        if (!script.hasPending()) {
            if (!sendRequest(script)) {
                throw new ProtocolException2(strings[27]);
            }
        }
    }

    /**
     * Sends data of at most 2048 bytes as a single frame.
     */
    private boolean sendSingleFrame(byte[] data) throws ProtocolException2 {
        // Null is reported as an exception rather than a false result, so callers cannot mistake
        // it for an oversized payload.
        if (data == null) {
            throw new ProtocolException2(strings[1]);
        }
        // Oversized data returns false without writing anything; for example 2049 bytes is refused
        // while 2048 is sent. transfer never passes more than 2048.
        if (data.length > 2048) {
            return false;
        }
        // The whole payload goes out as one data frame. sendPacket either returns true or throws,
        // so a failed write or a missing ACK surfaces as ProtocolException2.
        if (!sendPacket(ByteFormatter.encodeSingle(data, (byte) 1, (byte) 1))) {
            return false;
        }
        return true;
    }

    /**
     * Sends a header for the given frame code followed by the data, split into blocks of 2048 bytes.
     */
    private boolean sendFrames(int frameCode, byte[] data) throws ProtocolException2 {
        if (data == null) {
            throw new ProtocolException2(strings[1]);
        }
        // Payloads above 2048 bytes are announced once by a header that carries the total length
        // and are then split; for example 5000 bytes gives data frames of 2048, 2048 and 904
        // bytes.
        if (data.length > 2048) {
            if (!sendPacket(ByteFormatter.encodeHeader(frameCode, data.length, (byte) 1, (byte) 1))) {
                return false;
            }

            int offset = 0;
            int length = 0;

            for(;;) {
                int rem = data.length - offset;
                if (rem <= 0) {
                    break;
                }

                // Each block is 2048 bytes unless fewer remain, in which case the last block takes
                // exactly rem bytes.
                length = 2048;
                if (offset + length > data.length) {
                    length = rem;
                }

                // A fresh array per block ensures that each data frame encodes only its own slice
                // of the payload.
                byte[] buf = new byte[length];
                System.arraycopy(data, offset, buf, 0, buf.length);

                if (!sendPacket(ByteFormatter.encodeData(buf, (byte) 1, (byte) 1))) {
                    throw new ProtocolException2(strings[0]);
                }

                offset += length;
            }
            // After the last block the device must answer with code 19 and a zero body;
            // expectResponse throws on any other code or body and ACKs a match.
            return expectResponse((byte) 19, (byte) 0);
        }
        else {
            // Payloads of 2048 bytes or fewer get the same header, followed by a single data
            // frame.
            if (!sendPacket(ByteFormatter.encodeHeader(frameCode, data.length, (byte) 1, (byte) 1))) {
                return false;
            }
            if (!sendPacket(ByteFormatter.encodeData(data, (byte) 1, (byte) 1))) {
                return true;
            }
            return expectResponse((byte) 19, (byte) 0);
        }
    }

    /**
     * Writes the packet to the channel, split by the channel's buffer size, and waits for the ACK.
     */
    private boolean sendPacket(Packet2 packet) throws ProtocolException2 {
        byte[] buf = packet.data();
        // A packet without bytes is rejected before anything reaches the channel.
        if (buf == null) {
            throw new ProtocolException2(strings[1]);
        }
        int maxRx;
        try {
            // The channel's buffer size decides whether the packet is written in one call or in
            // slices.
            maxRx = this.channel.getMaxBufferSize();
        }
        catch (IOException e) {
            throw new ProtocolException2(strings[29] + ExceptionUtil.describe(e));
        }

        // The packet is sliced into pieces of maxRx bytes; for example 1000 bytes with maxRx 256
        // is written as 256, 256, 256 and 232 bytes, and the ACK is awaited only after the last
        // slice.
        if (buf.length > maxRx) {
            int offset = 0;
            int length = 0;

            for(;;) {
                int rem = buf.length - offset;
                if (rem <= 0) {
                    break;
                }
                length = maxRx;
                if (offset + length > buf.length) {
                    length = rem;
                }
                byte[] data = new byte[length];
                System.arraycopy(buf, offset, data, 0, data.length);

                boolean written;
                try {
                    // An IOException and a false write result both abort with ProtocolException2;
                    // no slice is retried.
                    written = this.channel.writeBytes(data);
                }
                catch (IOException e) {
                    throw new ProtocolException2(strings[9] + ExceptionUtil.describe(e));
                }
                if (!written) {
                    throw new ProtocolException2(strings[0]);
                }

                offset += length;
            }
            // Waits up to 10000 ms, pausing 50 ms between polls, and reports the packet code in
            // hex on timeout.
            if (!waitForReply(Command.ACK, 10000, 50)) {
                throw new ProtocolException2(strings[31] + Integer.toHexString(packet.header().code())
                        + strings[28]);
            }
        }
        else {
            boolean written;
            try {
                written = this.channel.writeBytes(buf);
            }
            catch (IOException e) {
                throw new ProtocolException2(strings[9] + ExceptionUtil.describe(e));
            }
            if (!written) {
                throw new ProtocolException2(strings[30]);
            }
            // This is the same ACK wait for an unsplit write; here the code is appended to the
            // message in decimal.
            if (!waitForReply(Command.ACK, 10000, 50)) {
                throw new ProtocolException2(strings[31] + packet.header().code() + strings[28]);
            }
        }
        // Reaching this point means every write succeeded and the ACK was seen, so the method
        // never returns false.
        return true;
    }

    /**
     * Reads exactly the given number of bytes from the stream.
     */
    private byte[] readFully(InputStream in, int expectedLength) throws ProtocolException2 {
        // The result buffer is sized to the requested count and filled from position tot onward.
        byte[] ret = new byte[expectedLength];

        int tot = 0;
        int todo = expectedLength;

        int rx = 0;
        while (tot < expectedLength) {
            try {
                rx = in.read(ret, tot, todo);
            }
            catch (IOException e) {
                // The IOException is logged with its cause and then rethrown as ProtocolException2
                // with only the message text.
                logger.warn(ErrorCodes.EC_03_0AB, strings[20], e);
                throw new ProtocolException2(strings[20]);
            }
            // A read of 0 or -1 before the count is reached is a short-read error, so a stream
            // that ends early aborts the transfer.
            if (rx <= 0) {
                throw new ProtocolException2(strings[17]);
            }

            tot += rx;
            if (tot < expectedLength) {
                todo = expectedLength - tot;
            }
        }

        if (ret.length != expectedLength) {
            throw new ProtocolException2(strings[18] + ret.length + strings[19]
                    + expectedLength);
        }

        return ret;
    }


    /**
     * Reads the length value stored at lengthOffset in the header block.
     */
    private int parseLength(byte[] data) throws ProtocolException2 {
        if (data == null) {
            throw new ProtocolException2(strings[3]);
        }
        // Needs lengthSize bytes starting at lengthOffset; for example lengthOffset 8 requires at
        // least 12 bytes of header.
        if (data.length < lengthOffset + lengthSize) {
            throw new ProtocolException2(strings[2]);
        }

        // Decodes the four bytes with ByteUtils.bytesToInt using flag true, the same flag
        // receiveStream uses for frame codes and lengths.
        int length = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(data, lengthOffset,
                lengthSize), true);

        return length;
    }


    /**
     * Reads the header block of expectedLength bytes from the stream.
     */
    public byte[] readResponse(final InputStream in) throws ProtocolException2 {
        // Uses the same read loop as readFully but sizes it from expectedLength; with
        // expectedLength 0 it returns an empty array without reading.
        byte[] ret = new byte[this.expectedLength];

        int tot = 0;
        int todo = this.expectedLength;

        int rx = 0;
        while (tot < this.expectedLength) {
            try {
                rx = in.read(ret, tot, todo);
            }
            catch (IOException e) {
                logger.warn(ErrorCodes.EC_03_0AA, strings[20], e);
                throw new ProtocolException2(strings[20]);
            }
            if (rx <= 0) {
                throw new ProtocolException2(strings[17]);
            }

            tot += rx;
            if (tot < this.expectedLength) {
                todo = this.expectedLength - tot;
            }
        }

        if (ret.length != this.expectedLength) {
            throw new ProtocolException2(strings[18] + ret.length + strings[26]
                    + this.expectedLength);
        }

        return ret;
    }

    /**
     * Sends the header block, then streams the rest of the file in data frames of at most 2048
     * bytes, and returns false on any failure instead of throwing.
     */
    public boolean transfer(final CachedFile file) {
        InputStream in = null;
        try {
            // Empties the channel's receive buffer before the first packet of this transfer is
            // sent.
            this.channel.emptyRxBuffer();
            in = file.openStream();
            long sent = 0;
            // total is the file's content length, and sent already includes the header block, so
            // the loop streams total minus expectedLength bytes.
            long total = file.getContentLength();
            byte[] frameData = null;
            byte[] initData = readResponse(in);

            if (!sendChunked(initData)) {
                logger.debug(strings[14]);
                return false;
            }
            sent += initData.length;

            /* send data */
            do {
                // For example, with total 5000 and a 100-byte header, the loop sends frames of
                // 2048, 2048 and 804 bytes, then stops.
                if (sent >= total) {
                    break;
                }
                int toRead;
                if ((total - sent) > 2048) {
                    toRead = 2048;
                }
                else {
                    toRead = (int) (total - sent);
                }
                byte[] buf = new byte[toRead];
                // buf only supplies the length; readFully allocates and returns its own array.
                frameData = readFully(in, buf.length);
                sendSingleFrame(frameData);
                sent += frameData.length;
            } while (true);

            /* send end */
            sendPacket(ByteFormatter.encodeEnd((byte) 1, (byte) 1));
            // After the end packet, the device must reply with code 18 and a zero body.
            if (!expectResponse((byte) 18, (byte) 0)) {
                logger.error(ErrorCodes.EC_03_0A8, strings[15]);
                return false;
            }

            return true;
        }
        catch (Exception e) {
            // Any exception, including a ProtocolException2 from a send or reply check, is logged
            // here and turns the result into false.
            logger.error(ErrorCodes.EC_03_0A9, strings[11], e);
        }
        finally {
            // Runs on every path, so the file stream is closed after success, after an early false
            // and after an exception.
            StreamUtils.closeInputStream(in);
        }
        return false;
    }

    /**
     * Sends the header block in chunks of up to 2048 bytes, stopping once a chunk is not acknowledged.
     */
    private boolean sendChunked(final byte[] data) throws ProtocolException2 {
        // sent holds the acknowledgement result of the last chunk; the loop stops after the first
        // chunk that is not acknowledged.
        boolean sent = true;
        int offset = 0;
        int length = 0;
        int rem = data.length;
        while (true) {
            if (rem <= 0) {
                break;
            }
            if (!sent) {
                break;
            }
            if (rem < 2048) {
                length = rem;
            }
            else {
                length = 2048;
            }

            byte[] buf = new byte[length];
            System.arraycopy(data, offset, buf, 0, buf.length);
            // Each chunk is sent as one packet and must be answered with code 15 and a zero body.
            sendPacket(ByteFormatter.encodeChunk(buf, (byte) 1, (byte) 1));
            sent = expectResponse((byte) 15, (byte) 0);

            // offset and rem advance by a full 2048 bytes even after a short last chunk; for
            // example 3000 bytes takes rem from 3000 to 952 to -1096, which ends the loop.
            offset += 2048;
            rem -= 2048;
        }
        return true;
    }

    /**
     * Forwards records from the file: the header block's length field gives the record count, and
     * each record is a 4-byte code, a 4-byte length and a payload passed to sendFrames.
     */
    public boolean receiveStream(final CachedFile file) {
        InputStream in = null;
        // Declared outside the try so that the catch block can log how many records were left.
        int top = -1;
        try {
            this.channel.emptyRxBuffer();
            in = file.openStream();
            int remote = 0;
            long remoteTotal = file.getContentLength();
            byte[] frameData = null;
            byte[] initData = readResponse(in);
            // The record count comes from the header block at lengthOffset and is decoded before
            // the header is forwarded.
            int expected = parseLength(initData);
            logger.debug(strings[16] + expected);
            if (!sendChunked(initData)) {
                logger.debug(strings[14]);
                return false;
            }

            byte[] buf = new byte[4];
            byte[] len = new byte[4];
            // top counts down the records still to send; the loop also stops once remote reaches
            // the file's content length.
            top = expected;
            while (true) {

                if (!(remote < remoteTotal)) {
                    break;
                }
                // Post-decrement means a count of 3 runs the body exactly three times, and a count
                // of 0 or less runs it not at all.
                if (!(top-- > 0)) {
                    break;
                }

                int code = -1;
                // Reads two 4-byte fields, the code followed by the length; the preallocated
                // arrays only supply the sizes.
                buf = readFully(in, buf.length);

                len = readFully(in, len.length);
                code = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(buf, 0, buf.length), true);
                int dataLen = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(len, 0, len
                        .length), true);
                // Rejects negative lengths and lengths beyond the remaining content; for example,
                // with remoteTotal 1000 and remote 900, a dataLen of 200 throws.
                if (dataLen < 0 || dataLen > remoteTotal - remote) {
                    throw new ProtocolException2(strings[2]);
                }

                frameData = new byte[dataLen];
                frameData = readFully(in, frameData.length);
                // Each payload is sent under its own record code; remote then grows by the payload
                // size only, not by the 8 record-header bytes or the header block.
                sendFrames(code, frameData);
                remote += frameData.length;
            }
            // After the last record, an end packet is sent and a reply with code 18 and a zero
            // body is required.
            sendPacket(ByteFormatter.encodeEnd((byte) 1, (byte) 1));
            if (!expectResponse((byte) 18, (byte) 0)) {
                logger.error(ErrorCodes.EC_03_0A7, strings[15]);
                return false;
            }
            return true;
        }
        catch (Exception e) {
            // Logs the remaining record count before the error, to show how far the stream got.
            logger.debug(strings[13] + top + strings[12]);
            logger.error(ErrorCodes.EC_04_025, strings[11], e);
        }
        finally {
            StreamUtils.closeInputStream(in);
        }
        return false;
    }

    /** Protocol init
     */
    private boolean sendRequest(final ScriptSession script) throws ProtocolException2 {
        // Handshake packet; sendPacket throws if it is not acknowledged.
        sendPacket(ByteFormatter.encodeHandshake((byte) 1, (byte) 1));

        /* Receive the device's answer */
        Packet2 ackP = Packet2.receive(this.channel);
        // The device's first reply must carry code 10; anything else aborts construction.
        if (ackP.header().code() != 10) {
            throw new ProtocolException2(strings[7]);
        }

        try {
            // The reply is acknowledged before its body is inspected.
            this.channel.writeBytes(Command.ACK);
        } catch (IOException e) {
            throw new ProtocolException2(strings[9] + ExceptionUtil.describe(e));
        }

        byte[] data = ackP.body().bytes();
        // ResponseMatcher chooses the frame to send from the reply body and the script session.
        Frame frame = ResponseMatcher.match(data, script);
        if (frame == null) {
            // When no frame matches, the body is decoded with flag false, logged as four hex
            // digits, and true is returned, so construction succeeds without sending a frame.
            int fault = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(data, 0, data.length),
                    false);
            logger.error(ErrorCodes.EC_03_0A6, strings[8] + NumberFormatter.toHex(fault, 4)
                    + strings[10]);
            return true;
        }
        return sendPacket(ByteFormatter.encodeFrame(frame, (byte) 1, (byte) 1));
    }

    /**
     * Polls the channel one byte at a time until the expected bytes appear or maxWaitTime elapses;
     * every exception, including ProtocolException2 raised inside, is caught and returned as
     * false.
     */
    private boolean waitForReply(byte[] expectedAnswer, int maxWaitTime, int interval) {
        try {
            long endTime = System.currentTimeMillis() + maxWaitTime;
            // now starts at 0, so the first pass always reads before the deadline is checked.
            long now = 0L;
            boolean ret = false;
            if (maxWaitTime != -1) {
                do {
                    byte[] rxbuf = null;
                    if (now >= endTime) {
                        break;
                    }
                    if (ret) {
                        break;
                    }
                    //Set read timeout here otherwise it could block until endTime
                    try {
                        // The 500 ms read timeout keeps each read short, so the deadline is
                        // checked at least that often.
                        this.channel.setReadTimeout(500L);
                        rxbuf = this.channel.readBytes(1);
                    }
                    catch (Exception e) {
                        throw new ProtocolException2(strings[5] + e.getMessage());
                    }
                    // An empty or null read only logs a debug line and the poll continues.
                    if (rxbuf == null || rxbuf.length <= 0) {
                        logger.debug(strings[4]);
                    }
                    else {
                        // Each read returns at most one byte; a match requires that byte's text to
                        // contain the whole expected answer's text.
                        if (new String(rxbuf).indexOf(new String(expectedAnswer)) != -1) {
                            return true;
                        }
                    }
                    // The pause between polls means a wait can last about maxWaitTime plus one
                    // read timeout and one interval.
                    Thread.sleep(interval);
                    now = System.currentTimeMillis();
                } while (true);
                return false;
            }
            else {
                // A maxWaitTime of -1 is refused here, and the outer catch turns this into false.
                throw new ProtocolException2(strings[6]);
            }
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * @throws ProtocolException2
     */
    private boolean expectResponse(byte code, byte bodyExpect) throws ProtocolException2 {
        // Reads one packet and checks its code; a mismatch throws with both the expected and
        // received codes in hex.
        Packet2 reply = Packet2.receive(this.channel);
        byte receivedCode = reply.header().code();
        if (receivedCode != code) {
            throw new ProtocolException2(strings[22] + Integer.toHexString(code
                    & 0xff) + strings[24]
                    + Integer.toHexString(receivedCode & 0xff));
        }
        // Only the first body byte is compared with bodyExpect; every caller passes 0.
        byte body = (byte) (reply.body().byteAt(0) & 0xff);
        if (body != bodyExpect) {
            throw new ProtocolException2(strings[23]
                    + Integer.toHexString(bodyExpect & 0xff)
                    + strings[21] + Integer.toHexString(body & 0xff));
        }
        try {
            // Returns the result of the ACK write, so true means the reply matched and the ACK was
            // written.
            return this.channel.writeBytes(Command.ACK);
        } catch (IOException e) {
            throw new ProtocolException2(strings[25] + ExceptionUtil.describe(e));
        }
    }

    // Decodes the XOR-obfuscated message strings.
    static {
        // Builds the 32-entry message table. Each pass XORs every character of encoded with a
        // position-dependent key, interns the result into table[index], then moves index on and
        // replaces encoded before the next pass.
        final String[] table = new String[32];
        int index = 0;
        String encoded = "";
        decode: for (int step = -1;; step++) {
            char[] charBuffer = encoded.toCharArray();
            int i = charBuffer.length;
            for (int x = 0; i > x; x++) {
                char c = charBuffer[x];
                int key = 0;
                // The key cycles every five positions: 23, 82, 8, 52 and 114 for positions 0 to 4;
                // for example position 7 uses 8.
                switch (x % 5) {
                    default:
                        key = 114;
                        break;
                    case 0:
                        key = 23;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 8;
                        break;
                    case 3:
                        key = 52;
                        break;
                }
                charBuffer[x] = (char) (c ^ key);
            }
            String string = new String(charBuffer);
            switch (step) {
                // Step 30 is the last pass: it fills slot 31, publishes the table to the final
                // static field and leaves the labelled loop.
                case 30:
                    table[index] = string.intern();
                    strings = table;
                    break decode;
                case 29:
                    table[index] = string.intern();
                    index = 31;
                    encoded = "";
                    break;
                case 28:
                    table[index] = string.intern();
                    index = 30;
                    encoded = "";
                    break;
                case 27:
                    table[index] = string.intern();
                    index = 29;
                    encoded = "";
                    break;
                case 26:
                    table[index] = string.intern();
                    index = 28;
                    encoded = "";
                    break;
                case 25:
                    table[index] = string.intern();
                    index = 27;
                    encoded = "";
                    break;
                case 24:
                    table[index] = string.intern();
                    index = 26;
                    encoded = "";
                    break;
                case 23:
                    table[index] = string.intern();
                    index = 25;
                    encoded = "";
                    break;
                case 22:
                    table[index] = string.intern();
                    index = 24;
                    encoded = "";
                    break;
                case 21:
                    table[index] = string.intern();
                    index = 23;
                    encoded = "";
                    break;
                case 20:
                    table[index] = string.intern();
                    index = 22;
                    encoded = "";
                    break;
                case 19:
                    table[index] = string.intern();
                    index = 21;
                    encoded = "";
                    break;
                case 18:
                    table[index] = string.intern();
                    index = 20;
                    encoded = "";
                    break;
                case 17:
                    table[index] = string.intern();
                    index = 19;
                    encoded = "";
                    break;
                case 16:
                    table[index] = string.intern();
                    index = 18;
                    encoded = "";
                    break;
                case 15:
                    table[index] = string.intern();
                    index = 17;
                    encoded = "";
                    break;
                case 14:
                    table[index] = string.intern();
                    index = 16;
                    encoded = "";
                    break;
                case 13:
                    table[index] = string.intern();
                    index = 15;
                    encoded = "";
                    break;
                case 12:
                    table[index] = string.intern();
                    index = 14;
                    encoded = "";
                    break;
                case 11:
                    table[index] = string.intern();
                    index = 13;
                    encoded = "";
                    break;
                case 10:
                    table[index] = string.intern();
                    index = 12;
                    encoded = "";
                    break;
                case 9:
                    table[index] = string.intern();
                    index = 11;
                    encoded = "";
                    break;
                case 8:
                    table[index] = string.intern();
                    index = 10;
                    encoded = "";
                    break;
                case 7:
                    table[index] = string.intern();
                    index = 9;
                    encoded = "";
                    break;
                case 6:
                    table[index] = string.intern();
                    index = 8;
                    encoded = "";
                    break;
                case 5:
                    table[index] = string.intern();
                    index = 7;
                    encoded = "";
                    break;
                case 4:
                    table[index] = string.intern();
                    index = 6;
                    encoded = "";
                    break;
                case 3:
                    table[index] = string.intern();
                    index = 5;
                    encoded = "";
                    break;
                case 2:
                    table[index] = string.intern();
                    index = 4;
                    encoded = "";
                    break;
                case 1:
                    table[index] = string.intern();
                    index = 3;
                    encoded = "";
                    break;
                // Every case from 0 to 29 stores into slot step + 1 and sets index to step + 2;
                // for example step 0 fills slot 1 and moves to 2.
                case 0:
                    table[index] = string.intern();
                    index = 2;
                    encoded = "";
                    break;
                // Reached only on the first pass, at step -1, and it fills slot 0.
                default:
                    table[index] = string.intern();
                    index = 1;
                    encoded = "";
                    break;
            }
        }
    }
}
