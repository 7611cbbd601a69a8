package com.sonyericsson.cs.ma.fc.core.components;

/**
 * Holds the settings a session's components are created with.
 */
public interface SettingsHolder {
}
