/*
 * Keeps one process-wide ServiceConfig in a static field. getUpdateUrl dereferences it, so
 * setInstance must be called first or a NullPointerException is thrown.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.update;

public class ServiceConfigHolder {

    private static ServiceConfig instance = null;

    public static void setInstance(final ServiceConfig instance) {
        ServiceConfigHolder.instance = instance;
    }

    public static ServiceConfig getInstance() {
        return instance;
    }

    public static String getUpdateUrl() {
        return instance.getUpdateUrl();
    }
}
