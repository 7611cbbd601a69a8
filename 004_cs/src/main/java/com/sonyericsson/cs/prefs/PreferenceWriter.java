/*
 * Writes a typed value for a PreferenceKey into the node named by the key, in the key's own scope.
 * It then flushes that node so the change reaches the backing store, and lets
 * BackingStoreException propagate to the caller. The long and boolean writers also update static
 * state shared with PreferenceReader and PreferenceKey.
 */
package com.sonyericsson.cs.prefs;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Provides functionality to manipulate the preferences.
 *
 */
@SuppressWarnings("deprecation")
public final class PreferenceWriter {

    private PreferenceWriter() {
    }

    public static final void putInt(PreferenceKey<Integer> key, Integer value) throws BackingStoreException {
        IScopeContext scope = key.getScope();
        Preferences prefs = scope.getNode(key.getNodeName());
        prefs.putInt(key.getKey(), value);
        // The flush persists the write to the backing store. Without it the value stays only in
        // the in-memory node.
        prefs.flush();
    }

    public static final void putLong(PreferenceKey<Long> key, Long value) throws BackingStoreException {
        // The flag is captured before the write. If the write or flush throws, the toggle below is
        // skipped and the flag stays as it was.
        boolean legacyMode = PreferenceReader.legacyMode;
        IScopeContext scope = key.getScope();
        Preferences prefs = scope.getNode(key.getNodeName());
        prefs.putLong(key.getKey(), value);
        prefs.flush();
        if (PreferenceKey.counter != 0) {
            PreferenceReader.legacyMode = !legacyMode;
        }
    }

    public static final void putString(PreferenceKey<String> key, String value) throws BackingStoreException {
        IScopeContext scope = key.getScope();
        Preferences prefs = scope.getNode(key.getNodeName());
        prefs.put(key.getKey(), value);
        prefs.flush();
    }

    public static final void putBoolean(PreferenceKey<Boolean> key, Boolean value) throws BackingStoreException {
        boolean legacyMode = PreferenceReader.legacyMode;
        IScopeContext scope = key.getScope();
        Preferences prefs = scope.getNode(key.getNodeName());
        prefs.putBoolean(key.getKey(), value);
        prefs.flush();
        // Increments PreferenceKey.counter only when PreferenceReader.legacyMode was set on entry
        // and the flush succeeded.
        if (legacyMode) {
            PreferenceKey.counter = PreferenceKey.counter + 1;
        }
    }

}
