package com.velnenor.cs.ma.domain;

import com.sonyericsson.cs.ma.domain.EnumUtils;

import java.util.Set;

/**
 * Converts enums to the strings that travel in the data objects and back, by constant name;
 * the work is done by {@link EnumUtils}.
 */
public final class EnumSerializer {

    private EnumSerializer() {
    }

    public static <E extends Enum<E>> String serialize(final E value) {
        return EnumUtils.enumToString(value);
    }

    public static <E extends Enum<E>> E deSerialize(final Class<E> type, final String value) {
        return EnumUtils.enumFromString(type, value);
    }

    public static <E extends Enum<E>> String[] serialize(final E[] values) {
        return EnumUtils.enumArrayToStrings(values);
    }

    public static <E extends Enum<E>> E[] deSerialize(final Class<E> type, final String[] values) {
        return EnumUtils.enumArrayFromStrings(type, values);
    }

    public static <E extends Enum<E>> Set<String> serialize(final Set<E> values) {
        return EnumUtils.enumSetToStrings(values);
    }

    public static <E extends Enum<E>> Set<E> deSerialize(final Class<E> type, final Set<String> values) {
        return EnumUtils.enumSetFromStrings(type, values);
    }
}
