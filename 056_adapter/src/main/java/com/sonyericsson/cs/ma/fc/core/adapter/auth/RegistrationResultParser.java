/*
 * Maps the result text returned by a registration request onto a RegistrationResult by searching
 * it for marker substrings. The static initializer builds every marker through decode when the
 * class loads, so all markers are ready before parseResultCode is first called.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.auth;

import com.sonyericsson.cs.ma.fc.core.registration.RegistrationResult;

class RegistrationResultParser {

    /**
     * Marker substrings searched for in a result code; they are assigned only in the static block
     * below and never change afterwards.
     */
    private static final String RETRY_MARKER;
    private static final String PWD_ALREADY_USED_MARKER;
    private static final String UNRECOGNIZED_ERROR_MARKER;
    private static final String NOT_UNIQUE_MARKER;
    private static final String PWD_ALREADY_USED_ALT_MARKER;

    static {
        RETRY_MARKER = decode("");
        PWD_ALREADY_USED_MARKER = decode("");
        UNRECOGNIZED_ERROR_MARKER = decode("");
        NOT_UNIQUE_MARKER = decode("");
        PWD_ALREADY_USED_ALT_MARKER = decode("");
    }

    /* XOR-decodes a stored string constant */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            final int key;
            // The key repeats every five characters by position, so index 7 gives 7 % 5 = 2 and
            // uses the case 2 key; applying the same function twice returns the input.
            switch (index % 5) {
            case 0:
                key = 69;
                break;
            case 1:
                key = 30;
                break;
            case 2:
                key = 88;
                break;
            case 3:
                key = 122;
                break;
            default:
                key = 41;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interning makes equal decoded strings share one canonical instance.
        return new String(chars).intern();
    }

    static RegistrationResult parseResultCode(final String resultCode) {
        RegistrationResult result = null;
        // A null code means the request reported no error, so it maps to OK.
        if (resultCode == null) {
            result = RegistrationResult.OK;
        } else {
            // The checks run in a fixed order and the first match wins: not-unique, then either
            // password-used form, then unrecognized, then retry. A code containing none of the
            // markers falls back to UNRECOGNIZED_ERROR.
            if (resultCode.indexOf(NOT_UNIQUE_MARKER) > -1) {
                result = RegistrationResult.NOT_UNIQUE;
            } else if (resultCode.indexOf(PWD_ALREADY_USED_MARKER) > -1
                    || resultCode.indexOf(PWD_ALREADY_USED_ALT_MARKER) > -1) {
                result = RegistrationResult.PWD_ALREADY_USED;
            } else {
                if (resultCode.indexOf(UNRECOGNIZED_ERROR_MARKER) > -1) {
                    result = RegistrationResult.UNRECOGNIZED_ERROR;
                } else if (resultCode.indexOf(RETRY_MARKER) > -1) {
                    result = RegistrationResult.RETRY;
                } else {
                    result = RegistrationResult.UNRECOGNIZED_ERROR;
                }
            }
        }
        return result;
    }
}
