package com.sonyericsson.cs.common.utils;

/**
 * Text helpers for what is shown to the user and copied to the clipboard.
 */
public final class TextUtils {

    /** Ends a line of text. */
    public static final String NEW_LINE = System.lineSeparator();

    /** Stands between the rows of a copied table: one row a line. */
    public static final String ROW_SEPARATOR = NEW_LINE;

    /** Stands between the values of a list shown on one line. */
    public static final String SEPARATOR = ", ";

    private TextUtils() {
    }

    /**
     * Formats label and value pairs, one pair a line, the label and its value parted by a tab.
     *
     * @param pairs labels and values in turn: label, value, label, value ...
     * @return the lines, without a line end after the last one
     */
    public static String formatPairs(String[] pairs) {
        StringBuilder text = new StringBuilder();
        for (int index = 0; index + 1 < pairs.length; index += 2) {
            if (text.length() > 0) {
                text.append(NEW_LINE);
            }
            text.append(pairs[index]).append('\t').append(pairs[index + 1]);
        }
        return text.toString();
    }
}
