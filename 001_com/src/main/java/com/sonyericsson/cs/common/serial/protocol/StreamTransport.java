/*
 * Carries device protocol messages over one input stream and one output stream. Each send wraps
 * the output in a stream that the StreamFactory builds from the message's version and flags,
 * writes the message and closes that stream. Each receive opens a SecureInputStream over the
 * input, checks its type code and flags, decodes it with the MessageDecoder and closes it.
 * receiveCommand and receiveData share obtain and openConnection, then narrow the decoded
 * ChecksumTypes to a ChecksumWritable or a ChecksumStreamer. When a reply decodes as a
 * TypedIntValue, errorMessage sends a Record7 query and turns the PropertiesValue reply into the
 * text of a ReadException.
 */
package com.sonyericsson.cs.common.serial.protocol;

import com.sonyericsson.cs.common.remote.exception.ChecksumException;
import com.sonyericsson.cs.common.remote.exception.ExceptionUtil;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.remote.exception.IoFailureException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.c.f.b.records.Record7;
import com.sonyericsson.cs.common.remote.serial.protocol.typed.PropertiesValue;
import com.sonyericsson.cs.common.c.f.typed.TypedIntValue;
import com.sonyericsson.cs.common.checksum.ChecksumStreamer;
import com.sonyericsson.cs.common.checksum.ChecksumTypes;
import com.sonyericsson.cs.common.checksum.ChecksumWritable;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A class implementing the remote device API protocol over an InputStream and an OutputStream.
 */
public class StreamTransport implements TransferSession {

    /**
     * One logger is shared by all instances; the static initializer sets it only after the string
     * table is filled.
     */
    private static Logger2 logger;

    /**
     * Read by every receive; it is also passed to createOutputStream, so each factory call gets
     * both streams whichever way the message travels.
     */
    private InputStream input;

    /**
     * Turns an opened SecureInputStream, with the type code and flags already read from it, into a
     * ChecksumTypes object.
     */
    private MessageDecoder decoder;

    private OutputStream output;

    /**
     * Builds a new wrapping stream for each message; each one is closed once its message is
     * written or read.
     */
    private StreamFactory streamFactory;

    /**
     * Sets up this StreamTransport upon the given input and output streams.
     *
     * @param in
     *            an InputStream
     * @param out
     *            an OutputStream
     * @param streams
     *            stream factory to use when creating secure streams
     * @param decoder
     *            a {@link MessageDecoder}
     */
    public StreamTransport(final InputStream in, final OutputStream out, final StreamFactory streams,
            final MessageDecoder decoder) {
        this.input = in;
        this.output = out;
        this.decoder = decoder;
        streamFactory = streams;
    }

    /**
     * Sets up this StreamTransport upon the given input and output streams.
     *
     * @param in
     *            an InputStream
     * @param out
     *            an OutputStream
     */
    public StreamTransport(final InputStream in, final OutputStream out) {
        // Each instance built this way gets its own new StreamFactory and MessageDecoder.
        this(in, out, new StreamFactory(), new MessageDecoder());
    }

    @Override
    public void sendCommand(final ChecksumWritable command, final long timeoutMs, final TagProvider parentTag)
            throws FormatException, StreamException, VersionException {

        // The wrapping stream is built for this one command from its version and flags; closing it
        // at the end finishes the message, and that close is skipped if writeTo throws.
        final OutputStream out = streamFactory.createOutputStream(output, input, command.getVersion(),
                command.getFlags(), timeoutMs, parentTag);
        try {
            command.writeTo(out);
            out.close();
        } catch (final IOException e) {
            try {
                // sendCommand does not declare ReadException, so a ReadException from the rethrow
                // is wrapped in an unchecked exception; the other checked types pass through.
                ExceptionUtil.rethrowRead(e);
            } catch (final ReadException exception) {
                throw new RuntimeException(strings[6], e);
            }
        }
    }

