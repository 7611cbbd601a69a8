/*
 * Runnable that shows or hides the test version header and its label together in the properties
 * panel.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

class ShowControlsTask implements Runnable {
    private final boolean mShow;
    final ServicePropertiesComposite slpc;
    ShowControlsTask(final ServicePropertiesComposite controller, final boolean value) {
        this.slpc = controller;
        this.mShow = value;
    }
    @Override
    public void run() {
        
            // Both widgets must be undisposed. If either one is disposed, neither changes, so the
            // pair never ends up with mismatched visibility.
            if (!ServicePropertiesComposite.getTestVersionHeader(slpc).isDisposed() && !ServicePropertiesComposite.getTestVersionLabel(slpc).isDisposed()) 
        {
            ServicePropertiesComposite.getTestVersionHeader(slpc).setVisible(mShow);
            ServicePropertiesComposite.getTestVersionLabel(slpc).setVisible(mShow);
        }
    }

}
