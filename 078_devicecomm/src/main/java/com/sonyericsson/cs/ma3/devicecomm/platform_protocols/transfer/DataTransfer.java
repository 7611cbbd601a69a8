/*
 * Runs the data transfer phase over a Transport. Frames are read one by one from the input stream,
 * and each is sent in a PingMessage until the peer answers with a message of type 5. Whatever
 * remains of the same stream is then sent as a StreamPayload, and a reply of type 6 is awaited.
 * Both steps share the one input stream, so frame reading must finish first and leave the stream
 * just after the first frame whose flag byte is zero. Frame layout and length checks come from
 * FrameReader, and log texts come from a string table built once in the static initialiser.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2.Transport;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.PingMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.StreamPayload;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class implements the data transfer phase of the protocol.
 */
public class DataTransfer {

    /**
     * Assigned at the end of the static block, after the string table, so both are ready before
     * transfer can run.
     */
    private static Logger log;

    // Log messages
    private static final String[] strings;
    static {
        // The static block fills eleven slots. Each pass XORs every character of s with a key
        // chosen by its position modulo 5, interns the result, stores it at index n, and then
        // advances n and the state n2. Starting from n2 = -1, the default branch fills index 0,
        // cases 0 to 8 fill indexes 1 to 9, and case 9 fills index 10 and leaves the loop.
        final String[] array = new String[11];
        int n = 0;
        String s = "";
        int n2 = -1;
        decoding:
        while (true) {
            final char[] array4 = s.toCharArray();
            final int length = array4.length;
            int n3 = 0;
            boolean decodeFirst = false;
            // decodeFirst is reset on every pass and never set to true, so the inner loop runs
            // once per character and not at all for an empty string.
            while (decodeFirst || n3 < length) {
                decodeFirst = false;
                int n4;
                switch (n3 % 5) {
                    case 0: {
                        n4 = 74;
                        break;
                    }
                    case 1: {
                        n4 = 47;
                        break;
                    }
                    case 2: {
                        n4 = 2;
                        break;
                    }
                    case 3: {
                        n4 = 3;
                        break;
                    }
                    default: {
                        n4 = 70;
                        break;
                    }
                }
                array4[n3] = (char)(array4[n3] ^ n4);
                ++n3;
            }
            final String intern = new String(array4).intern();
            switch (n2) {
                case 0: {
                    array[n] = intern;
                    s = "";
                    n = 2;
                    n2 = 1;
                    continue;
                }
                case 1: {
                    array[n] = intern;
                    s = "";
                    n = 3;
                    n2 = 2;
                    continue;
                }
                case 2: {
                    array[n] = intern;
                    s = "";
                    n = 4;
                    n2 = 3;
                    continue;
                }
                case 3: {
                    array[n] = intern;
                    s = "";
                    n = 5;
                    n2 = 4;
                    continue;
                }
                case 4: {
                    array[n] = intern;
                    s = "";
                    n = 6;
                    n2 = 5;
                    continue;
                }
                case 5: {
                    array[n] = intern;
                    s = "";
                    n = 7;
                    n2 = 6;
                    continue;
                }
                case 6: {
                    array[n] = intern;
                    s = "";
                    n = 8;
                    n2 = 7;
                    continue;
                }
                case 7: {
                    array[n] = intern;
                    s = "";
                    n = 9;
                    n2 = 8;
                    continue;
                }
                case 8: {
                    array[n] = intern;
                    s = "";
                    n = 10;
                    n2 = 9;
                    continue;
                }
                case 9: {
                    array[n] = intern;
                    break decoding;
                }
                default: {
                    array[n] = intern;
                    s = "";
                    n = 1;
                    n2 = 0;
                    continue;
                }
            }
        }
        strings = array;
        DataTransfer.log = LoggerFactory.getLogger();
    }

    /**
     * Sends the frames read from the stream over the transport, then sends the
     * rest of the stream and receives the response.
     */
    static public void transfer(final Transport transport, InputStream inputStream, final long timeout, final LogContext ctx)
            throws IOFailureException, StatusException, CodedException, IOWrapperException, WrapperException, FlaggedException {
        // First we send frames from the stream until one of them is accepted
        DataTransfer.receiveFrames(transport, inputStream, timeout, ctx);
        // Then we send the stream payload and finally receive the response.
        DataTransfer.sendRequest(transport, inputStream, timeout, ctx);
    }

