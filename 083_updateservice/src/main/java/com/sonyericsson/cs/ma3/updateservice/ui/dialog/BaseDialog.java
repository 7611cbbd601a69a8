package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A dialog shown on the glass pane of the wizard's window: a titled panel with the contents that the subclass
 * builds and an OK button (and a cancel button when it is given a label). The thread that showed it waits in
 * {@link #awaitResult()} until a button {@link #finish(UpdateResult) finishes} it.
 */
public abstract class BaseDialog {

    private final String title;

    private final String okLabel;

    private final String cancelLabel;

    protected JButton okButton;

    protected JButton cancelButton;

    private JComponent component;

    private CountDownLatch done = new CountDownLatch(1);

    private volatile UpdateResult result = UpdateResult.Cancel;

    protected BaseDialog(final String title, final String okLabel) {
        this(title, okLabel, null);
    }

    protected BaseDialog(final String title, final String okLabel, final String cancelLabel) {
        this.title = title;
        this.okLabel = okLabel;
        this.cancelLabel = cancelLabel;
    }

    /**
     * Fills the dialog's contents.
     *
     * @param contents the panel above the buttons
     */
    protected abstract void buildContent(JComponent contents);

    /**
     * Sets the size of the contents; by default their preferred size is kept.
     *
     * @param contents the panel above the buttons
     */
    protected void configureSize(final JComponent contents) {
    }

    /**
     * @return the dialog's panel, built on first use
     */
    public JComponent getComponent() {
        if (component == null) {
            final JPanel root = new JPanel(new BorderLayout());
            root.setBackground(ColorScheme.DIALOG_BACKGROUND);
            root.setBorder(new DialogBorder(title));
            final JPanel contents = new JPanel();
            contents.setOpaque(false);
            buildContent(contents);
            configureSize(contents);
            root.add(contents, BorderLayout.CENTER);
            final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.setOpaque(false);
            okButton = new JButton(okLabel);
            okButton.addActionListener(new OkListener(this));
            buttons.add(okButton);
            if (cancelLabel != null) {
                cancelButton = new JButton(cancelLabel);
                cancelButton.addActionListener(new CancelListener(this));
                buttons.add(cancelButton);
            }
            root.add(buttons, BorderLayout.SOUTH);
            component = root;
        }
        return component;
    }

    /**
     * Makes the dialog ready to be shown: no answer yet.
     */
    public void prepare() {
        done = new CountDownLatch(1);
        result = UpdateResult.Cancel;
    }

    /**
     * Called once the dialog is shown: puts the focus on its first control.
     */
    public void onSubmitted() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                requestInitialFocus();
            }
        });
    }

    /**
     * Puts the focus on the OK button.
     */
    public void requestInitialFocus() {
        if (okButton != null) {
            okButton.requestFocusInWindow();
        }
    }

    /**
     * Ends the dialog with the given answer.
     *
     * @param answer the button that closed the dialog
     */
    public void finish(final UpdateResult answer) {
        result = answer;
        done.countDown();
    }

    /**
     * Blocks until the dialog is finished.
     *
     * @return the answer, {@link UpdateResult#Cancel} if the wait is interrupted
     */
    public UpdateResult awaitResult() {
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return UpdateResult.Cancel;
        }
        return result;
    }
}
