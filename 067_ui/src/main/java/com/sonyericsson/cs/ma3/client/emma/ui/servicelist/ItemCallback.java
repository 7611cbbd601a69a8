package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

/**
 * Callback receiving a service list item.
 */
public interface ItemCallback {
    /**
     * Called with a service list item.
     * 
     * @param item the service list item.
     */
    void accept(ServiceListItem item);
}
