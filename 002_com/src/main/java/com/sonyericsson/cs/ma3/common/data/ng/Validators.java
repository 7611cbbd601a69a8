/*
 * Static checks on key strings; each one throws a plain RuntimeException with a message when its
 * rule fails and returns normally otherwise. notStartingWithSlash and notStartingWithDot share the
 * private notStartingWith helper. Only notNull checks for null; the other methods call String
 * methods on their argument straight away, so a null there raises NullPointerException.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * Utilities for validations of resource keys.
 */
public class Validators {

    private Validators() {
    }

    public static void notNull(Object key, Class<?> klass) {
        if (key == null) {
            throw new RuntimeException("Cannot create a " + klass.getSimpleName() + " object with a key that is null!");
        }
    }

    public static void notEmpty(String key) {
        if (key.length() == 0) {
            // The message names the runtime class of key, which for this String parameter is
            // java.lang.String.
            throw new RuntimeException("A " + key.getClass().getName() + " object cannot be empty.");
        }
    }

    /**
     * @throws RuntimeException
     */
    public static void notStartingWithSlash(String key) {
        notStartingWith(key, "/");
    }

    private static void notStartingWith(String key, String subString) {
        if (key.startsWith(subString)) {
            throw new RuntimeException("A " + key.getClass().getName() + " object cannot begin with " + subString);
        }
    }

    /**
     * @throws RuntimeException
     */
    public static void notEndingWithSlash(String key) {
        if (key.endsWith("/")) {
            throw new RuntimeException("A " + key.getClass().getName() + " object cannot end with a /.");
        }
    }

    /**
     * "a." passes and "a" throws; an empty string throws too.
     */
    public static void endsWithDot(String str, Class<?> klass) {
        if (!str.endsWith(".")) {
            throw new RuntimeException("A " + klass.getName() + " object must end with a .");
        }
    }

    public static void stringMinLength(String str, int len, Class<?> klass) {
        // Strictly shorter fails: with len 3, "ab" throws and "abc" passes.
        if (str.length() < len) {
            throw new RuntimeException("A " + klass.getName() + " object must end with a .");
        }
    }

    public static void notStartingWithDot(String key) {
        notStartingWith(key, ".");
    }
}
