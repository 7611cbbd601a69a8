/*
 * Each press runs a new ReleaseNotesTask through the panel's dialog task, for the notes given at
 * construction.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Release notes: shows the notes of the update again.
 */
class ReleaseNotesListener implements ActionListener {
    final ConfirmPanel panel;

    private final ReleaseNotes releaseNotes;

    ReleaseNotesListener(final ConfirmPanel panel, final ReleaseNotes releaseNotes) {
        this.panel = panel;
        this.releaseNotes = releaseNotes;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // A new dialog is built for every press rather than kept and reused.
        ConfirmPanel.getDialogs(panel).execute(new ReleaseNotesTask(releaseNotes, ConfirmPanel.getUsageLogger(panel)));
    }
}
