/*
 * Shows progress for a session view: callers push progress with setProgress and increment, and
 * push text with the status, subtitle and title messages. create picks the owner the same way
 * ChoiceDialog does; the autoClose flag records whether the dialog got its own frame, and show
 * uses it to choose between centring on the screen and centring on the owner. buildLayout runs on
 * each show and attaches a ProgressChangeListener that completes the dialog when the bar reaches
 * its maximum. The finished flag, set by finish and cleared by reset, stops increment from showing
 * the dialog again. Many paths also branch on the inherited alternateFlow flag.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import static com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow.region;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title.SessionView;

/**
 * A dialog with a progress bar and an optional subtitle.
 */
public class ProgressDialog
    extends BaseDialog
    implements SessionView {
    private static final long serialVersionUID = 1L;
    private static Logger2 log = Log.getDefaultLogger();

    /**
     * While true, increment will not re-show a hidden dialog; setProgress and setIndeterminate
     * ignore this flag.
     */
    private boolean finished = false;
    private JProgressBar progressBar = new JProgressBar();
    private JLabel statusLabel = new JLabel();
    private String subtitle;
    /**
     * When false, status messages are dropped unless alternateFlow is set.
     */
    boolean labelEnabled = true;
    /**
     * True only when create had to make its own frame; in the shown code it only affects where
     * show centres the dialog.
     */
    boolean autoClose = true;

    protected ProgressDialog(final Frame frame,
                             final int minimum,
                             final int maximum,
                             final boolean autoClose) {
        super(frame);
        this.autoClose = autoClose;
        // The value 0 is DO_NOTHING_ON_CLOSE, so the window's close button does nothing and only
        // finish or complete hides the dialog.
        super.setDefaultCloseOperation(0);
        progressBar.setMinimum(minimum);
        progressBar.setMaximum(maximum);
        // The painted string shows the percentage text on the bar.
        progressBar.setStringPainted(true);
    }

    /**
     * If the frame is showing, the dialog is owned by it with autoClose false; otherwise a new
     * JFrame with the client window icon owns it with autoClose true.
     */
    public static ProgressDialog create(final Frame frame,
                                        final int minimumValue,
                                        final int maximumValue) {
        log.logDebug(lookupStrings[3]);
        ProgressDialog dialog;
        if ((alternateFlow || frame != null) && frame.isVisible()) {
            dialog = new ProgressDialog(frame, minimumValue, maximumValue, false);
        } else {
            Frame frame2 = new JFrame();
            frame2.setIconImage(ClientWindow.getIcon(1).getImage());
            dialog = new ProgressDialog(frame2, minimumValue, maximumValue, true);
        }
        return dialog;
    }

    /**
     * The layout is built on every call, so a subtitle must be set before the first show for it to
     * appear.
     */
    @Override
    public void show() {
        buildLayout();
        if (!alternateFlow && autoClose) {
            centerOnScreen();
            if (alternateFlow) {
                centerOnOwner();
            }
        } else {
            centerOnOwner();
        }
        super.show();
    }

    @Override
    public void setStatusMessage(final FormattedMessage formattedMessage) {
        // The text is localized through the client window's Localizer before it reaches the label.
        if (alternateFlow || labelEnabled) {
            statusLabel.setText(ClientWindow.getInstance().getLocalizer().format(formattedMessage));
        }
    }

    @Override
    public void setLabelEnabled(final boolean labelEnabled) {
        this.labelEnabled = labelEnabled;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setSubtitleMessage(final FormattedMessage formattedMessage) {
        // Only stored; it affects the layout built by the next show.
        subtitle = ClientWindow.getInstance().getLocalizer().format(formattedMessage);
    }

    @Override
    public void setTitleMessage(final FormattedMessage formattedMessage) {
        super.setTitle(ClientWindow.getInstance().getLocalizer().format(formattedMessage));
    }

    @Override
    public void setMaximum(final long maximum) {
        // The long is cast to int, so a maximum above the int range wraps around.
        progressBar.setMaximum((int) maximum);
    }

    @Override
    public void complete() {
        finish();
    }

    @Override
    public void finish() {
        // complete delegates here; this hides the dialog and blocks auto-showing by increment
        // until reset.
        finished = true;
        super.setVisible(false);
    }

    /**
     * In the normal flow the dialog is shown first if it is hidden and not finished, and then only
     * positive increments are added; for example, value 40 with increment 15 becomes 55, while 0
     * or -5 changes nothing. With alternateFlow set, the increment applies only while the dialog
     * is visible, and the dialog is never shown from here.
     */
    @Override
    public void increment(final long increment) {
        boolean doShow;
        if (alternateFlow) {
            doShow = isVisible();
        } else {
            if (!isVisible() && !finished) {
                show();
            }
            doShow = increment > 0L;
        }
        if (doShow) {
            progressBar.setValue(progressBar.getValue() + (int) increment);
        }
    }

    @Override
    public void setProgress(final int value) {
        if (alternateFlow) {
            // the alternate flow compares the visibility flag with the minimum
            if ((isVisible() ? 1 : 0) <= progressBar.getMinimum()) {
                progressBar.setValue(value);
            }
            return;
        }
        // Unlike increment, this shows the dialog even after finish.
        if (!isVisible()) {
            show();
        }
        // Only values within the bar's range are applied; with range 0 to 100, -1 and 101 are
        // ignored, and 100 is set, which makes the change listener complete the dialog.
        if (value < progressBar.getMinimum()) {
            return;
        }
        if (value <= progressBar.getMaximum()) {
            progressBar.setValue(value);
        }
    }

    @Override
    public void reset() {
        // Clears finished so that increment can show the dialog again. The value goes to 0, and
        // the bar's model keeps it inside its range.
        finished = false;
        progressBar.setValue(0);
    }

    @Override
    public void setIndeterminate(final boolean value) {
        // In the normal flow the percentage text is hidden while the bar is indeterminate and
        // restored when it is not.
        progressBar.setStringPainted(alternateFlow ? value : !value);
        progressBar.setIndeterminate(value);
        if (alternateFlow) {
            if (isVisible()) {
                show();
            }
            return;
        }
        // In the normal flow a hidden dialog is shown only when switching to indeterminate.
        if (isVisible()) {
            return;
        }
        if (value) {
            show();
        }
    }

    /**
     * In the normal flow the main panel stacks an optional grey subtitle strip on top of a two-row
     * grid holding the bar and the status label. With alternateFlow set, the bar and status go
     * straight into the main panel.
     */
    private void buildLayout() {
        JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
        JPanel progressPanel = mainPanel;

        if (!alternateFlow) {
            mainPanel.setBackground(Color.WHITE);
            if (subtitle != null) {
                JPanel text = new JPanel(new FlowLayout(FlowLayout.CENTER));
                text.setBackground(new Color(240, 240, 240));
                // The subtitle is split with the pattern in lookupStrings[2]. A single part
                // becomes one label; several parts become one left-aligned label per grid row.
                String[] lines = subtitle.split(lookupStrings[2]);
                if (alternateFlow || lines.length == 1) {
                    text.add(new JLabel(subtitle, SwingConstants.LEFT));
                } else {
                    JPanel lineContainer = new JPanel(new GridLayout(lines.length, 1));
                    for (String line : lines) {
                        lineContainer.add(new JLabel(line, SwingConstants.LEFT));
                    }
                    lineContainer.setBackground(new Color(240, 240, 240));
                    text.add(lineContainer);
                }
                text.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
                mainPanel.add(region(lookupStrings[1]), text);
            }
            progressPanel = new JPanel(new GridLayout(2, 1));
        }

        JPanel progress = new JPanel(new GridBagLayout());
        progress.setBackground(Color.WHITE);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        // A new listener is added each time the layout is built, so it fires on every later bar
        // change.
        progressBar.addChangeListener(new ProgressChangeListener(this));
        progress.add(progressBar, gbc);
        progress.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
        progressPanel.add(progress);

        JPanel status = new JPanel(new FlowLayout(FlowLayout.CENTER));
        status.setBackground(Color.WHITE);
        status.add(statusLabel);
        status.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 20));
        // In the normal flow progressPanel is a two-row grid, so the status label lands in the row
        // below the bar.
        progressPanel.add(region(lookupStrings[0]), status);
        mainPanel.add(region(lookupStrings[0]), progressPanel);

        getContentPane().add(mainPanel);
        pack();
        setResizable(false);
    }

    /**
     * A package-level accessor that lets ProgressChangeListener read the private bar.
     */
    static JProgressBar getProgressBar(final ProgressDialog progressDialog) {
        return progressDialog.progressBar;
    }
    private static final String[] lookupStrings;

    static {
        // Each character is XORed with the key for its position modulo 5 (105, 109, 120, 119, 35
        // in turn), and each result is interned.
        String[] encoded = {"", "", "", ""};
        String[] as = new String[encoded.length];
        for (int j = 0; j < encoded.length; j++) {
            char[] ac = encoded[j].toCharArray();
            int k = 0;
            while (k < ac.length) {
                char c = ac[k];
                byte byte0;
                switch (k % 5) {
                    case 0:
                        byte0 = 105;
                        break;

                    case 1:
                        byte0 = 109;
                        break;

                    case 2:
                        byte0 = 120;
                        break;

                    case 3:
                        byte0 = 119;
                        break;

                    default:
                        byte0 = 35;
                        break;
                }
                ac[k] = (char) (c ^ byte0);
                k++;
            }
            as[j] = new String(ac).intern();
        }
        lookupStrings = as;
    }
}
