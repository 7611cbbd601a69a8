package com.sonyericsson.cs.ma3.updateservice.ui.util;

import java.awt.Font;
import java.util.Locale;

/**
 * The fonts of the update wizard's texts: one font family for the chosen language, chosen so that it can display all
 * the UI strings of that language, in the sizes and styles that the pages ask for.
 */
public final class FontFactory {

    private static Font baseFont = FontUtils.forLocale(Locale.getDefault());

    /**
     * Chooses the font for a language: the language's own font, else a font that can display all its strings.
     *
     * @param locale the chosen language
     * @param texts all UI strings in that language
     */
    public static synchronized void setLocale(final Locale locale, final String[] texts) {
        baseFont = FontUtils.withFallback(FontUtils.forLocale(locale), texts);
    }

    /**
     * @param size the size in points
     * @return the regular font of that size
     */
    public static synchronized Font regular(final int size) {
        return baseFont.deriveFont(Font.PLAIN, size);
    }

    /**
     * @param size the size in points
     * @return the bold font of that size
     */
    public static synchronized Font bold(final int size) {
        return baseFont.deriveFont(Font.BOLD, size);
    }

    /**
     * @param size the size in points
     * @return the regular font of that size
     */
    public static Font getFont(final int size) {
        return regular(size);
    }

    /**
     * @param size the size in points
     * @return the regular font of that size
     */
    public static Font createFont(final int size) {
        return regular(size);
    }

    private FontFactory() {
    }
}
