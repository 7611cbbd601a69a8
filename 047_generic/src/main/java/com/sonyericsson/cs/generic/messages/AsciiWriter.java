package com.sonyericsson.cs.generic.messages;

import com.sonyericsson.cs.generic.resources.BundleBinder;

import java.util.ResourceBundle;

/**
 * Sets the public static String fields of a messages class to the texts of a resource bundle, by field name, taking a
 * text the bundle lacks from a fallback bundle.
 */
public class AsciiWriter extends BundleBinder {

    /**
     * @param messagesClass the messages class
     * @param messages the texts
     * @param fallback the texts used where messages lacks one
     */
    public void write(Class<?> messagesClass, ResourceBundle messages, ResourceBundle fallback) {
        bind(messagesClass, messages, fallback);
    }
}
