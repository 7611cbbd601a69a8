package com.sonyericsson.cs.ma3.serviceclient.core;

import java.util.Iterator;

/**
 * The settings of the stand-alone client, read and written by group: 1 the client's settings (settings file
 * and account settings), 2 the stored user preferences, 3 the extra settings of this run.
 * {@link com.sonyericsson.cs.ma3.serviceclient.core.config.ServiceSettings} is the implementation.
 */
public interface ClientConfig
{
    /**
     * @param settingsGroup the group (1 to 3)
     * @param settingName the name of the setting
     * @return the value, or null when it is not set
     */
    String getValue(int settingsGroup, String settingName);

    /**
     * @return the value, or the given default when it is not set
     */
    String getValueOrDefault(int settingsGroup, String settingName, String defaultValue);

    /**
     * The same as {@link #getValueOrDefault(int, String, String)}, the form most callers use.
     */
    default String getValue(int settingsGroup, String settingName, String defaultValue)
    {
        return getValueOrDefault(settingsGroup, settingName, defaultValue);
    }

    void setValue(int settingsGroup, String settingName, String value);

    void setBoolean(int settingsGroup, String settingName, boolean value);

    void setInt(int settingsGroup, String settingName, int value);

    /**
     * @return the names of the settings of the group
     */
    Iterator getKeys(int settingsGroup);

    /**
     * @return the names of the settings of all groups
     */
    Iterator newIterator();

    void clearGroup(int settingsGroup);

    void removeValue(int settingsGroup, String name);
}
