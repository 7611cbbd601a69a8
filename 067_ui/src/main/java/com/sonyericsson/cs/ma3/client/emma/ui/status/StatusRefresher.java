package com.sonyericsson.cs.ma3.client.emma.ui.status;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Toggles P2P file sharing when the P2P status icon is clicked.
 */
class StatusRefresher extends MouseAdapter {
    final P2PStatusContribution owner;

    StatusRefresher(P2PStatusContribution owner) {
        this.owner = owner;
    }

    @Override
    public void mouseUp(MouseEvent e) {
        P2PStatusContribution.toggleP2P(owner);
    }
}
