/*
 * Uploads a stream to a device in chunks over one session. transfer reads chunks from the source
 * with StreamReader, reports percent progress and hands each chunk to sendChunk until the device
 * reports the transfer finished, then checks that the bytes sent match the expected length.
 * sendChunk calls sendPayload, which announces the chunk's length and CRC-32 and then writes the
 * chunk in bufferSize pieces; sendChunk then reads the device's report and decides whether to
 * resend, move on, finish or fail. Every call goes through one CommandDispatcher built on the
 * session and carries the same command id and log context.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.e.a.upload;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.commands.ClientApi;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.commands.CommandDispatcher;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.e.streams.SessionHandle;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3.StreamReader;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.SyncFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Crc32Util;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.TransferStatus;

import java.io.IOException;
import java.io.InputStream;

public class ChunkedUploader {
    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Largest piece size, in bytes, that sendPayload passes to writeBytes; a chunk is split into
     * pieces of this size, with a shorter last piece.
     */
    private static int bufferSize = 8192;
    public static int counter = 0;

    /**
     * length is the expected total byte count and must be nonzero, because it divides the progress
     * value and zero would throw ArithmeticException. An IOException raised inside the loop is
     * logged and rethrown as IOFailureException.
     */
    public static void transfer(SessionHandle session, InputStream source, long length, long commandId, LogContext logContext) throws StatusException, IOWrapperException, FlaggedException, IOFailureException, CodedException {
        logger.debug(strings[11]);
        long sequence = 0;
        boolean finished = false;
        ClientApi clientApi = new CommandDispatcher(session);
        if (counter != 0) {
            StatusException.counter++;
        }
        try {
            while (!finished) {
                // Percent of length sent so far, taken from the bytes already counted in sequence:
                // with 4096 of 16384 bytes sent, 409600 / 16384 gives 25. The long division
                // truncates before Math.round sees the value.
                int progress = Math.round(100L * sequence / length);
                clientApi.setText(new StringBuilder().append(progress).toString(), commandId, logContext);
                byte[] data = StreamReader.read(source).getData();
                // An accepted chunk leaves finished false, so the next chunk is read; the loop
                // ends only when sendChunk sees a finished status, not when the source runs out.
                finished = sendChunk(commandId, logContext, data, clientApi);
                // Each chunk is counted once, however many times sendChunk resent it, and the
                // chunk that ends the transfer is counted too.
                sequence += (long) data.length;
            }
        } catch (IOException exc) {
            String message = strings[10];
            logger.error(ErrorCode.EC_F2_16F, message);
            throw new IOFailureException(exc);
        }
        // Reached only after a normal finish; any exception from sendChunk skips this check.
        verifyLength(length, sequence);
    }

    // Sends one chunk until the device accepts it; returns true once the device reports the transfer as finished.
    private static boolean sendChunk(long commandId, LogContext logContext, byte[] data, ClientApi clientApi) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        while (true) {
            sendPayload(commandId, logContext, data, clientApi);
            SyncFrame report = clientApi.getReport(commandId, logContext);
            // The status is built from the report's sequence and CRC fields. The checks below run
            // in order, so accepted takes precedence over the other cases.
            TransferStatus status = new TransferStatus(report.getSequence(), report.getCrc());
            if (status.isAccepted()) {
                return false;
            }
            // A retry request falls through to the next pass of the loop, which resends the same
            // data from the start, including a fresh length and checksum announcement.
            if (status.isRetryRequested()) {
                logger.debug(strings[3]);
                status.describe();
            } else if (status.isAborted()) {
                String message = strings[0];
                status.describe();
                logger.error(ErrorCode.EC_F2_16E, message);
                throw new CodedException(message);
            } else if (status.isFinished()) {
                logger.debug(strings[2]);
                return true;
            } else {
                String message = strings[1];
                status.describe();
                logger.error(ErrorCode.EC_F2_170, message);
                throw new CodedException(message);
            }
        }
    }

    /**
     * A mismatch between the expected and sent counts is logged and thrown; a match is logged at
     * info level with the actual count.
     */
    private static void verifyLength(long expected, long actual) throws IOWrapperException {
        if (expected != actual) {
            String message = new StringBuilder(strings[5]).append(expected).append(strings[6]).append(actual).append(strings[7]).toString();
            logger.error(ErrorCode.EC_F2_16D, message);
            throw new IOWrapperException(message);
        }
        logger.info(new StringBuilder(strings[4]).append(actual).append(strings[7]).toString());
    }

    private static void sendPayload(long commandId, LogContext logContext, byte[] data, ClientApi clientApi) throws StatusException, IOWrapperException, FlaggedException {
        // The checksum covers the whole chunk and is sent, together with the chunk length as 4
        // bytes rendered in hex, before any piece is written.
        String checksum = Crc32Util.crc32Hex(data);
        clientApi.setTextPair(ByteUtils.toHexString(ByteUtils.toBytes((long) data.length, 4, false)), checksum, commandId, logContext);
        // reset comes after the announcement and before the first piece, and cancel comes after
        // the last piece.
        clientApi.reset(commandId, logContext);
        int offset = 0;
        // An empty chunk writes no pieces, but the announcement, reset and cancel are still sent.
        while (offset < data.length) {
            byte[] payload = new byte[bufferSize];
            // Only the last piece can be shorter: a 20000-byte chunk goes out as 8192, 8192 and
            // 3616 bytes, and only the 3616-byte piece is logged here.
            if (offset + bufferSize > data.length) {
                payload = new byte[(data.length - offset)];
                logger.debug(new StringBuilder(strings[9]).append(bufferSize).append(strings[8]).append(payload.length).append(strings[7]).toString());
            }
            System.arraycopy(data, offset, payload, 0, payload.length);
            clientApi.writeBytes(payload, commandId, logContext);
            // Stepping by bufferSize past the short last piece moves offset beyond data.length,
            // which ends the loop.
            offset += bufferSize;
        }
        clientApi.cancel(commandId, logContext);
    }

    private static final String[] strings;
    static {
        // Each entry is passed through decode once, at class load; the indexes used by the methods
        // above are positions in this array.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] strs = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strs[i] = decode(encoded[i]);
        }
        strings = strs;
    }

    // Reverses the XOR obfuscation of the string constants.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by character position, so characters 0, 5 and 10
            // share one key; applying the same XOR again restores the input.
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled copy, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
