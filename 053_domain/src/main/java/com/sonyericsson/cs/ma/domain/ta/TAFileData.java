package com.sonyericsson.cs.ma.domain.ta;

import java.io.InputStream;

/**
 * A TA file read from a stream, unit by unit.
 */
public class TAFileData extends TAStreamParser {

    /**
     * @param in the TA file stream.
     */
    public TAFileData(final InputStream in) {
        super(in);
    }
}
