package com.sonyericsson.cs.common.utils;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * STAND-IN for the Windows registry, which the project reaches through the native library behind
 * {@link WinRegistryRead} (a host facility that this machine does not have). It keeps the values of each
 * registry root in the user preferences of Java ({@link Preferences}), a key path being a node path,
 * so that the code that reads and writes registry values runs here. The result codes are those of
 * WinRegistryRead: 0 when done, -1 when a write failed.
 */
public class PreferencesRegistryAccess implements RegistryAccess {

    private static Preferences node(final RegistryRoot root, final String subKey) {
        final StringBuilder path = new StringBuilder(root.name());
        if (subKey != null) {
            for (String part : subKey.replace('\\', '/').split("/")) {
                if (!part.isEmpty()) {
                    path.append('/').append(part);
                }
            }
        }
        return Preferences.userNodeForPackage(RegistryAccess.class).node(path.toString());
    }

    private static int flush(final Preferences node) {
        try {
            node.flush();
            return 0;
        } catch (BackingStoreException e) {
            return -1;
        }
    }

    @Override
    public int deleteKey(final RegistryRoot key, final String subKey, final String name) {
        final Preferences node = node(key, subKey);
        node.remove(name);
        return flush(node);
    }

    @Override
    public String[] getSubKeys(final RegistryRoot key, final String subKey) {
        try {
            return node(key, subKey).childrenNames();
        } catch (BackingStoreException e) {
            return new String[0];
        }
    }

    @Override
    public byte[] getBinaryValue(final RegistryRoot key, final String subKey, final String name) {
        return node(key, subKey).getByteArray(name, null);
    }

    @Override
    public long getIntegerValue(final RegistryRoot key, final String subKey, final String name) {
        return node(key, subKey).getLong(name, -1L);
    }

    @Override
    public String getStringValue(final RegistryRoot key, final String subKey, final String name) {
        return node(key, subKey).get(name, null);
    }

    @Override
    public int setIntegerValue(final RegistryRoot key, final String subKey, final String name, final int value) {
        final Preferences node = node(key, subKey);
        node.putLong(name, value);
        return flush(node);
    }

    @Override
    public int setStringValue(final RegistryRoot key, final String subKey, final String name, final String value) {
        final Preferences node = node(key, subKey);
        node.put(name, value);
        return flush(node);
    }
}
