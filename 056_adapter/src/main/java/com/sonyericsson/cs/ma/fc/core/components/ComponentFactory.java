package com.sonyericsson.cs.ma.fc.core.components;

import com.sonyericsson.cs.ma.fc.core.registration.RegistrationContext;

/**
 * Creates the components of a session of the core, as the core hands it out when a session is opened.
 */
public interface ComponentFactory {

    /**
     * @param settings the settings of the session
     * @return the task of the session
     */
    Task createTask(SettingsHolder settings);

    /**
     * @param settings the settings of the session
     * @return the query of the session
     */
    Query createQuery(SettingsHolder settings);

    /**
     * @param settings the settings of the session
     * @return the process of the session
     */
    SessionProcess createProcess(SettingsHolder settings);

    /**
     * @return the service key of the client's configuration, used for the automatic login
     */
    String getServiceKey();

    /**
     * Logs in with the service key.
     *
     * @param serviceKey the service key
     * @return the registration context of the user, null if the login failed
     */
    RegistrationContext autoLogin(String serviceKey);

    /**
     * @param settings the settings of the session
     * @return the subscription of the session
     */
    Subscription createSubscription(SettingsHolder settings);
}
