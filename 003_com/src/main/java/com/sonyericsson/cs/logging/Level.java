package com.sonyericsson.cs.logging;

import java.util.Locale;

/**
 * Levels of the buffered log. The values are those of the log4j levels of the same names, so
 * {@link #toInt()} and {@link #toString()} give a log4j level back.
 */
public enum Level {

    /** Everything is logged. */
    ALL(Integer.MIN_VALUE),

    /** Debug messages and above. */
    DEBUG(10000),

    /** Info messages and above. */
    INFO(20000),

    /** Errors and above. */
    ERROR(40000);

    private final int aValue;

    private Level(int pValue) {
        aValue = pValue;
    }

    /**
     * @return the log4j value of this level
     */
    public int toInt() {
        return aValue;
    }

    /**
     * @param pLevel the level to compare with
     * @return true if this level is the given one or more severe
     */
    public boolean isGreaterOrEqual(Level pLevel) {
        return aValue >= pLevel.aValue;
    }

    /**
     * Gives the level of a name; case is ignored.
     *
     * @param pName the name of the level
     * @return the level
     * @throws IllegalArgumentException if no level has that name
     */
    public static Level toLevel(String pName) {
        return valueOf(pName.trim().toUpperCase(Locale.ROOT));
    }
}
