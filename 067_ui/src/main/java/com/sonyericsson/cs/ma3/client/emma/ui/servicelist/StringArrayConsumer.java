package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

/**
 * Callback receiving an array of strings.
 */
public interface StringArrayConsumer {
    void accept( String[] strings );
}
