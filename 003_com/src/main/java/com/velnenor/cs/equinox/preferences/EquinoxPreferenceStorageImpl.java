package com.velnenor.cs.equinox.preferences;

import com.velnenor.cs.osgi.preferences.PreferenceKey;
import com.velnenor.cs.osgi.preferences.PreferenceStorage;

import org.eclipse.core.runtime.preferences.IPreferencesService;

/**
 * Reads preferences through the Equinox preferences service, which looks in the instance, configuration and
 * default scopes in turn. Without a service (outside the OSGi framework) nothing is set, so each preference has
 * its default value.
 */
public class EquinoxPreferenceStorageImpl implements PreferenceStorage {

    private final IPreferencesService aService;

    /**
     * Creates a storage that reads through the given service.
     *
     * @param pService the Equinox preferences service
     */
    public EquinoxPreferenceStorageImpl(IPreferencesService pService) {
        aService = pService;
    }

    @Override
    public boolean getBooleanValue(PreferenceKey<Boolean> pKey) {
        return aService == null ? pKey.getDefaultValue()
            : aService.getBoolean(pKey.getQualifier(), pKey.getKey(), pKey.getDefaultValue(), null);
    }

    @Override
    public String getStringValue(PreferenceKey<String> pKey) {
        return aService == null ? pKey.getDefaultValue()
            : aService.getString(pKey.getQualifier(), pKey.getKey(), pKey.getDefaultValue(), null);
    }

    @Override
    public int getIntegerValue(PreferenceKey<Integer> pKey) {
        return aService == null ? pKey.getDefaultValue()
            : aService.getInt(pKey.getQualifier(), pKey.getKey(), pKey.getDefaultValue(), null);
    }
}
