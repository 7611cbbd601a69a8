package com.sonyericsson.cs.prefs;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Initialize the plug-in preferences.
 * This also implements explicit default values for all settings.
 *
 */
@SuppressWarnings("deprecation")
public final class PreferenceInitializer {

    /** Message texts, kept in encoded form. */
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("") };

    private PreferenceInitializer() {
    };

    // Reverses the character masking of an encoded message text.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 12;
                break;
            case 1:
                mask = 119;
                break;
            case 2:
                mask = 37;
                break;
            case 3:
                mask = 63;
                break;
            default:
                mask = 77;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public static synchronized void initialize(List<PreferenceKey<?>> bundlePreferences, Informer log) {
        initialize(bundlePreferences, new Properties(), log);
    }

    /**
     * Initialize (memory-store) the plugin preferences to establish nodes for keys contained in the preference key.
     * Stored and default properties will be cached at the memory node.
     *
     * @param bundlePreferences the preference keys to initialize, must not be null
     * @param defaultProperties default values by key, may be null
     * @param log receives messages about the applied values, may be null
     */
    public static synchronized void initialize(List<PreferenceKey<?>> bundlePreferences,
            Properties defaultProperties, Informer log) {
        // Access the preferences service and the default scope.
        Platform.getPreferencesService();
        DefaultScope scope = new DefaultScope();

        // Plug-in key unqualified default values
        Properties defaults = new Properties();

        if (bundlePreferences == null) {
            throw new IllegalArgumentException(STRINGS[5]);
        }

        if (defaultProperties != null) {
            defaults = defaultProperties;
        }

        Informer informer = orDefaultInformer(log);

        // For all preference keys, insert default initialized values
        for (PreferenceKey<?> key : bundlePreferences) {

            Preferences node = scope.getNode(key.getNodeName());
            try {
                // apply stored values
                List<String> keys = Arrays.asList(node.keys());
                if (keys.contains(key.getKey())) {
                    applyStored(informer, key, node);
                } else {
                    // if the key is not yet stored, apply default values.
                    applyDefault(informer, key, defaults);
                    if (PreferenceReader.legacyMode) {
                        applyStored(informer, key, node);
                    }
                }
            } catch (BackingStoreException e) {
                // in case of store read error, at least try to store a default value.
                node.put(key.getKey(), key.getDefaultValue().toString());
            }
        }
    }

    private static void applyStored(Informer informer, PreferenceKey<? extends Object> key, Preferences node) {
        String value = node.get(key.getKey(), key.getDefaultValue().toString());
        informer.inform(key.getNodeName() + "" + key.getKey() + STRINGS[1] + value + STRINGS[4]);
        getNode(key).put(key.getKey(), value);
    }

    private static void applyDefault(Informer informer, PreferenceKey<? extends Object> key, Properties defaults) {
        Preferences defaultNode = new DefaultScope().getNode(key.getNodeName());
        Preferences storedPrefs = getNode(key);

        {
            // read default value from provided default properties.
            Object defaultValue = defaults.get(key.getKey());
            if (defaultValue != null) {
                informer.inform(key.getNodeName() + "" + key.getKey().toString() + STRINGS[1]
                        + defaultValue.toString() + STRINGS[3]);
                defaultNode.put(key.getKey(), defaultValue.toString());
                if (!PreferenceReader.legacyMode) {
                    return;
                }
            }
        }

        // read default value from stored properties
        String storedValue = storedPrefs.get(key.getKey(), null);
        if (storedValue == null) {
            String keyDefaultValue = key.getDefaultValue().toString();
            informer.inform(key.getNodeName() + "" + key.getKey().toString() + STRINGS[1] + keyDefaultValue
                    + STRINGS[2]);

            defaultNode.put(key.getKey(), keyDefaultValue);
            if (!PreferenceReader.legacyMode) {
                return;
            }
        }

        informer.inform(
                key.getNodeName() + "" + key.getKey().toString() + STRINGS[1] + storedValue + STRINGS[0]);
    }

    private static Informer orDefaultInformer(Informer informer) {
        Informer informerToUse = informer;
        if (informerToUse == null) {
            informerToUse = new NullInformer();
        }
        return informerToUse;
    }

    private static Preferences getNode(PreferenceKey<? extends Object> key) {
        IScopeContext scope = key.getScope();
        return scope.getNode(key.getNodeName());
    }
}
