package com.sonyericsson.cs.ma3.updateservice.ui.components;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * This class is a hyperlink listener used to forward notifications from <code>HtmlTextPane</code> to the listener set
 * on {@link MessagePanel}.
 * 
 */
class ForwardingHyperlinkListener implements HyperlinkListener {

    final MessagePanel panel;

    private ForwardingHyperlinkListener(final MessagePanel panel) {
        this.panel = panel;
    }

    @Override
    public void hyperlinkUpdate(final HyperlinkEvent e) {
        if (MessagePanel.getHyperlinkListener(this.panel) != null) {
            MessagePanel.getHyperlinkListener(this.panel).hyperlinkUpdate(e);
        }
    }

    // Package-level entry point; the second argument is ignored.
    ForwardingHyperlinkListener(final MessagePanel panel, final ForwardingHyperlinkListener unused) {
        this(panel);
    }
}
