/*
 * Frames and sends packets over a device byte stream, and reads reply frames back with a per-call
 * timeout. Sending goes through sendPacket or sendRequest, which build a frame and hand it to the
 * synchronized write. write encodes, writes and flushes it. Receiving in sendAndReceive first runs
 * logRawBytes to skip anything before the 0xAA start marker, then lets PacketReader parse the
 * frame that follows. The connection's own type byte goes into every DataFrame and ErrorFrame it
 * builds. Messages for logs and exceptions come from the strings table.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.TimeoutInputStream;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PacketConnection {

    public PacketConnection(InputStream in, OutputStream out, byte type, LogContext lc) {
        this.input = in;
        this.out = out;
        this.type = type;
    }

    /**
     * A type of -5 with debug off produces an AckFrame holding only the data. Every other case
     * produces a DataFrame carrying this connection's type, the sequence number, the payload type
     * and the destination.
     */
    synchronized void sendPacket(byte[] data, byte sequnceNumber, byte type, byte destination, LogContext lc)
            throws IOWrapperException {

        Frame message;

        // While Packet.debug is set, type -5 payloads are also sent as data frames
        if (type == -5 && !Packet.debug) {
            message = new AckFrame(data);
        } else {
            message = new DataFrame(data, this.getType(), sequnceNumber, type, destination);
        }

        write(message, lc);
    }

    synchronized void sendRequest(byte sequnceNumber, byte destination, LogContext lc) throws IOWrapperException {
        // Builds an ErrorFrame from the connection type, sequence number and destination, and
        // sends it through the same write path as data.
        Frame message = new ErrorFrame(this.getType(), sequnceNumber, destination);

        write(message, lc);
    }

    /**
     * Flushing right after the write pushes the encoded frame to the device before the caller
     * waits for a reply. An IOException is logged and rethrown wrapped in IOWrapperException, so
     * callers never see the raw IOException.
     */
    private synchronized void write(Frame message, LogContext lc) throws IOWrapperException {
        try {
            if (log.isInfoEnabled()) {
                String msg = strings[3] + message.toString();
                log.info(msg, lc);
            }

            out.write(message.encode());
            out.flush();
        } catch (IOException ex) {
            String message2 = strings[4];
            log.errorWithCause(ErrorCode.EC_F2_089, message2, ex, lc);
            throw new IOWrapperException(message2, ex);
        }
    }

    private byte getType() {
        return type;
    }

    /**
     * Reads the next frame from the input, giving up after the given timeout.
     */
    public Frame sendAndReceive(long timeOutTime, LogContext lc) throws IOWrapperException,
            StatusException,
            FlaggedException {
        Frame message = null;
        // The timeout wrapper is created on each call, so timeOutTime limits only this one read
        // and not later ones.
        InputStream in = new TimeoutInputStream(this.input, timeOutTime, lc);

        try {
            // Consumes bytes up to and including the 0xAA marker, which leaves the stream at the
            // frame's type byte as readMessage expects.
            logRawBytes(in, lc);
            message = PacketReader.readMessage(in, lc);
            if (log.isInfoEnabled()) {
                String msg = strings[1] + message;
                log.info(msg, lc);
            }
        } catch (IOException ex) {
            try {
                // A CodedException thrown by rethrow is wrapped in a RuntimeException. If rethrow
                // returns normally, the following line still throws, so this catch never falls
                // through to return a frame.
                ExceptionHelper.rethrow(ex);
            } catch (CodedException codedEx) {
                throw new RuntimeException(strings[0], codedEx);
            }
            throw new RuntimeException(strings[2]);
        }

        return message;
    }

    /**
     * Reads until the first 0xAA byte; an EOFException ends the scan if the stream runs out first.
     * c counts the marker as well, so c - 1 is the number of skipped bytes. Example: input 01 02
     * AA ends with c = 3 and reports 2 skipped bytes. An 0xAA first byte leaves c = 1 and logs no
     * error.
     */
    static void logRawBytes(InputStream in, LogContext l) throws IOException {
        String s = "";
        int c = 0;
        final int limitInBytes = 100;

        DataInputStream dis = new DataInputStream(in);

        byte b = dis.readByte();

        c++;

        // Bytes before the 0xAA start marker are logged and skipped
        while (b != (byte) 0xAA) {
            log.debug(strings[5] + Integer.toHexString(b & 0xff), l);

            // Bytes 1 to 99 are added to the summary as hex. The 100th adds strings[8] once, and
            // later bytes are counted but not listed, which keeps the error message bounded.
            if (c < limitInBytes) {
                s += Integer.toHexString(b & 0xff) + " ";
            } else if (c == limitInBytes) {
                s += strings[8];
            }

            b = dis.readByte();
            c++;
        }

        if (c != 1) {
            String msg = strings[6] + (c - 1) + strings[7] + s;
            log.error(ErrorCode.EC_F2_096, msg, l);
        }
    }

    // Decodes a string stored XOR-encoded with a five-byte repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private InputStream input;

    private OutputStream out;

    private byte type;

    /**
     * Filled once when the class initializes. The code refers to each entry by its index in this
     * array.
     */
    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")};

    private static Logger log = LoggerFactory.getLogger();
}
