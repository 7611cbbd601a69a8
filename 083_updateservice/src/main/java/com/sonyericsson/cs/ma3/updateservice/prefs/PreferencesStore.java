/*
 * Implements PreferenceStore on top of Eclipse and OSGi preferences. Writes go to a single node
 * that is resolved once from PreferenceContext, while reads go through the platform preferences
 * service using the key's qualifier. A value put here is found by get only when that qualifier
 * names the same node in a scope the service searches. put changes the node's stored values, but
 * they reach the backing store only on flush.
 */
package com.sonyericsson.cs.ma3.updateservice.prefs;

import com.sonyericsson.cs.prefs.PreferenceKey;
import com.sonyericsson.cs.ma3.updateservice.model.PreferenceContext;

import java.io.IOException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * EclipsePreference store implementation. Delegates to PreferenceService.
 */
final class PreferencesStore implements PreferenceStore
{
    private Preferences preferences;
    private static final String flushFailedMessage = decode("");


    /**
     * The node is looked up once, so changes PreferenceContext makes later do not redirect this
     * store.
     */
    PreferencesStore() {
        preferences =
                PreferenceContext.INSTANCE
                        .getScope()
                        .getNode(
                                PreferenceContext.INSTANCE
                                        .getNodeName());
    }

    @Override
    public String get(PreferenceKey<String> preferenceKey) {
        IPreferencesService service =
                Platform.getPreferencesService();
        // A null context array makes the service search its default scope order. If no scope holds
        // the key, the key's default value is returned.
        return service.getString(preferenceKey.getQualifier(), preferenceKey.getKey(),
                preferenceKey.getDefaultValue(), null);
    }

    @Override
    public void put(PreferenceKey<String> preferenceKey, String value) {
        // Only the key itself is used and its qualifier is ignored. OSGi Preferences.put throws
        // NullPointerException for a null value.
        preferences.put(preferenceKey.getKey(), value);
    }

    @Override
    public void flush() throws IOException {
        try {
            preferences.flush();
        } catch (BackingStoreException e) {
            // Keeps the BackingStoreException as the cause, so callers that handle only
            // IOException still see the underlying error.
            throw new IOException(flushFailedMessage, e);
        }
    }

    // Decodes a string stored in obfuscated form
    private static String decode(String encoded) {
        // Each character is XORed with a mask picked by its position modulo 5 (67, 73, 49, 67,
        // 17). For example, position 3 uses mask 67.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 67;
                break;
            case 1:
                mask = 73;
                break;
            case 2:
                mask = 49;
                break;
            case 3:
                mask = 67;
                break;
            default:
                mask = 17;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
