/*
 * Runnable that switches the properties panel's file info area to a retrieving-status text. It
 * hides the show-file-info link, sets the label, then resizes the panel.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

class SetRetrievingTextTask implements Runnable {
    private final boolean mShowing;
    final ServicePropertiesComposite slpc;
    SetRetrievingTextTask(final ServicePropertiesComposite controller, final boolean showing) {
        this.slpc = controller;
        this.mShowing = showing;
    }
    @Override
    public void run() {
        
            if (!ServicePropertiesComposite.getShowFileInfoLink(slpc).isDisposed())
            ServicePropertiesComposite.getShowFileInfoLink(slpc).setVisible(false);
        if (!ServicePropertiesComposite.getFileInfoLabel(slpc).isDisposed()) {
            // When showing is false, the label is cleared to an empty string but is still made
            // visible. Both steps are skipped if the label is disposed.
            ServicePropertiesComposite.getFileInfoLabel(slpc).setText(this.mShowing ? Messages.ServiceListPropertiesComspoite_RetreivingFileInfo : "");
            ServicePropertiesComposite.getFileInfoLabel(slpc).setVisible(true);
        }
        ServicePropertiesComposite.resize(slpc);
    }

}
