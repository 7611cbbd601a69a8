package com.sonyericsson.cs.ma3.client.emma.ui.status;

import org.eclipse.jface.action.IContributionManager;

/**
 * Rebuilds the trim that holds the P2P status icon, so that the icon of the new state is shown.
 */
class ContributionRefresher implements Runnable {
    final P2PStatusContribution owner;
    private final IContributionManager manager;

    ContributionRefresher(P2PStatusContribution owner, IContributionManager manager) {
        this.owner = owner;
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.markDirty();
        manager.update(true);
    }
}
