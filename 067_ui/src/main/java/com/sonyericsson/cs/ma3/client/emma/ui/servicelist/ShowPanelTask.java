/*
 * Runnable that clears the properties panel's fields and then sets the visibility of the
 * show-file-info link.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

class ShowPanelTask
        implements Runnable {

    private final boolean mVisible;

    final ServicePropertiesComposite cpc;

    ShowPanelTask(final ServicePropertiesComposite controller, final boolean value) {

        this.cpc = controller;
        this.mVisible = value;

    }

    @Override
    public void run() {

        // Clearing runs before the visibility change, and it runs even when the link is disposed.
        ServicePropertiesComposite.clearFieldsOf(cpc);
        if (!ServicePropertiesComposite.getShowFileInfoLink(cpc).isDisposed())
            ServicePropertiesComposite.getShowFileInfoLink(cpc).setVisible(this.mVisible);

    }
}
