package com.sonyericsson.cs.ma3.updateservice.ui.components;

import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A status line: a text and, while the work it tells of goes on, a running progress bar.
 */
public class StatusPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel statusLabel;

    private final JProgressBar progress;

    /**
     * @param text the status text
     */
    public StatusPanel(final String text) {
        super(new BorderLayout(8, 0));
        setOpaque(false);
        statusLabel = new JLabel(text);
        statusLabel.setFont(FontFactory.getFont(13));
        statusLabel.setForeground(ColorScheme.TEXT);
        progress = new JProgressBar();
        progress.setVisible(false);
        add(statusLabel, BorderLayout.CENTER);
        add(progress, BorderLayout.EAST);
    }

    /**
     * @param active whether the work goes on: the progress bar runs while it does
     */
    public void setActive(final boolean active) {
        progress.setIndeterminate(active);
        progress.setVisible(active);
    }

    /**
     * @param text the status text, set on the event thread
     */
    public void setText(final String text) {
        SwingUtilities.invokeLater(new TextUpdateRunnable(this, text));
    }

    static JLabel getStatusLabel(final StatusPanel panel) {
        return panel.statusLabel;
    }
}
