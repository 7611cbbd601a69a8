/*
 * Logs the offered update as declined, under the name of ConfirmAction.Back, then answers the
 * panel's presenter callback with Back.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel: nothing is installed; the update offered is logged as declined.
 */
class CancelListener implements ActionListener {
    final ConfirmPanel panel;

    private final ServiceRecord updateService;

    CancelListener(final ConfirmPanel panel, final ServiceRecord updateService) {
        this.panel = panel;
        this.updateService = updateService;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // The log entry is written first, before the callback moves the wizard on.
        ConfirmPanel.getUsageLogger(panel).logUsage(ConfirmAction.Back.name(), updateService);
        ConfirmPanel.getPresenterCallback(panel).callback(ConfirmAction.Back);
    }
}
