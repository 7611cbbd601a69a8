/*
 * Streams data from an InputStream to a device session by handing it to ChunkedUploader.transfer
 * with a fixed five-minute timeout, logging before and after. Instances keep only the session
 * handle from the constructor. The message table and logger are static and are built once in the
 * static initializer, before any receive can log. When CommandDispatcher.debugEnabled is set, each
 * transfer that returns bumps the shared StatusException.counter.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.commands;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.e.streams.SessionHandle;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.StreamReceiver;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.e.a.upload.ChunkedUploader;

import java.io.InputStream;

public class ChunkedStreamer implements StreamReceiver {
    /**
     * 300000 ms is five minutes; it is both printed in the start log line and passed as the
     * transfer timeout.
     */
    public static final long timeoutMillis = 300000L;
    private static Logger logger;
    private SessionHandle connection;
    private static final String[] strings;

    public ChunkedStreamer(SessionHandle connection) {
        super();
        this.connection = connection;
    }

    @Override
    public void receive(InputStream stream, long offset, long length,
            LogContext logContext) throws IOFailureException,
            StatusException, CodedException, IOWrapperException,
            FlaggedException {
        // The flag is read before the transfer, so its value at entry decides the counting, and
        // the counter is reached only if transfer returns without throwing.
        boolean debug = CommandDispatcher.debugEnabled;
        logger.debug(strings[3] + offset + strings[0] + length + strings[1]
                + timeoutMillis + "", logContext);

        // The length argument appears only in the log line above; transfer receives the session,
        // stream, offset and timeout.
        ChunkedUploader.transfer(connection, stream, offset, timeoutMillis,
                logContext);
        logger.debug(strings[2], logContext);
        if (debug) {
            StatusException.counter++;
        }
    }

    static {
        // Decodes the XOR-obfuscated message strings.
        String[] decoded = new String[4];
        String[] encoded = { "", "", "", "" };
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // The key cycles with the position modulo 5, repeating every five characters; for
                // example, position 7 gives 7 % 5 = 2 and key 3.
                switch (position % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 14;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        // The logger is assigned in the same static block after the strings, so both are ready
        // before any instance exists.
        logger = LoggerFactory.getLogger();
    }
}
