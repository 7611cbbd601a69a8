package com.sonyericsson.cs.ma3.secs.internal.activator;

/**
 * The default preferences of the SECS bundle, stored by {@link DefaultsActivator} under their names when the
 * default scope lacks them. No file names one of them, so none is listed.
 */
public enum DefaultPreference {
    ;

    public static boolean flag;

    private final String value;

    DefaultPreference(String value) {
        this.value = value;
    }

    /**
     * @return the default value
     */
    public String getValue() {
        return value;
    }
}
