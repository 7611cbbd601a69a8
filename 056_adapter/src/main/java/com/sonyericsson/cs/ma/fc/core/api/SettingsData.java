package com.sonyericsson.cs.ma.fc.core.api;

import java.util.HashMap;

/**
 * Client settings to be stored.
 */
public interface SettingsData {

    /**
     * @return the settings, by key
     */
    HashMap getValues();

}
