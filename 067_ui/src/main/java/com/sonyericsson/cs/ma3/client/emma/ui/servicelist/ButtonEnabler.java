/*
 * Display-thread task that sets the toggle handler's button enabled state from the item that
 * ButtonStateListener received.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

class ButtonEnabler implements Runnable {

    final ButtonStateListener owner;

    private final ServiceListItem sli;

    ButtonEnabler(ButtonStateListener aowner, ServiceListItem asli) {
        owner = aowner;
        sli = asli;
    }

    @Override
    public void run() {
        // A null item disables the button, and any other item enables it.
        ColumnToggleHandler.getButton(ButtonStateListener.getOwner(owner)).setEnabled(sli != null);
    }
}
