/*
 * Callback for listeners told of column visibility changes.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

public interface Refreshable {
    public void refresh();

}
