/*
 * A dialog with a single OK button, titled with the what's-new heading, that shows the release
 * notes' text in a scroll pane.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotes;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.components.WrappedTextArea;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * The release notes of the update offered, in a dialog.
 */
class ReleaseNotesTask extends BaseDialog {

    private final ReleaseNotes releaseNotes;

    ReleaseNotesTask(final ReleaseNotes releaseNotes, final UsageLogger usageLogger) {
        super(USMessages.ReleaseNotes_WhatsNew, USMessages.Button_Ok);
        this.releaseNotes = releaseNotes;
    }

    @Override
    protected void buildContent(final JComponent contents) {
        contents.setLayout(new BorderLayout());
        // The text area wraps its lines and the horizontal scrollbar is off, so long notes scroll
        // only vertically.
        final JScrollPane scroller = new JScrollPane(new WrappedTextArea(releaseNotes.getText()),
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // A fixed preferred size of 480 by 280 keeps the dialog from growing to the full length of
        // the notes.
        scroller.setPreferredSize(new Dimension(480, 280));
        contents.add(scroller, BorderLayout.CENTER);
    }
}
