package com.velnenor.cs.generic.bind;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Reflection-based binder; subclasses override the two log methods to see mismatches between a
 * class's fields and a bundle's keys.
 */
public class MessageBinder {
    /**
     * Binds String fields (that are exactly public and static) in a class to the values in a
     * resource bundle with corresponding keys. Fields without a key are reported through
     * {@link #logMissingKey(String)}, keys without a field through {@link #logMissingField(String)}.
     *
     * @param target
     *            the class to bind the messages to.
     * @param properties
     *            with <code>String</code> objects.
     */
    public void bind(Class<?> target, ResourceBundle properties) {
        bind(target, properties, null);
    }

    /**
     * Binds String fields (that are exactly public and static) in a class to the values in a
     * resource bundle with corresponding keys. Fields without a key are reported through
     * {@link #logMissingKey(String)}, keys without a field through {@link #logMissingField(String)}.
     *
     * @param target
     *            the class to bind the messages to.
     * @param properties
     *            with <code>String</code> objects.
     * @param fallbackProperties
     *            any messages that cannot be read from <code>properties</code> will be read from
     *            <code>fallbackProperties</code>.
     */
    public void bind(Class<?> target, ResourceBundle properties, ResourceBundle fallbackProperties) {
        // getDeclaredFields covers only fields declared by target itself, so inherited fields are
        // never bound.
        Field[] fields = target.getDeclaredFields();

        Set<String> duplicate = new HashSet<String>();
        for (Field field : fields) {
            // The modifiers must equal PUBLIC|STATIC exactly, so final, volatile or transient
            // fields are skipped even when they are public and static.
            if (field.getModifiers() != (Modifier.PUBLIC | Modifier.STATIC)) {
                continue;
            }
            if (field.getType() != String.class) {
                continue;
            }
            String name = field.getName();
            String value = null;
            try {
                // The primary bundle wins; the fallback is consulted only when the key is absent
                // from it.
                if (properties.containsKey(name)) {
                    value = properties.getString(name);
                } else if (fallbackProperties != null && fallbackProperties.containsKey(name)) {
                    value = fallbackProperties.getString(name);
                }

                if (value != null) {
                    // For a static field the object argument is ignored, so passing the Class
                    // object here has no effect.
                    field.set(target, value);
                    duplicate.add(name);
                } else {
                    logMissingKey(name);
                }
            } catch (IllegalAccessException e) {
                // Wrapped unchecked so callers of bind need not handle reflection errors.
                throw new RuntimeException(e);
            }
        }
        // Only keys of the primary bundle are reported; unused fallback keys are never passed to
        // logMissingField.
        for (String key : properties.keySet()) {
            if (!duplicate.contains(key)) {
                logMissingField(key);
            }
        }
    }

    protected void logMissingKey(String key) {
        // Override in subclass if you are interested in logging this.
    }

    protected void logMissingField(String key) {
        // Override in subclass if you are interested in logging this.
    }
}
