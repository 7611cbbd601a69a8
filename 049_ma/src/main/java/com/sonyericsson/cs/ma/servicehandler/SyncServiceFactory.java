/*
 * Chooses and builds the synchronization service. A ServiceContentResolver is assembled from a URL
 * provider and an objectifier, both configured through the Eclipse preferences service, plus a
 * revision-based update option calculator. DataSynchHandler is built from such a calculator alone.
 * getInstance picks between them from the script support preference.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.common.preferences.Preference;
import com.sonyericsson.cs.common.preferences.PreferenceUtils;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.softwarerevisionlogic.RevisionComparator;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOptionCalculator;
import com.sonyericsson.cs.ma3.serviceclient.core.impl.ObjectifierType;
import com.sonyericsson.cs.ma3.serviceclient.core.impl.ServiceClientPreferences;
import com.sonyericsson.cs.ma3.serviceclient.core.impl.ServiceUrlProvider;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;

/**
 * Factory for creating synchronization service.
 */
public class SyncServiceFactory {

    /**
     * Holds the last service returned. getInstance reassigns it on every call, so each call builds
     * a new service instead of reusing this one.
     */
    private static SyncSessionApi instance;

    private SyncServiceFactory() {
        // Never called since this is a factory
    }

    /**
     * Returns the instance of the service.
     * The service content resolver is used if script support is enabled.
     *
     * @return the synchronization service.
     */
    public static synchronized SyncSessionApi getInstance() {
        // The script support preference is read again on each call, so a change takes effect at
        // the next getInstance.
        if (PreferenceUtils.isEnabled(ServiceClientPreferences.SCRIPT_SUPPORT)) {
            instance = createDefaultService();
            if(ScriptRequest.instanceCount != 0) {
                instance = createFallbackService();
            }
        } else
            instance = createFallbackService();

        return instance;
    }

    private static ServiceContentResolver createDefaultService() {
        ServiceUrlProvider client = createPreferencesClient();
        Objectifier objectifier = createObjectifier();
        return new ServiceContentResolver(client, objectifier, createUpdateOptionResolver());
    }

    /**
     * Each call creates a new calculator with its own RevisionComparator, so services never share
     * one.
     */
    private static UpdateOptionCalculator createUpdateOptionResolver() {
        return new UpdateOptionCalculator(new RevisionComparator());
    }

    private static DataSynchHandler createFallbackService() {
        return new DataSynchHandler(createUpdateOptionResolver());
    }

    private static ServiceUrlProvider createPreferencesClient() {
        return new ServiceUrlProvider(Platform.getPreferencesService());
    }

    /**
     * The objectifier type name comes from the OBJECTIFIER_TYPE preference, or its default value
     * when unset. It is mapped with ObjectifierType.valueOf, which throws IllegalArgumentException
     * if the stored string names no constant.
     */
    private static Objectifier createObjectifier() {
        Preference preference = ServiceClientPreferences.OBJECTIFIER_TYPE;
        IPreferencesService preferences = Platform.getPreferencesService();
        String preferenceValue = preferences.getString(preference.getQualifier(), preference.getKey(),
                (String) preference.getDefaultValue(), null);
        return ObjectifierType.valueOf(preferenceValue).getObjectifier();
    }
}
