/*
 * Parses white-space-separated hex tokens from a buffered stream. The first token is the
 * partition, read once on first demand. Each getNextUnit call then reads a unit number, a byte
 * count and that many byte tokens, and keeps the bytes for getUnitData until the next call.
 */
package com.sonyericsson.cs.ma.domain.ta;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a TA file in the text form that {@link TaUtils#formatTaData(int, java.util.List)} writes:
 * the partition as hex, then for each unit its number and data length as hex followed by the data
 * bytes as hex, all separated by white space.
 */
public class TAStreamParser implements TAFileParser {

    private final InputStream aInput;

    /**
     * -1 means the partition token has not been read yet; an empty stream yields partition 0.
     */
    private int aPartition = -1;

    private byte[] aUnitData;

    /**
     * @param in the TA file stream.
     */
    public TAStreamParser(final InputStream in) {
        aInput = new BufferedInputStream(in);
    }

    @Override
    public int getPartition() {
        if (aPartition == -1) {
            try {
                final String token = nextToken();
                aPartition = token == null ? 0 : (int) parseHex(token);
            } catch (IOException e) {
                // getPartition declares no checked exceptions, so read and parse failures are
                // wrapped as unchecked ones.
                throw new IllegalStateException(e);
            } catch (TAFileException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
        return aPartition;
    }

    @Override
    public long getNextUnit() throws TAFileException, IOException {
        // Consumes the partition token first, so that it is never taken for a unit number.
        getPartition();
        final String unitToken = nextToken();
        if (unitToken == null) {
            // At the end of the stream, the previous unit's bytes are dropped so that getUnitData
            // returns null.
            aUnitData = null;
            return -1;
        }
        final long unit = parseHex(unitToken);
        // The second token counts the data tokens that follow; for example, "10 3 AA BB CC" gives
        // unit 16 with three bytes.
        final int length = (int) parseHex(requireToken(unit));
        final byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            // The cast keeps only the low 8 bits, so "1FF" is stored as 0xFF.
            data[i] = (byte) parseHex(requireToken(unit));
        }
        aUnitData = data;
        return unit;
    }

    @Override
    public byte[] getUnitData() {
        return aUnitData;
    }

    private String requireToken(final long unit) throws TAFileException, IOException {
        final String token = nextToken();
        if (token == null) {
            // A stream that stops inside a unit is an error, unlike a stream that stops between
            // units.
            throw new TAFileException("TA unit " + unit + " ends early");
        }
        return token;
    }

    private static long parseHex(final String token) throws TAFileException {
        try {
            return Long.parseLong(token, 16);
        } catch (NumberFormatException e) {
            throw new TAFileException("Not a hex value in TA file: " + token);
        }
    }

    private String nextToken() throws IOException {
        int c = aInput.read();
        while (c != -1 && Character.isWhitespace(c)) {
            c = aInput.read();
        }
        if (c == -1) {
            return null;
        }
        final StringBuilder token = new StringBuilder();
        while (c != -1 && !Character.isWhitespace(c)) {
            token.append((char) c);
            c = aInput.read();
        }
        return token.toString();
    }
}
