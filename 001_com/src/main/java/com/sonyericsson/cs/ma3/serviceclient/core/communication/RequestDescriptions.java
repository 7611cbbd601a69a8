package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import java.util.Arrays;

/**
 * Builds the texts that name server requests in log messages, from the values that identify them.
 */
public final class RequestDescriptions {

    private RequestDescriptions() {
    }

    /**
     * @param parts the values that identify a request (arrays are written element by element)
     * @return the values, separated by spaces
     */
    public static String describe(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                text.append(' ');
            }
            Object part = parts[i];
            text.append(part instanceof long[] ? Arrays.toString((long[]) part)
                    : part instanceof Object[] ? Arrays.deepToString((Object[]) part) : String.valueOf(part));
        }
        return text.toString();
    }
}
