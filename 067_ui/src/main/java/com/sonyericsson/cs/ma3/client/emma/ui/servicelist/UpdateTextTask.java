/*
 * Runnable that puts the given text into the properties panel's description label and resizes the
 * panel. It skips both steps once that label is disposed.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

class UpdateTextTask implements Runnable {
    private final String mText;
    final ServicePropertiesComposite slpc;
    UpdateTextTask(final ServicePropertiesComposite controller, final String field) {
        this.slpc = controller;
        this.mText = field;
    }
    @Override
    public void run() {
        
            if (!ServicePropertiesComposite.getDescriptionLabel(slpc).isDisposed()) {
            ServicePropertiesComposite.getDescriptionLabel(slpc).setText(mText);
            ServicePropertiesComposite.resize(slpc);
        }
    }

}
