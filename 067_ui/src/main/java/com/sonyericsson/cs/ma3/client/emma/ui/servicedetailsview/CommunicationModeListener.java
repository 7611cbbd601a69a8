package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sets the device connection's contact flag from the communication mode radio buttons: the UART button is
 * selected, or not (the USB button).
 */
class CommunicationModeListener extends SelectionAdapter {
    final CommunicationModeComposite owner;

    CommunicationModeListener(CommunicationModeComposite owner1) {
        owner = owner1;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        boolean uart = CommunicationModeComposite.getUartButton(owner).getSelection();
        CommunicationModeComposite.getConnection(owner).setContactFlag(uart);
    }
}
