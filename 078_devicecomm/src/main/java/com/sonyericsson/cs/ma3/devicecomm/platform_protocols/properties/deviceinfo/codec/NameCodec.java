package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.properties.deviceinfo.codec;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.DecodingException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Decodes the device name the device reports, plain (percent-encoded) or escaped. */
public final class NameCodec {

    private NameCodec() {
    }

    /**
     * Decodes a percent-encoded (UTF-8) name.
     *
     * @param name the name as reported
     * @return the name
     * @throws DecodingException if an escape is malformed
     */
    public static String decode(final String name) throws DecodingException {
        try {
            return URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException e) {
            throw new DecodingException(e);
        } catch (UnsupportedEncodingException e) {
            throw new DecodingException(e);
        }
    }

    /**
     * Decodes a name with backslash escapes: \\uXXXX, \\n, \\t and an escaped character.
     *
     * @param name the name as reported
     * @return the name
     * @throws DecodingException if an escape is malformed
     */
    public static String decodeEscaped(final String name) throws DecodingException {
        final StringBuilder out = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            if (++i == name.length()) {
                throw new DecodingException("escape at the end of " + name);
            }
            c = name.charAt(i);
            if (c == 'u') {
                if (i + 4 >= name.length()) {
                    throw new DecodingException("short unicode escape in " + name);
                }
                try {
                    out.append((char) Integer.parseInt(name.substring(i + 1, i + 5), 16));
                } catch (NumberFormatException e) {
                    throw new DecodingException(e);
                }
                i += 4;
            } else if (c == 'n') {
                out.append('\n');
            } else if (c == 't') {
                out.append('\t');
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
