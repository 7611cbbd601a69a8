/*
 * Reads, writes and persists string preferences addressed by PreferenceKey. PreferencesStore
 * implements it.
 */
package com.sonyericsson.cs.ma3.updateservice.prefs;

import com.sonyericsson.cs.prefs.PreferenceKey;

import java.io.IOException;

public interface PreferenceStore
{
    String get(PreferenceKey<String> preferenceKey);

    void put(PreferenceKey<String> preferenceKey, String value);

    void flush() throws IOException;

}
