package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma3.updateservice.ui.page.welcome.BackupHelpPage;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The link in the notice about the user's data: shows how to back up the data first.
 */
class UserDataLinkListener implements HyperlinkListener {
    final ConfirmPanel panel;

    UserDataLinkListener(final ConfirmPanel panel) {
        this.panel = panel;
    }

    @Override
    public void hyperlinkUpdate(final HyperlinkEvent event) {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            ConfirmPanel.getDialogs(panel).execute(new BackupHelpPage(ConfirmPanel.getUsageLogger(panel)));
        }
    }
}
