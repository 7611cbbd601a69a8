/*
 * Shows startup progress as a status label above two stacked progress bars, placed between two
 * spacers in a three-column grid. Its ProgressHandler methods hand each widget change to the
 * shell's display as a small task, synchronously except setStatusText, which goes through
 * asyncExec. The tasks reach the private widgets and fields through the static accessors at the
 * end. Progress is kept as a running count and pushed to the display only when the rounded
 * percentage of total changes.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

import com.sonyericsson.cs.ma3.serviceclient.startup.api.ProgressHandler;

import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows progress to a user during startup procedure.
 */
public class ProgressPanel extends Composite implements ProgressHandler {

    private ProgressBar primaryBar;

    private ProgressBar secondaryBar;

    /**
     * Running count kept by addProgress, cast to int; resetProgress sets it back to 0.
     */
    private int progress;

    /**
     * Last percentage seen by setProgress; an update is posted only when a new value differs from
     * it.
     */
    private int lastPercent;

    /**
     * Zero until setTotal runs; while it is zero or negative, setProgress posts one update to
     * bring lastPercent back to 0 and then stays quiet.
     */
    private long total;

    private Label statusLabel;

    private final Shell shell;

    /**
     * Both bars live in barContainer under this layout, so only its topControl is visible; the
     * primary bar starts on top.
     */
    private StackLayout stackLayout;

    private Composite barContainer;

    public static boolean continueFlag;

    private static final String[] lookupStrings;

    /**
     * Constructs the panel.
     *
     * @param shell parent window.
     */
    public ProgressPanel(final Shell shell) {
        super(shell, 2048);
        this.shell = shell;
        this.setLayout(new GridLayout(3, false));
        this.createSpacer();
        this.createStatusLabel();
        this.createBars();
        this.createSpacer();
    }

    @Override
    public void layout() {
        // Every layout pass empties the status label, so text set before a layout call is lost.
        this.statusLabel.setText("");
        super.layout();
    }

    public void onFinished() {
    }

    public void addProgress(final long val) {
        // Adds to the running count and leaves it to setProgress to decide whether the display
        // needs an update.
        this.progress += (int) val;
        this.setProgress(this.progress);
    }

    public void resetProgress() {
        this.progress = 0;
        this.setProgress(this.progress);
    }

    public void clearStatus() {
        this.shell.getDisplay().syncExec(new ShowPleaseWaitTask(this));
    }

    @Override
    public void setIndeterminate(final boolean indeterminate) {
        this.shell.getDisplay().syncExec(new SwitchViewTask(this, indeterminate));
    }

    /**
     * Posts the new maximum to the display; the total field itself is written only through
     * setTotal.
     */
    public void setTotalOnUi(final long total) {
        this.shell.getDisplay().syncExec(new SetProgressMaxTask(this, total));
    }

    @Override
    public void setStatusText(final String msg) {
        // Unlike the other updates, this one is queued with asyncExec, so the caller does not wait
        // for the label to change.
        this.shell.getDisplay().asyncExec(new SetProgressTextTask(this, msg));
    }

    public void setProgress(final int progress) {
        boolean hasChanged = false;
        // Example: with total 400, progress 100 gives 25 percent and an update; a later 101 gives
        // 25.25, rounded to 25, so nothing is posted. The value posted is the raw progress, not
        // the percentage.
        if (this.total > 0L) {
            int percent = Math.round((float) progress / (float) this.total
                    * 100.0F);
            if (percent != this.lastPercent) {
                hasChanged = true;
                this.lastPercent = percent;
                // With continueFlag false the new percentage is kept as it is.
                if (continueFlag && this.lastPercent != 0) {
                    this.lastPercent = 0;
                }
            }
        } else if (this.lastPercent != 0) {
            hasChanged = true;
            this.lastPercent = 0;
        }

        if (hasChanged) {
            this.shell.getDisplay().syncExec(new SetProgressValueTask(this, progress));
        }
    }

    public void setMessage(final String msg) {
    }

    private void createBars() {
        this.barContainer = new Composite(this, 0);
        this.stackLayout = new StackLayout();
        this.barContainer.setLayout(this.stackLayout);
        GridData gridData = new GridData();
        gridData.horizontalIndent = 170;
        gridData.horizontalSpan = 3;
        this.barContainer.setLayoutData(gridData);
        this.primaryBar = new ProgressBar(this.barContainer, 258);
        this.secondaryBar = new ProgressBar(this.barContainer, 256);
        this.stackLayout.topControl = this.primaryBar;
    }

    private void createSpacer() {
        Composite spacer = new Composite(this, 0);
        // The spacer grabs extra space on both axes and spans all three columns, so the two
        // spacers push the label and bars toward the vertical middle.
        GridData gridData = new GridData(4, 4, true, true);
        gridData.horizontalSpan = 3;
        spacer.setLayoutData(gridData);
    }

    private void createStatusLabel() {
        this.statusLabel = new Label(this, 0);
        GridData gridData = new GridData();
        gridData.horizontalIndent = 170;
        gridData.horizontalSpan = 3;
        this.statusLabel.setLayoutData(gridData);
        this.statusLabel.setData(lookupStrings[0],
                lookupStrings[1]);
    }

    /**
     * These static accessors give the display tasks of this package access to the panel's private
     * widgets and fields.
     */
    static Label getStatusLabel(final ProgressPanel panel) {
        return panel.statusLabel;
    }

    static ProgressBar getPrimaryBar(final ProgressPanel panel) {
        return panel.primaryBar;
    }

    static StackLayout getStackLayout(final ProgressPanel panel) {
        return panel.stackLayout;
    }

    static void setTotal(final ProgressPanel panel, final long total) {
        panel.total = total;
    }

    static ProgressBar getSecondaryBar(final ProgressPanel panel) {
        return panel.secondaryBar;
    }

    static Composite getBarContainer(final ProgressPanel panel) {
        return panel.barContainer;
    }

    static void setProgressValue(final ProgressPanel panel, final int progress) {
        panel.progress = progress;
    }

    // Decodes the lookup strings.
    static {
        // Fills two slots in the same way as the other startup classes: state -1 stores slot 0 and
        // moves to state 0, which stores slot 1 and publishes the array.
        String[] result = new String[2];
        String[] target = result;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode:
        while (true) {
            int currentState = state;
            char[] buffer = encoded.toCharArray();
            int length = buffer.length;
            int pos = 0;
            boolean pending = false;
            while (true) {
                if (pending) {
                    char[] work = buffer;
                    int workPos = pos;
                    while (true) {
                        char ch = work[workPos];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 20;
                                break;
                            case 1:
                                key = 21;
                                break;
                            case 2:
                                key = 103;
                                break;
                            case 3:
                                key = 123;
                                break;
                            default:
                                key = 121;
                                break;
                        }
                        work[workPos] = (char) (ch ^ key);
                        pos++;
                        if (length != 0) {
                            break;
                        }
                        work = buffer;
                        workPos = length;
                    }
                    pending = false;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(buffer).intern();
                    switch (currentState) {
                        case 0:
                            target[index] = value;
                            lookupStrings = result;
                            break decode;
                        default:
                            target[index] = value;
                            target = result;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                pending = true;
            }
        }
    }
}
