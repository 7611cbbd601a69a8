package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;

import org.eclipse.core.expressions.PropertyTester;

/**
 * Property tester that checks whether a connector element is a USB cable.
 */
public class USBCablePropertyTester extends PropertyTester {

    @Override
    public boolean test(final Object receiver, final String property, final Object[] args,
            final Object expectedValue) {
        return ((ConnectorElement)receiver).isUSBCable();
    }

}
