/*
 * Runnable that formats a byte count with SizeFormatter.formatSizeLong and writes it into the
 * properties panel's size label. It does nothing once that label is disposed.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.generic.progress.SizeFormatter;

class SetSizeTextTask implements Runnable {
    private final long mBytes;
    final ServicePropertiesComposite slpc;
    SetSizeTextTask(final ServicePropertiesComposite controller, final long bytes) {
        this.slpc = controller;
        this.mBytes = bytes;
    }
    @Override
    public void run() {
        
            if (!ServicePropertiesComposite.getSizeLabel(slpc).isDisposed()) 
            ServicePropertiesComposite.getSizeLabel(slpc).setText(SizeFormatter.formatSizeLong(this.mBytes));
        }

}
