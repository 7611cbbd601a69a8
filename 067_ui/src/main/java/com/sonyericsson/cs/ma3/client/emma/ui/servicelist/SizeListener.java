package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

/**
 * A Listener to listen for size changes.
 */
public interface SizeListener {

    public void onSizeChanged(int count, int tagCount);
}
