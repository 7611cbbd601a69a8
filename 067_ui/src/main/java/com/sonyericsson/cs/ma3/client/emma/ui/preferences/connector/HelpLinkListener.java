package com.sonyericsson.cs.ma3.client.emma.ui.preferences.connector;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This class will listen for clicks on a link and open
 * the correct help source depending on which link is clicked.
 *
 */
class HelpLinkListener implements IHyperlinkListener {
    final USBPreferencePage helpResolver;

    HelpLinkListener(USBPreferencePage page) {
        helpResolver = page;
    }

    @Override
    public void linkActivated(HyperlinkEvent e) {
        String link = helpResolver.buildStatusText(e.getLabel());
        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        if (helpSystem.hasHelpUI()) {
            helpSystem.displayHelpResource(link);
        }
    }

    @Override
    public void linkEntered(HyperlinkEvent e) {
        // Unused
    }

    @Override
    public void linkExited(HyperlinkEvent e) {
        // Unused
    }
}
