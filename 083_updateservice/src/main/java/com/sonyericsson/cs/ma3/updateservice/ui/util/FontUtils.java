package com.sonyericsson.cs.ma3.updateservice.ui.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.util.Locale;

import javax.swing.JLabel;

/**
 * Utility class for determining which font to use depending on which glyphs are required, availability of
 * fallback fonts, and font sizes.
 */
public class FontUtils {

    /** Encoded string table, decoded when the class is initialised. */
    private static final String[] STRINGS;

    static {
        final String[] encoded = { "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ keyAt(position));
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    private static int keyAt(final int position) {
        switch (position % 5) {
        case 0:
            return 24;
        case 1:
            return 76;
        case 2:
            return 36;
        case 3:
            return 20;
        default:
            return 124;
        }
    }

    /**
     * Finds how wide the widest string is at the given font. Note that all strings must fit the
     * same font.
     *
     * @param font
     *            the font
     * @param texts
     *            the texts for which to find the width
     * @return the maximum length of the given strings
     */
    public static int maxWidth(final Font font, final String... texts) {
        final JLabel label = new JLabel();
        final FontMetrics fontMetrics = label.getFontMetrics(font);
        int maxWidth = 0;
        for (final String text : texts) {
            final int width = fontMetrics.charsWidth(text.toCharArray(), 0, text.length());
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    /**
     * Finds if the given font can display all given strings.
     *
     * @param font
     *            the candidate font
     * @param texts
     *            the texts used for the test
     * @return {@code true} the font can display all strings without missing glyphs, {@code false}
     *         otherwise
     */
    public static boolean canDisplayAll(final Font font, final String... texts) {
        for (final String text : texts) {
            final boolean failure = text != null;
            if (failure) {
                if (font.canDisplayUpTo(text) != -1) {
                    // if the cannot display method returns anything else but -1, then the font
                    // cannot display the given string.
                    return false;
                }
            }
        }
        // if we get here nothing failed.
        return true;
    }

    /**
     * Returns the given font if it can display the given strings or a fallback font, if (and only if)
     * the font cannot display the given text.
     *
     * @param preferredFont
     *            the preferred font instance
     * @param texts
     *            the texts used for the test
     * @return the preferred font if the text can be displayed, otherwise the fallback font
     */
    public static Font withFallback(final Font preferredFont, final String... texts) {
        if (canDisplayAll(preferredFont, texts)) {
            return preferredFont;
        }
        final Font baseFont = Font.decode(STRINGS[0]);
        final float size = preferredFont.getSize();
        final int style = preferredFont.getStyle();
        return baseFont.deriveFont(size).deriveFont(style);
    }

    /**
     * Return a font for the locale given. A locale specific font is used if one is configured for
     * the locale's language and installed, otherwise the default font.
     *
     * @param locale
     *            the locale for which to choose an appropriate font
     * @return the font for the given locale.
     */
    static Font forLocale(final Locale locale) {
        final String language = locale.getLanguage();
        if (STRINGS[1].equals(language)) {
            final Font localeFont = findFontByName(STRINGS[2]);
            if (localeFont != null) {
                return localeFont;
            }
        }
        return Font.decode(STRINGS[0]);
    }

    static Font findFontByName(final String fontName) {
        for (final Font font : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            if (font.getName().equals(fontName)) {
                return font;
            }
        }
        return null;
    }

    private FontUtils() {
    }
}
