package com.sonyericsson.cs.ma3.updateservice.ui.util;

import java.net.URL;
import java.util.Locale;

import org.osgi.framework.Bundle;

/**
 * Finds the translation of a resource in a bundle: the entry for the language and country of the locale, else
 * for its language, else the plain entry.
 */
public class ResourceLocator {
    private final Bundle bundle;
    private final Locale locale;

    public ResourceLocator(final Bundle bundle, final Locale locale) {
        this.bundle = bundle;
        this.locale = locale;
    }

    /**
     * @param name the path of the resource in the bundle, without suffix
     * @param suffix the suffix of the resource file
     * @return the URL of the best match, or null if the bundle holds none
     */
    public URL getUrl(final String name, final String suffix) {
        if (bundle == null) {
            return null;
        }
        URL url = null;
        if (locale != null) {
            if (locale.getCountry().length() > 0) {
                url = bundle.getEntry(name + '_' + locale.getLanguage() + '_' + locale.getCountry() + suffix);
            }
            if (url == null && locale.getLanguage().length() > 0) {
                url = bundle.getEntry(name + '_' + locale.getLanguage() + suffix);
            }
        }
        if (url == null) {
            url = bundle.getEntry(name + suffix);
        }
        return url;
    }
}