    @Override
    public void sendData(final ChecksumStreamer data, final InputStream source, final long timeoutMs,
            final TagProvider parentTag) throws FormatException, StreamException, VersionException,
            IoFailureException, ChecksumException, ReadException {

        // Same per-message stream setup as sendCommand, using the version and flags of the data
        // message.
        final OutputStream out = streamFactory.createOutputStream(output, input, data.getVersion(), data.getFlags(),
                timeoutMs, parentTag);
        try {
            try {
                // copyFrom moves bytes from source into the wrapping stream; the stream is closed
                // only if the copy succeeds.
                data.copyFrom(out, source);
                out.close();
            } catch (final IOException e) {
                ExceptionUtil.rethrowRead(e);
                // Reached only if rethrowRead returns without throwing, so the catch can never end
                // quietly.
                throw new RuntimeException(strings[7]);
            }
        } catch (final ReadException e) {
            // A ReadException from the transfer is replaced: the device is queried for error
            // details, and the new ReadException carries that text. The query sends and receives
            // messages of its own, so it can throw other protocol exceptions instead.
            logger.logDebug(strings[10], parentTag);
            final String message = errorMessage(timeoutMs, parentTag);
            logger.logVerbose(EventCodes.eventCode983374, message, parentTag);
            throw new ReadException(message);
        }
    }

    @Override
    public ChecksumWritable receiveCommand(final int expectedCode, final long timeoutMs, final TagProvider parentTag)
            throws FormatException, StreamException, VersionException, ReadException {

        // obtain has already checked the type code and flags, and it raises ReadException for a
        // TypedIntValue reply, so only a decoded payload gets here.
        final ChecksumTypes response = obtain(expectedCode, timeoutMs, parentTag);

        // The type is checked before the cast, so a decoded message of the wrong kind raises
        // IllegalArgumentException instead of ClassCastException.
        verifyResponse(expectedCode, response, parentTag);

        return (ChecksumWritable)response;
    }

    /**
     * Rejects a reply that decoded to anything other than a ChecksumWritable, after logging the
     * message with its debug event code.
     */
    private void verifyResponse(final int expectedCode, final ChecksumTypes response, final TagProvider parentTag) {
        if (!(response instanceof ChecksumWritable)) {
            final String message = strings[17] + expectedCode + strings[16];
            logger.logDebug(EventCodes.eventCode983247, strings[1] + message, parentTag);
            throw new IllegalArgumentException(message);
        }
    }

    @Override
    public ChecksumStreamer receiveData(final int expectedCode, final OutputStream target, final long timeoutMs,
            final TagProvider parentTag) throws FormatException, StreamException, VersionException,
            IoFailureException, ReadException {

        final ChecksumTypes response = obtain(expectedCode, timeoutMs, parentTag);

        // Type check before the cast, as in receiveCommand.
        verifyOutput(expectedCode, response, parentTag);

        final ChecksumStreamer data = (ChecksumStreamer)response;
        // The payload is written to target after decoding; the object returned is the same one
        // that did the writing.
        data.writeTo(target);
        return data;
    }

