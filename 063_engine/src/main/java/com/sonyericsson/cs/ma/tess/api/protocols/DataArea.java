package com.sonyericsson.cs.ma.tess.api.protocols;

/**
 * A data area of the device: the trim area or the miscellaneous trim area.
 */
public enum DataArea {

    TA(1),

    MISC_TA(2);

    private final int value;

    private DataArea(final int value) {
        this.value = value;
    }

    /**
     * @return the number the device knows the area by
     */
    public int toInt() {
        return value;
    }
}
