/*
 * Converts enum constants to and from their declared names, singly, in arrays and in sets. Each
 * collection method maps its elements through enumToString or enumFromString, so a null input
 * gives a null result and a name with no matching constant becomes a null element instead of
 * throwing.
 */
package com.sonyericsson.cs.ma.domain;

import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.Set;

/**
 * Helper class for converting Enums to Strings and the other way around.
 *
 */
public class EnumUtils {

    public static boolean flag;

    private EnumUtils() {
    }

    /**
     * Uses name() rather than toString(), so a constant that overrides toString still converts to
     * its declared identifier; a null constant gives null.
     */
    public static <E extends Enum<E>> String enumToString(final Enum<E> enumeration) {
        String string = null;
        if (enumeration != null) {
            string = enumeration.name();
        }
        return string;
    }

    /**
     * Enum.valueOf needs an exact, case-sensitive match with a declared constant name; any other
     * name makes it throw, which is caught here, so the method returns null for both a null string
     * and an unknown name.
     */
    public static <E extends Enum<E>> E enumFromString(final Class<E> theClass, final String string) {
        E enumeration = null;
        if (string != null) {
            try {
                enumeration = Enum.valueOf(theClass, string);
            } catch (IllegalArgumentException e) {
                /* No constant with this name defined in enum class */
            }
        }
        return enumeration;
    }

    /**
     * The result has the same length as the input, and a null element stays null at the same
     * index.
     */
    public static <E extends Enum<E>> String[] enumArrayToStrings(final Enum<E>[] enumeration) {
        String[] strings = null;
        if (enumeration != null) {
            strings = new String[enumeration.length];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = enumToString(enumeration[i]);
            }
        }
        return strings;
    }

    public static <E extends Enum<E>> E[] enumArrayFromStrings(
            final Class<E> theClass, final String[] strings) {
        E[] enumeration = null;
        if (strings != null) {
            // The array is created reflectively for theClass because Java cannot create an array
            // of a type parameter directly.
            enumeration = newEnumArray(theClass, strings.length);
            for (int i = 0; i < enumeration.length; i++) {
                enumeration[i] = enumFromString(theClass, strings[i]);
            }
        }
        return enumeration;
    }

    private static <E>E[] newEnumArray(final Class<E> theClass, final int length) {
        @SuppressWarnings("unchecked")
        final E[] array = (E[]) Array.newInstance(theClass, length);
        return array;
    }

    /**
     * Set order is not kept in the result, and a null element becomes a null string.
     */
    public static <E extends Enum<E>> Set<String> enumSetToStrings(final Set<E> enums) {
        Set<String> strings = null;
        if (enums != null) {
            strings = new HashSet<String>();
            for (E e : enums) {
                strings.add(enumToString(e));
            }
        }
        return strings;
    }

    /**
     * All names with no matching constant map to null and so merge into one null entry; for
     * example, {"A","x","y"} with only A defined gives {A, null}.
     */
    public static <E extends Enum<E>> Set<E> enumSetFromStrings(final Class<E> theClass,
            final Set<String> strings) {
        Set<E> enums = null;
        if (strings != null) {
            enums = new HashSet<E>();
            for (String s : strings) {
                enums.add(enumFromString(theClass, s));
            }
        }
        return enums;
    }

}
