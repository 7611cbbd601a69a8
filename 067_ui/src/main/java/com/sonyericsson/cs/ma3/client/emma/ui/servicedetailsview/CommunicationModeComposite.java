/*
 * Shows a pair of radio buttons that choose USB or UART mode for a device connection.
 * setConnection stores the connection, then either creates the buttons once and checks one
 * according to the connector's contact type, or disposes them when disabled. Only the UART button
 * gets the listener, and each button's Boolean data is TRUE for UART. Static accessors expose the
 * UART button and the connection to other classes in the package.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.service.DeviceConnectionItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Creates and controls display of communication mode selection for a device
 * connection.
 * 
 */
public class CommunicationModeComposite extends Composite {
    private Button usbButton;

    private Button uartButton;

    private FormToolkit toolkit;

    /**
     * True while both buttons exist; it guards both creation and disposal.
     */
    private boolean created;

    private SelectionListener selectionListener;

    private DeviceConnectionItem connection;

    private String usbLabel;

    private String uartLabel;

    CommunicationModeComposite(final Composite parent, final FormToolkit toolkit) {
        super(parent, SWT.NONE);
        setLayout(new RowLayout(SWT.VERTICAL));
        setBackground(parent.getBackground());
        this.toolkit = toolkit;
        created = false;
        usbLabel = Messages.CommunicationModeComposite_USB;
        uartLabel = Messages.CommunicationModeComposite_UART;
        // Built once and reused each time the buttons are recreated.
        selectionListener = new CommunicationModeListener(this);
    }

    /**
     * When enable is true, connection must be non-null, because updateButtons reads its connector.
     */
    void setConnection(final DeviceConnectionItem connection, final boolean enable) {
        this.connection = connection;
        updateButtons(enable);
    }

    private void updateButtons(final boolean enable) {
        if (enable) {
            if (!created) {
                usbButton = toolkit.createButton(this, usbLabel, SWT.RADIO);
                usbButton.setData(Boolean.FALSE);
                uartButton = toolkit.createButton(this, uartLabel, SWT.RADIO);
                uartButton.setData(Boolean.TRUE);
                uartButton.addSelectionListener(selectionListener);
                created = true;
                layout(true);
            }
            // A contact type of 12 checks UART and any other value checks USB, so exactly one
            // button is selected.
            final boolean uartConnection = connection.getConnector().getContactType() == 12;
            uartButton.setSelection(uartConnection);
            usbButton.setSelection(!uartConnection);
        }
        // This equals !enable && created, so disposal happens only when the buttons exist, and
        // disabling twice does nothing.
        if (!(enable || !created)) {
            usbButton.dispose();
            uartButton.dispose();
            created = false;
            layout(true);
        }
    }

    static Button getUartButton(final CommunicationModeComposite composite) {
        return composite.uartButton;
    }

    static DeviceConnectionItem getConnection(final CommunicationModeComposite composite) {
        return composite.connection;
    }
}
