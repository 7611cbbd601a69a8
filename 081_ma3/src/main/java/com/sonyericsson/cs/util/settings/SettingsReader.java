package com.sonyericsson.cs.util.settings;

import com.sonyericsson.cs.prefs.PreferenceKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the settings that a settings class declares as static {@link PreferenceKey} fields.
 */
public class SettingsReader {

    /** The class that declares the settings. */
    private final Class<?> settingsClass;

    /**
     * Constructor.
     * 
     * @param settingsClass
     *        The class whose static settings are read
     */
    public SettingsReader(final Class<?> settingsClass) {
        this.settingsClass = settingsClass;
    }

    /**
     * Reads the settings of the class, in the order they are declared.
     * 
     * @return the static settings of the class
     * @throws IllegalAccessException
     *         if a setting field can not be read
     */
    public List<PreferenceKey<?>> read() throws IllegalAccessException {
        final List<PreferenceKey<?>> settings = new ArrayList<PreferenceKey<?>>();
        for (final Field field : settingsClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && PreferenceKey.class.isAssignableFrom(field.getType())) {
                settings.add((PreferenceKey<?>) field.get(null));
            }
        }
        return settings;
    }
}
