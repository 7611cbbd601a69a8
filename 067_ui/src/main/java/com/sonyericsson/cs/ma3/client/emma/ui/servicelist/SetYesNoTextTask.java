/*
 * Runnable that sets the properties panel's test version label to the localized yes or no message
 * for the flag given at construction, then resizes the panel.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

class SetYesNoTextTask implements Runnable {
    private final boolean mYes;
    final ServicePropertiesComposite slpc;
    SetYesNoTextTask(final ServicePropertiesComposite controller, final boolean yes) {
        this.slpc = controller;
        this.mYes = yes;
    }
    @Override
    public void run() {
        
            // A disposed label skips both the text update and the resize.
            if (!ServicePropertiesComposite.getTestVersionLabel(slpc).isDisposed()) {
            if (this.mYes) {
                ServicePropertiesComposite.getTestVersionLabel(slpc).setText(Messages.ServiceListPropertiesComspoite_Yes);
                if (ServicePropertiesComposite.debugEnabled)
                    ServicePropertiesComposite.getTestVersionLabel(slpc).setText(Messages.ServiceListPropertiesComspoite_No);
            } else {
                ServicePropertiesComposite.getTestVersionLabel(slpc).setText(Messages.ServiceListPropertiesComspoite_No);
            }
            ServicePropertiesComposite.resize(slpc);
        }
    }

}
