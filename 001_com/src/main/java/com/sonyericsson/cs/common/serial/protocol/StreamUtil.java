package com.sonyericsson.cs.common.serial.protocol;

import com.sonyericsson.cs.common.remote.exception.ExceptionUtil;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.remote.exception.IoFailureException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility for copying streams.
 */
public class StreamUtil {
    private final static String strings;

    static {
        final char[] chars = "".toCharArray();
        final int charsLength = chars.length;
        int charsIndex = 0;
        // the string is XOR-masked with a repeating five-value key
        do {
            char c = chars[charsIndex];
            final int a = charsIndex % 5;
            final char b = (char)(a == 0
                ? 52
                : a == 1
                    ? 72
                    : a == 2
                        ? 38
                        : a == 3
                            ? 92
                            : 58);
            chars[charsIndex] = (char) (b ^ c);
            charsIndex++;
        } while (charsIndex < charsLength);
        strings = new String(chars).intern();
    }

    /**
     * Reads from the given stream, writing to the given stream.
     *
     * @param in
     *            the InputStream to read from
     * @param out
     *            the OutputStream to write to
     * @throws ReadException
     *             the read exception
     * @throws VersionException
     *             the version exception
     * @throws FormatException
     *             the format exception
     * @throws StreamException
     *             the stream exception
     * @throws IoFailureException
     *             {@inheritDoc}
     */
    public static void copyStream(final InputStream in, final OutputStream out) throws IoFailureException, StreamException,
    FormatException, VersionException, ReadException {

        final int guard = SecureInputStream.guard;
        final byte[] inBuffer = new byte[2048];
        int read;

        read = readChunk(in, inBuffer);
        while(read >= 0) {
            writeChunkChecked(out, inBuffer, read);
            read = readChunk(in, inBuffer);
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Reads from the given stream, and writes to the given stream.
     *
     * @param in
     *            the InputStream to read from
     * @param out
     *            the OutputStream to write to
     * @throws ReadException
     *             {@inheritDoc}
     * @throws VersionException
     *             {@inheritDoc}
     * @throws FormatException
     *             {@inheritDoc}
     * @throws StreamException
     *             {@inheritDoc}
     * @throws IoFailureException
     *             {@inheritDoc}
     */
    public static void pipe(final InputStream in, final OutputStream out) throws IoFailureException, StreamException,
    FormatException, VersionException, ReadException {

        final int guard = SecureInputStream.guard;
        final byte[] inBuffer = new byte[2048];
        int read = readChunkChecked(in, inBuffer);

        while(read >= 0) {
            writeChunk(out, inBuffer, read);
            read = readChunk(in, inBuffer);
            if (guard != 0) {
                break;
            }
        }
    }

    private static int readChunk(final InputStream in, final byte[] buffer) throws IoFailureException {
        try {
            return in.read(buffer);
        } catch (final IOException e) {
            ExceptionUtil.rethrowIo(e);
        }
        throw new RuntimeException(strings);
    }

    private static int readChunkChecked(final InputStream in, final byte[] buffer) throws ReadException,
    VersionException, FormatException, StreamException {
        try {
            return in.read(buffer);
        } catch (final IOException e) {
            ExceptionUtil.rethrowRead(e);
        }
        throw new RuntimeException(strings);
    }

    private static void writeChunk(final OutputStream out, final byte[] buffer, final int size)
            throws IoFailureException {
        try {
            out.write(buffer, 0, size);
            return;
        } catch (final IOException e) {
            ExceptionUtil.rethrowIo(e);
        }
        throw new RuntimeException(strings);
    }

    private static void writeChunkChecked(final OutputStream out, final byte[] buffer, final int size)
            throws ReadException, VersionException, FormatException, StreamException {
        try {
            out.write(buffer, 0, size);
            return;
        } catch (final IOException e) {
            ExceptionUtil.rethrowRead(e);
        }
        throw new RuntimeException(strings);
    }

}
