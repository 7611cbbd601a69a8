/*
 * Filters lines bound for a service execution's log. A line is dropped if it equals the first TEXT
 * constant ignoring case, repeats the last accepted line, or fully matches the pattern compiled
 * from the second constant. Any other line is appended to the execution's log and remembered, and
 * the boolean result tells the caller whether anything was appended.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.service;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution;

import java.util.regex.Pattern;

/**
 * Helper class for skipping log lines.
 */
public class LogLineFilter {
    private ServiceExecution serviceExecution;
    private Pattern ignorePattern;
    private String lastLine;
    private static final String[] TEXT;

    static {
        TEXT = new String[] {
                decode(""), decode("")
        };
    }

    /**
     * Restores an encoded string constant.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 17;
                break;
            case 1:
                mask = 1;
                break;
            case 2:
                mask = 43;
                break;
            case 3:
                mask = 112;
                break;
            default:
                mask = 65;
                break;
            }
            // Each character is XORed with one of five masks picked by its index modulo 5; index 0
            // uses 17, and index 6 wraps to 1.
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     *
     * @param serviceExecution The service execution
     */
    protected LogLineFilter(final ServiceExecution serviceExecution) {
        this.serviceExecution = serviceExecution;
        this.ignorePattern = Pattern.compile(TEXT[1]);
    }

    /**
     * The line must not be null, because equalsIgnoreCase is called on it before anything else.
     */
    protected boolean acceptLine(final String line) {
        if (line.equalsIgnoreCase(TEXT[0])) {
            return false; // Do not notify
        }
        if (line.equals(this.lastLine)) {
            return false; // Do not notify
        }
        if (this.ignorePattern.matcher(line).matches()) {
            return false; // Do not notify

        }
        this.serviceExecution.appendLineToLog(line);
        // Only accepted lines are remembered, so for the sequence A, X, A where X matches the
        // ignore pattern, the second A still counts as a duplicate and is dropped.
        this.lastLine = line;
        return true;
    }
}