    /**
     * Rejects a reply that is not a ChecksumStreamer, after logging it with its own debug event
     * code.
     */
    private void verifyOutput(final int expectedCode, final ChecksumTypes response, final TagProvider parentTag) {
        if (!(response instanceof ChecksumStreamer)) {
            final String message = strings[2] + expectedCode + strings[0];
            logger.logDebug(EventCodes.eventCode983249, strings[1] + message, parentTag);
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Obtains the specified message without writing it to an OutputStream.
     *
     * @param expectedCode
     *            the expected type code for data
     * @param timeoutMs
     *            the timeout in milliseconds
     * @param parentTag
     *            log tags, if any
     * @return the obtained message
     * @throws FormatException
     *             if the stream is out of sync or otherwise corrupt
     * @throws StreamException
     *             if an IO error occurred while reading the data
     * @throws VersionException
     *             {@inheritDoc}
     * @throws ReadException
     *             {@inheritDoc}
     */
    private ChecksumTypes obtain(final int expectedCode, final long timeoutMs, final TagProvider parentTag)
            throws FormatException, StreamException, VersionException, ReadException {

        // A TypedIntValue reply is treated as an error status: it triggers the error query, and
        // the query's text becomes the ReadException message.
        ChecksumTypes response = openConnection(expectedCode, timeoutMs, parentTag);

        if (response instanceof TypedIntValue) {

            logger.logDebug(strings[10], parentTag);
            final String message = errorMessage(timeoutMs, parentTag);
            logger.logVerbose(EventCodes.eventCode983248, message, parentTag);
            throw new ReadException(message);
        }

        return response;
    }

    /**
     * Handles the actual reading of the data.
     *
     * @param expectedCode
     *            the code to pass along for type-checking
     * @param timeoutMs
     *            time allowed before the read times out
     * @param parentTag
     *            log tags, if any
     * @return the obtained object
     * @throws FormatException
     *             {@inheritDoc}
     * @throws StreamException
     *             {@inheritDoc}
     * @throws VersionException
     *             {@inheritDoc}
     * @throws ReadException
     *             {@inheritDoc}
     */
    ChecksumTypes openConnection(final int expectedCode, final long timeoutMs, final TagProvider parentTag)
            throws FormatException, StreamException, VersionException, ReadException {

        final int guard = SecureInputStream.guard;
        // A new SecureInputStream is opened for each received message; the output stream is passed
        // too.
        SecureInputStream in = streamFactory.createStream(input, output, timeoutMs, parentTag);

        final ChecksumTypes response;
        try {
            // Type code and flags come from the stream before the body, and both must pass the
            // checks before decode reads the rest.
            final int actualCode = in.getType();
            final int flags = in.getFlags();

            // The code is checked before the flags, so a wrong code is reported even when the
            // flags are also invalid.
            checkCode(expectedCode, actualCode, parentTag);
            checkStatus(flags, parentTag);

            response = decoder.decode(in, actualCode, flags, parentTag);
        } finally {
            // The stream is closed even when a check or the decode throws; an exception from
            // closeConnection then replaces the one already in flight.
            closeConnection(in);
        }
        if (guard != 0) {
            Log.debugMode = !Log.debugMode;
        }
        return response;
    }

    /**
     * Both codes go into the message in hex; for example, expected 7 and actual 26 appear as 7 and
     * 1a.
     */
    private void checkCode(final int expectedCode, final int actualCode, final TagProvider parentTag)
            throws FormatException {

        if (actualCode != expectedCode) {

            final String message = strings[18] + Integer.toHexString(expectedCode) + strings[19]
                    + Integer.toHexString(actualCode);
            logger.logVerbose(EventCodes.eventCode983252, strings[8] + message, parentTag);
            throw new FormatException(message);
        }
    }

    private void checkStatus(final int status, final TagProvider parentTag) throws FormatException {

        // Only flag values 1 and 2 are accepted here, while receiveResponse requires 0, so the two
        // receive paths accept disjoint flag values.
        if (status != 1 && status != 2) {
            final String message = strings[20];
            logger.logVerbose(EventCodes.eventCode983253, strings[8] + message, parentTag);
            throw new FormatException(message);
        }
    }

    /**
     * Sends a query for error information, and decodes it as a String.
     *
     * @return a String containing more information on the error
     * @param timeoutMs
     *            the timeout in milliseconds
     * @param parentTag
     *            log tags, if any
     * @throws FormatException
     *             {@inheritDoc}
     * @throws StreamException
     *             {@inheritDoc}
     * @throws VersionException
     *             {@inheritDoc}
     * @throws ReadException
     *             {@inheritDoc}
     *
     */
    String errorMessage(final long timeoutMs, final TagProvider parentTag) throws ReadException, FormatException,
            StreamException, VersionException {

        // Order matters: the Record7 query is sent first, then a reply with type code 7 is read.
        logger.logDebug(strings[5], parentTag);
        sendCommand(new Record7(), timeoutMs, parentTag);
        // openConnection is called directly rather than through obtain, so a TypedIntValue reply
        // here throws at once instead of starting another error query.
        final ChecksumTypes response = openConnection(7, timeoutMs, parentTag);

        if (response instanceof TypedIntValue) {
            throw new ReadException(strings[4]);
        }

        final boolean isPropertiesValue = response instanceof PropertiesValue;
        // Any reply type other than PropertiesValue is unexpected here and becomes an unchecked
        // exception.
        if (!isPropertiesValue) {

            final String message = strings[3];
            logger.logDebug(EventCodes.eventCode983332, message, parentTag);
            throw new RuntimeException(message);
        }

        final PropertiesValue out = (PropertiesValue)response;
        return messageFor(out);
    }

    /**
     * Extracts the Properties carried by the error reply and formats them as one line of text.
     */
    String messageFor(final PropertiesValue out) {
        return formatMessage(out.getProperties());
    }

    /**
     * Reads three properties by key; Properties.getProperty returns null for a missing key. The
     * suffix property always opens the text, and StringBuffer appends a missing suffix as the text
     * null. When the code property is absent, the result is the suffix alone.
     */
    static String formatMessage(final Properties p) {

        String code = p.getProperty(strings[14]);

        final String message = p.getProperty(strings[13]);

        final String suffix = p.getProperty(strings[15]);
        final StringBuffer buff = new StringBuffer();
        buff.append(suffix);

        if (code != null) {
            buff.append(strings[11] + code);
        }
        if (code != null) {
            buff.append(strings[12] + message);
        }
        String outputString = buff.toString();
        return outputString;
    }

    /**
     * Unlike receiveCommand and receiveData, this accepts any type code and requires the flags to
     * be 0. It writes to target only when the reply is a ChecksumStreamer and returns every other
     * decoded type without touching target.
     */
    @Override
    public ChecksumTypes receiveResponse(final OutputStream target, final long timeoutMs, final TagProvider parentTag)
            throws FormatException, StreamException, VersionException, IoFailureException, ReadException {

        final SecureInputStream in = streamFactory.createStream(input, output, timeoutMs, parentTag);
        try {
            final int code = in.getType();
            final int subcode = in.getFlags();

            if (subcode != 0) {
                final String message = strings[9];
                logger.logVerbose(EventCodes.eventCode983251, strings[8] + message, parentTag);
                throw new FormatException(message);
            }

            // The code and flags read from the header are passed to the decoder unchanged, so the
            // decoder chooses the result type.
            final ChecksumTypes response = decoder.decode(in, code, subcode, parentTag);
            if (response instanceof ChecksumStreamer) {
                ((ChecksumStreamer)response).writeTo(target);
            }
            return response;

        } finally {
            // Closed on every path, as in openConnection.
            closeConnection(in);
        }
    }

    /**
     * Failures while closing go through the same read-exception mapping as the write paths.
     */
    private void closeConnection(final SecureInputStream in) throws FormatException, StreamException, VersionException,
            ReadException {
        try {
            in.close();
        } catch (final IOException e) {
            ExceptionUtil.rethrowRead(e);
            // Reached only if rethrowRead returns without throwing.
            throw new RuntimeException(strings[7]);
        }
    }

    /**
     * Holds 21 entries, read by index for log text, exception messages and the property keys used
     * by formatMessage.
     */
    private final static String[] strings;

    static {
        // The loop fills the slots in order. j starts at -1, so the default branch fills slot 0,
        // each case k fills slot k+1 and sets up the next pass, and case 19 fills slot 20 and
        // leaves the loop.
        final String[] strs = new java.lang.String[21];
        char[] chrs = "".toCharArray();
        int i = 0;
        int j = -1;

        strs_loop: for(;;) {
            final char[] chars = chrs;
            final int charsLength = chars.length;
            int charsIndex = 0;
            // each string is XOR-masked with a repeating five-value key
            do {
                char c = chars[charsIndex];
                final int a = charsIndex % 5;
                final char b = (char)(a == 0
                    ? 28
                    : a == 1
                        ? 36
                        : a == 2
                            ? 51
                            : a == 3
                                ? 48
                                : 17);
                // Each char is XORed with the key value chosen by its position modulo 5, so the
                // key pattern repeats every five chars.
                chars[charsIndex] = (char) (b ^ c);
                charsIndex++;
            } while (charsIndex < charsLength);
            // Interning makes each entry share the pooled String instance for equal text.
            final String str = new String(chars).intern();
            switch (j) {
                default: {
                    strs[i] = str;
                    i = 1;
                    chrs = "".toCharArray();
                    j = 0;
                    continue strs_loop;
                }
                case 0: {
                    strs[i] = str;
                    i = 2;
                    chrs = "".toCharArray();
                    j = 1;
                    continue strs_loop;
                }
                case 1: {
                    strs[i] = str;
                    i = 3;
                    chrs = "".toCharArray();
                    j = 2;
                    continue strs_loop;
                }
                case 2: {
                    strs[i] = str;
                    i = 4;
                    chrs = "".toCharArray();
                    j = 3;
                    continue strs_loop;
                }
                case 3: {
                    strs[i] = str;
                    i = 5;
                    chrs = "".toCharArray();
                    j = 4;
                    continue strs_loop;
                }
                case 4: {
                    strs[i] = str;
                    i = 6;
                    chrs = "".toCharArray();
                    j = 5;
                    continue strs_loop;
                }
                case 5: {
                    strs[i] = str;
                    i = 7;
                    chrs = "".toCharArray();
                    j = 6;
                    continue strs_loop;
                }
                case 6: {
                    strs[i] = str;
                    i = 8;
                    chrs = "".toCharArray();
                    j = 7;
                    continue strs_loop;
                }
                case 7: {
                    strs[i] = str;
                    i = 9;
                    chrs = "".toCharArray();
                    j = 8;
                    continue strs_loop;
                }
                case 8: {
                    strs[i] = str;
                    i = 10;
                    chrs = "".toCharArray();
                    j = 9;
                    continue strs_loop;
                }
                case 9: {
                    strs[i] = str;
                    i = 11;
                    chrs = "".toCharArray();
                    j = 10;
                    continue strs_loop;
                }
                case 10: {
                    strs[i] = str;
                    i = 12;
                    chrs = "".toCharArray();
                    j = 11;
                    continue strs_loop;
                }
                case 11: {
                    strs[i] = str;
                    i = 13;
                    chrs = "".toCharArray();
                    j = 12;
                    continue strs_loop;
                }
                case 12: {
                    strs[i] = str;
                    i = 14;
                    chrs = "".toCharArray();
                    j = 13;
                    continue strs_loop;
                }
                case 13: {
                    strs[i] = str;
                    i = 15;
                    chrs = "".toCharArray();
                    j = 14;
                    continue strs_loop;
                }
                case 14: {
                    strs[i] = str;
                    i = 16;
                    chrs = "".toCharArray();
                    j = 15;
                    continue strs_loop;
                }
                case 15: {
                    strs[i] = str;
                    i = 17;
                    chrs = "".toCharArray();
                    j = 16;
                    continue strs_loop;
                }
                case 16: {
                    strs[i] = str;
                    i = 18;
                    chrs = "".toCharArray();
                    j = 17;
                    continue strs_loop;
                }
                case 17: {
                    strs[i] = str;
                    i = 19;
                    chrs = "".toCharArray();
                    j = 18;
                    continue strs_loop;
                }
                case 18: {
                    strs[i] = str;
                    i = 20;
                    chrs = "".toCharArray();
                    j = 19;
                    continue strs_loop;
                }
                case 19: {
                    strs[i] = str;
                    break strs_loop;
                }
            }
        }
        // The table is published before the logger is assigned; both are set before any instance
        // can be created.
        strings = strs;
        StreamTransport.logger = Log.getDefaultLogger();
    }
}
