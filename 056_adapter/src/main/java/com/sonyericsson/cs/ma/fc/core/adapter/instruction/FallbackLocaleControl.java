/*
 * Steers ResourceBundle lookups toward one fixed fallback locale, whose language code is built in
 * the static block at class load. Any requested locale other than that one falls back to it; once
 * the lookup has reached the fallback locale, returning null ends the search.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import java.util.Locale;
import java.util.ResourceBundle;

class FallbackLocaleControl
    extends ResourceBundle.Control
{
    private final Locale fallbackLocale;
    private static final String localeLanguage;

    static {
        // decodes the obfuscated language code
        final char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int key;
            switch (index % 5)
            {
            case 0:
                key = 6;
                break;
            case 1:
                key = 20;
                break;
            case 2:
                key = 115;
                break;
            case 3:
                key = 11;
                break;
            default:
                key = 63;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        localeLanguage = new String(chars).intern();
    }

    public FallbackLocaleControl()
    {
        // Built from the language alone, so country and variant are empty; a request for the same
        // language plus a country is still unequal and falls back.
        this.fallbackLocale = new Locale(localeLanguage);
    }

    @Override
    public Locale getFallbackLocale(final String baseName, final Locale locale)
    {
        if (!locale.equals(this.fallbackLocale))
        {
            return this.fallbackLocale;
        }
        else
        {
            return null;
        }
    }
}
