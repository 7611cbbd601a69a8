/*
 * On any selection, disables the button that ServiceDetailsController holds for the owner task's
 * panel. It then calls setButtonEnabled(true) for that same panel, and both lookups go through
 * EnableButtonTask.getPanel.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DisableOnSelectListener extends SelectionAdapter {
    final EnableButtonTask owner;

    DisableOnSelectListener(EnableButtonTask owner1) {
        owner = owner1;
    }
    
    @Override
    public void widgetSelected(SelectionEvent e) {
        ServiceDetailsController.getButton(EnableButtonTask.getPanel(owner)).setEnabled(false);
        ServiceDetailsController.setButtonEnabled(EnableButtonTask.getPanel(owner), true);
    }
}
