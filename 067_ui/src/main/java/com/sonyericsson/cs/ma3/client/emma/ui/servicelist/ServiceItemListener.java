package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

/**
 * Listener notified when a service list item changes.
 */
public interface ServiceItemListener {

    public void itemChanged( ServiceListItem target );
}
