package com.sonyericsson.cs.ma.domain.ta;

import java.io.InputStream;

/**
 * A TA file read from a stream, unit by unit.
 */
public class TAFile extends TAStreamParser {

    /**
     * @param in the TA file stream.
     */
    public TAFile(final InputStream in) {
        super(in);
    }
}
