package com.sonyericsson.cs.ma3.updateservice.internal;

import java.util.Locale;

/**
 * Container class that pairs a locale with a string name
 */
public class LocaleKey {

    private static final String[] messages = {
            decode(""), decode(""), decode("")
    };

    private final Locale locale;
    private final String name;

    /**
     * Creates a new LocaleKey
     *
     * @param locale The locale to use
     * @param name The name of the string
     */
    LocaleKey(Locale locale, String name) {
        if (locale == null || name == null) {
            throw new IllegalArgumentException(messages[0]);
        }
        this.locale = locale;
        this.name = name;
    }

    /**
     * Gets the locale
     *
     * @return The locale
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Gets the name of the message
     *
     * @return The name
     */
    public String getName() {
        return name;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return (new StringBuilder()).append(messages[2]).append(locale.toString())
                .append(messages[1]).append(name).toString();
    }

    // Decodes a string stored in obfuscated form
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 58;
                break;
            case 1:
                mask = 76;
                break;
            case 2:
                mask = 11;
                break;
            case 3:
                mask = 51;
                break;
            default:
                mask = 54;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