    /** Reads frames from the stream and sends them over the transport until one is accepted. */
    private static void receiveFrames(final Transport transport, final InputStream inputStream, final long timeout, final LogContext ctx)
            throws WrapperException, StatusException, IOWrapperException, FlaggedException, IOFailureException, CodedException {
        log.debug(strings[6], ctx);
        // b2 records whether any frame was accepted. It stays false if every frame up to the one
        // with a clear flag was refused, and that leads to the CodedException below.
        boolean b2 = false;
        try {
            // go on while the last frame has its flag set and no frame was accepted
            boolean b3 = true;
            // The loop keeps reading while the flag byte (index 1) of the last frame read is
            // nonzero. For example, with frames flagged 1, 1, 0 and the peer accepting the second,
            // the first is sent and refused, the second is sent and accepted, and the third is
            // only read and logged.
            while (b3) {
                final byte[] frame = FrameReader.readFrame(inputStream, ctx);
                b3 = FrameReader.isFlagSet(frame);
                log.debug(strings[5] + FrameReader.getFrameType(frame) + strings[4] + frame.length + "", ctx);
                // StatusException, IOWrapperException and FlaggedException from the transport pass
                // straight out of receiveFrames; only a refusal turns into false.
                b2 = sendFrame(transport, frame, timeout, ctx);
                if (b2) {
                    // Read and log the frames following the accepted one.
                    while (b3) {
                        // Once a frame is accepted, the rest of the sequence is consumed without
                        // being sent, so sendRequest starts at the bytes after it. The outer loop
                        // then ends because b3 is false.
                        final byte[] frame2 = FrameReader.readFrame(inputStream, ctx);
                        log.debug(strings[7] + FrameReader.getFrameType(frame2) + strings[4] + frame2.length + "", ctx);
                        b3 = FrameReader.isFlagSet(frame2);
                    }
                }
            }
        } catch (MessageException ex) {
            // The throw that follows makes the catch block end abruptly as far as the compiler can
            // tell. Control therefore never falls through from here to the acceptance check.
            ExceptionHelper.throwAsStatusException(ex);
            throw new RuntimeException(strings[2]);
        } catch (IOException ex2) {
            // Stream read failures take the same path, handed to the helper for IOExceptions and
            // closed by the same throw.
            ExceptionHelper.throwAsIOFailureException(ex2);
            throw new RuntimeException(strings[2]);
        }

        // Reached only when the last frame read had a clear flag and no frame was accepted. The
        // failure is logged with EC_F2_023 and thrown as a CodedException, so transfer never calls
        // sendRequest.
        if (!b2) {
            final String s = strings[3];
            log.error(ErrorCode.EC_F2_023, s, ctx);
            throw new CodedException(s);
        }
    }

    /** Sends a frame and reports whether the reply of type 5 was received. */
    private static boolean sendFrame(final Transport transport, final byte[] frame, final long timeout, final LogContext ctx)
    throws StatusException, IOWrapperException, FlaggedException {
        log.debug(strings[9], ctx);
        // Every frame is sent before waiting. A CodedException from the type 5 receive counts as
        // refusal, while the other declared transport exceptions propagate.
        transport.send(new PingMessage(frame), timeout, ctx);
        try {
            transport.receive(5, timeout, ctx);
        } catch (CodedException ex2) {
            // A refusal is not an error at this level: receiveFrames moves on to the next frame
            // and fails only once the sequence ends with nothing accepted.
            log.debug(strings[8], ctx);
            return false;
        }
        log.debug(strings[10], ctx);

        return true;
    }
    /** Sends the stream payload and receives the response. */
    private static void sendRequest(final Transport transport, final InputStream inputStream, final long timeout, final LogContext ctx)
            throws StatusException, IOWrapperException, FlaggedException, IOFailureException, WrapperException, CodedException {
        // Precondition: receiveFrames has returned, so the stream is positioned after the frame
        // sequence and sendStream carries only the remaining bytes. Any CodedException from the
        // type 6 receive reaches the caller of transfer.
        log.debug(strings[1], ctx);
        // Send a request.
        transport.sendStream(new StreamPayload(), inputStream, timeout, ctx);

        // Receive a response.
        transport.receive(6, timeout, ctx);
        log.debug(strings[0], ctx);
    }
    
    /** Counter read by FrameReader and updated by ResultCodeMapper. */
    public static int callCount;
}
