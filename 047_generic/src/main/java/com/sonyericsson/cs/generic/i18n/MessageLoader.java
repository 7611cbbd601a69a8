package com.sonyericsson.cs.generic.i18n;

import com.sonyericsson.cs.generic.resources.BundleBinder;

import java.util.ResourceBundle;

/**
 * Sets the public static String fields of a messages class to the texts of a resource bundle, by field name.
 */
public class MessageLoader extends BundleBinder {

    /**
     * @param cls the messages class
     * @param bundle the texts
     */
    public void load(Class<?> cls, ResourceBundle bundle) {
        bind(cls, bundle);
    }
}
