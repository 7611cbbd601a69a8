package com.sonyericsson.cs.ma3.client.emma.ui.status;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.DialogOperation;
import com.sonyericsson.cs.ma3.core.p2p.P2pFileDownloaderFactory;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Starts or stops P2P file sharing inside the progress dialog.
 */
class P2PToggleTask implements DialogOperation {
    final P2PStatusContribution owner;
    private final boolean enable;

    /**
     * @param owner the status icon
     * @param enable true to start sharing, false to stop it
     */
    P2PToggleTask(P2PStatusContribution owner, boolean enable) {
        this.owner = owner;
        this.enable = enable;
    }

    @Override
    public void perform(ProgressMonitor monitor) throws InvocationTargetException {
        P2pFileDownloaderFactory p2pService = UiController.getInstance().getP2pHandler();
        if (enable) {
            try {
                p2pService.start();
            } catch (IOException e) {
                throw new InvocationTargetException(e);
            }
        } else {
            p2pService.stop();
        }
    }
}
