/*
 * Runnable that shows a list of file names in the properties panel's file info label. It hides the
 * show-file-info link first and resizes the panel last.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.common.utils.TextUtils;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.MnemonicStripper;

class SetFileListTask implements Runnable {
    private final String[] mFileNames;
    final ServicePropertiesComposite slpc;
    SetFileListTask(final ServicePropertiesComposite controller, final String[] fileNames) {
        this.slpc = controller;
        this.mFileNames = fileNames;
    }
    @Override
    public void run() {
        
            if (!ServicePropertiesComposite.getShowFileInfoLink(slpc).isDisposed())
            ServicePropertiesComposite.getShowFileInfoLink(slpc).setVisible(false);
        final StringBuilder builder = new StringBuilder();
        // Each name gets a leading dash, and names are joined by TextUtils.NEW_LINE; for example,
        // {"a","b"} gives "-a", a new line, then "-b".
        for (String mFileName : this.mFileNames) {
            if (builder.length() > 0)
                builder.append(TextUtils.NEW_LINE);
            builder.append("-").append(mFileName);
        }
        final String label = MnemonicStripper.stripMnemonics(builder.toString());
        ServicePropertiesComposite.getFileInfoLabel(slpc).setText(label);
        // An empty name array leaves the builder empty, so the no-file-information message
        // replaces the text set just above.
        if (builder.length() == 0)
            ServicePropertiesComposite.getFileInfoLabel(slpc).setText(Messages.ServiceListPropertiesComspoite_NoFileInformation);
        ServicePropertiesComposite.getFileInfoLabel(slpc).setVisible(true);
        ServicePropertiesComposite.resize(slpc);
    }

}
