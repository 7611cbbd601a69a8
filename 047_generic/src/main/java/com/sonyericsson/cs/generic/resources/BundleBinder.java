package com.sonyericsson.cs.generic.resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Utility class to bind string fields in a class to values from a resource
 * bundle.
 * The bundle would typically be a properties file.
 * The names of the public static String fields are used as keys.
 */
public class BundleBinder
{
	/**
	 * Bind the strings in a class declaration to the values of a resource
	 * bundle. The bundle would usually be a properties file.
	 * @param cls - The class to bind.
	 * @param resources - The bundle values.
	 */
	public void bind(Class<?> cls, ResourceBundle resources) {
		bind(cls, resources, null);
	}

	/**
	 * Bind the strings in a class declaration to the values of two resource
	 * bundles. The bundles would usually be properties files.
	 * The second ResourceBundle acts as a fall back for any
	 * missing definitions. Neither bundle has to define all strings.
	 * @param cls - The class to bind.
	 * @param resources - The bundle values, which takes precedence.
	 * @param defaultResources - The default values, as fallback.
	 */
	public void bind(Class<?> cls,
		ResourceBundle resources,
		ResourceBundle defaultResources) {
		String name;

		// getDeclaredFields returns only fields declared by cls itself, so inherited fields are
		// never bound.
		Field[] fields = cls.getDeclaredFields();
		Set<String> keysProcessed = new HashSet<String>();
		for (Field f: fields) {
			// Only fields that are exactly public and static are bound
			if (f.getModifiers() == (Modifier.PUBLIC|Modifier.STATIC)) {
				if (f.getType() == String.class) {
					name = f.getName();
					String string = null;
					try {
						// The primary bundle wins; the default bundle is consulted only when the
						// key is absent from the primary one.
						if (resources.containsKey(name)) {
							string = resources.getString(name);
						} else if (defaultResources != null &&
							defaultResources.containsKey(name)) {
							string = defaultResources.getString(name);
						}
						if (string != null) {
							// For a static field the target argument is ignored, so passing cls
							// behaves the same as passing null.
							f.set(cls, string);
							// Only keys actually bound are recorded; they are compared with the
							// primary bundle's keys afterwards.
							keysProcessed.add(name);
						} else {
							// Neither bundle contains this key.
							onMissingKey(name);
						}
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}

		// Only keys of the primary bundle are checked, so extra keys in the default bundle are
		// never reported.
		for (String key: resources.keySet()) {
			if (keysProcessed.contains(key) == false) {
				onUnusedKey(key);
			}
		}
	}

	/**
	 * Optional hook to respond to keys that are unused.
	 * This can warn of possible error in handling with the
	 * translations.
	 * @param key The unused key
	 */
	protected void onUnusedKey(String key) {
		// Do nothing
	}

	/**
	 * Optional hook to respond to keys that are missing.
	 * This can warn of possible error in handling with the
	 * translations.
	 * @param key The missing key
	 */
	protected void onMissingKey(String key) {
		// Do nothing
	}
}
