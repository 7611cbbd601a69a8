/*
 * Handles selection on the start-mode buttons of a StartModeComposite. Each button's data must be
 * a Boolean, and that value is passed to the composite's start mode as its suspended flag.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AccessoryToggleListener extends SelectionAdapter {
    final StartModeComposite owner;

    AccessoryToggleListener(StartModeComposite owner1) {
        owner = owner1;
    }
    
    @Override
    public void widgetSelected(SelectionEvent event) {
        boolean accessoryMode = ((Boolean) event.widget.getData()).booleanValue();
        StartModeComposite.getStartMode(owner).setSuspended(accessoryMode);
    }
}
