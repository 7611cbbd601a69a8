package com.sonyericsson.cs.ma3.updateservice.internal;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Finds the message bundle of the chosen locale from .properties files only, and does not fall back to the default
 * locale: {@link USMessages} loads its own fallback bundle and takes the missing entries from it.
 */
public class ResourceBundleControl extends ResourceBundle.Control
{
    @Override
    public List<String> getFormats(final String baseName)
    {
        return FORMAT_PROPERTIES;
    }

    @Override
    public Locale getFallbackLocale(final String baseName, final Locale locale)
    {
        return null;
    }
}
