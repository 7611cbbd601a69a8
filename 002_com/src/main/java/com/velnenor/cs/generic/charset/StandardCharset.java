package com.velnenor.cs.generic.charset;

import java.nio.charset.Charset;

/**
 * A convenience interface for standard character set variables.
 */
public interface StandardCharset {

    /**
     * The US ASCII character set.
     */
    public static final Charset US_ASCII_CHARSET = Charset.forName("US-ASCII");

    /**
     * The ISO 8859-1 character set.
     */
    public static final Charset ISO_8859_1_CHARSET = Charset
            .forName("ISO-8859-1");

    /**
     * The UTF-8 character set.
     */
    public static final Charset UTF_8_CHARSET = Charset.forName("UTF-8");

    /**
     * The big-endian UTF-16 character set.
     */
    public static final Charset UTF_16BE_CHARSET = Charset.forName("UTF-16BE");

    /**
     * The little-endian UTF-16 character set.
     */
    public static final Charset UTF_16LE_CHARSET = Charset.forName("UTF-16LE");

    /**
     * The UTF-16 character set (big-endian with optional byte order mark,
     * defaults to big-endian).
     */
    public static final Charset UTF_16_CHARSET = Charset.forName("UTF-16");

}
