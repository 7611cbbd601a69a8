/*
 * The enabled flag, timestamp and priority can be read and written; duration and mode are
 * read-only here.
 */
package com.sonyericsson.cs.ma3.core.equipment.unit;

public interface UnitSettings {
    boolean isEnabled();

    void setEnabled(boolean value);

    long getTimestamp();

    void setTimestamp(long value);

    int getPriority();

    void setPriority(int value);

    long getDuration();

    int getMode();
}
