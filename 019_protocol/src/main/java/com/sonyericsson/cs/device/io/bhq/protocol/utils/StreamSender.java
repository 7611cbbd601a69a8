/*
 * Sends an input stream to a device channel in blocks of up to 1 MiB, through the shared
 * BhqFlashController instance. sendStream opens a flash stream on the channel's index, reads each
 * block with readBlock and passes it to writeStream, and adds up the bytes sent. checkByteCount
 * then compares that total with the expected count and throws a ChannelException if they differ.
 * The stream is closed in the finally block, so it runs on every way out of sendStream. When
 * InfoKey.debugEnabled is set, only one block is written and the controller's static debugState
 * flag is flipped.
 */
package com.sonyericsson.cs.device.io.bhq.protocol.utils;

import com.sonyericsson.cs.device.io.bhq.protocol.errors.ErrorCode;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class used to send an input stream to the device.
 *
 */
public class StreamSender {

    /**
     * 1,048,576 bytes; readBlock allocates a new buffer of this size on every call.
     */
    private static final int CHUNK_SIZE = 1024 * 1024;

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Index 0 is logged on an I/O failure, 1 and 3 frame the byte count on success, and 2, 4 and 3
     * frame the two counts on a mismatch.
     */
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /* Reverses the XOR obfuscation applied to the message strings. */
    private static String decode(final String encoded) {
        // Each character is XORed with one of five fixed keys, chosen by its position modulo 5, so
        // running the method twice gives back the input.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Sends an input stream to the device.
     *
     * @param channel the channel to send the stream to.
     * @param securityRegistry not used.
     * @param inputStream the stream to send.
     * @param byteCount the amount of bytes contained in the stream.
     * @throws LocalIoException if there is an I/O issue reading the stream or
     *             communicating with native code.
     * @throws ChannelException if the transfer has failed.
     */
    public void sendStream(final GenericCommunicationChannel channel,
            final ChannelSecurityRegistry securityRegistry,
            final InputStream inputStream, final long byteCount) throws LocalIoException,
                    IOException, ChannelException {

        boolean isSeg = InfoKey.debugEnabled;
        boolean complete = false;
        long bytesSent = 0L;
        boolean hasError = false;
        final BhqFlashController session = BhqFlashController.getInstance();
        try {
            // Start the transfer
            session.openFlashStream(channel.getChannelIndex());
            // In segment mode the first pass reads at once. Otherwise the first pass takes the
            // else branch, which only sets readNext, since nothing has been sent and no error is
            // set yet.
            boolean readNext = isSeg;
            if (isSeg) {
                BhqFlashController.debugState = !BhqFlashController.debugState;
            }
            // Passes alternate between reading and writing one block, then deciding what to do
            // next. For example, with byteCount 2,500,000 the blocks are 1,048,576, 1,048,576 and
            // 402,848 bytes, and complete becomes true after the third.
            while (true) {
                if (readNext) {
                    byte[] chunk = readBlock(inputStream);
                    hasError = !session.writeStream(channel.getChannelIndex(), chunk,
                        chunk.length);
                    bytesSent += chunk.length;
                    complete = byteCount == bytesSent;
                    readNext = false;
                } else {
                    if (complete) {
                        break;
                    }
                    if (isSeg) {
                        // Only one block is sent in segment mode. A failed write sets complete to
                        // true, so finally skips the disconnect. A successful write leaves
                        // complete false, which disconnects. Both paths check the byte count.
                        complete = hasError;
                        break;
                    }
                    if (hasError) {
                        break;
                    }
                    readNext = true;
                }
            }

        } catch (final IOException e) {
            // An IOException from opening, reading or writing is logged and rethrown wrapped in a
            // LocalIoException.
            final String message = strings[0];
            logger.error(ErrorCode.EC_F9_A05, message);
            throw new LocalIoException(e);
        } finally {
            // Outside segment mode, an incomplete transfer means a write failed or an exception
            // was thrown, so the channel is disconnected without checking the count.
            if (!complete) {
                session.disconnect(channel.getChannelIndex());
                if (isSeg) {
                    checkByteCount(byteCount, bytesSent);
                }
            } else {
                checkByteCount(byteCount, bytesSent);
            }
            session.closeStream(channel.getChannelIndex());
        }
    }


    /**
     * For example, total 5000 and returned 4096 logs an error and throws, while equal counts only
     * log at info level.
     */
    private void checkByteCount(final long total, final long returned) throws ChannelException {
        if (total != returned) {
            final String message = new StringBuilder(strings[2])
                    .append(total).append(strings[4]).append(returned).append(strings[3])
                    .toString();
            logger.error(ErrorCode.EC_F9_A06, message);
            throw new ChannelException(message);
        } else {
            logger.info(new StringBuilder(strings[1]).append(returned).append(strings[3]).toString());
        }
    }


    /* Read a maximum of 1MB bytes from the input stream. */
    private byte[] readBlock(final InputStream inputStream) throws IOException {
        final byte[] array  = new byte[CHUNK_SIZE];
        final int numBytesRead = StreamUtils.fillArray(inputStream, array);
        // A short read returns a copy trimmed to the bytes actually read, so callers can use
        // chunk.length as the count. For example, 300 bytes gives a 300-byte array.
        if (numBytesRead != CHUNK_SIZE) {
            final byte[] result = new byte[numBytesRead];
            System.arraycopy(array, 0, result, 0, result.length);
            return result;
        }
        return array;
    }

}
