/*
 * Runnable that refreshes the ConfigRegistry singleton and then sets the title of ClientWindow's
 * current frame from the title provider's getTitle; the owner window is only stored.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui;

import com.sonyericsson.cs.ma3.serviceclient.core.config.ConfigRegistry;

final class RefreshTitleTask implements Runnable {

    final ClientWindow owner;

    RefreshTitleTask(ClientWindow owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        ConfigRegistry.getInstance().refresh();
        // The title goes onto the frame ClientWindow holds when this runs, not onto owner.
        ClientWindow.getInstance().getFrame().setTitle(ClientWindow.getTitleProvider().getTitle());
    }
}
