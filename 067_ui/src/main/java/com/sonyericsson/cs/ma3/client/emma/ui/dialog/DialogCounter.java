package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

/**
 * Holds the count that the connector list view keeps with its dialogs.
 */
public final class DialogCounter {

    public static int count;

    private DialogCounter() {
    }
}
