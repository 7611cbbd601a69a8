/*
 * Shows a modal prompt with a localized title, a caption above the caller's message, a six-column
 * password field, and Confirm and Cancel buttons. The whole layout is built in the private
 * constructor, and create gives it the client window's frame as owner. The button listeners, and a
 * key listener on the field, call back through the static invokeConfirm and invokeCancel hooks.
 * These set return code 1 or 2 and hide the dialog, which ends the blocking modal show. Afterwards
 * the caller reads the return code and getPassword.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.resources.ImageLoader;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import static com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow.region;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;

/**
 * A modal dialog with a message and a password text field.
 */
public class PasswordDialog
    extends BaseDialog {

    /**
     * Shared by every instance and used by create, confirm and cancel.
     */
    private static Logger2 log = Log.getDefaultLogger();

    private static final long serialVersionUID = 1L;
    // Fields

    private JPasswordField passwordField;

    /**
     * Create a new password dialog.
     * @param message Message to display along the input field.
     * @return A new password dialog instance.
     */
    public static PasswordDialog create(final String message) {
        // Always owned by the client window's frame, unlike the other dialogs, which may create
        // their own frame.
        log.logDebug(lookupStrings[0]);
        PasswordDialog dialog = new PasswordDialog(
            ClientWindow.getInstance().getFrame(),
            message);
        dialog.centerOnScreen();
        return dialog;
    }

    /**
     * All components are created and packed here, so show only has to position the dialog.
     */
    private PasswordDialog(final Frame parent,
                           final String message) {
        super(parent);
        super.setModal(true);

        // The title, caption and button texts all go through the client window's Localizer; only
        // the message parameter is shown as given.
        Localizer localizer = ClientWindow.getInstance().getLocalizer();
        super.setTitle(localizer.getText(lookupStrings[4]));

        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel content = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
        // A single column with as many rows as needed, so the localized caption sits directly
        // above the message.
        JPanel labels = new JPanel(new GridLayout(0, 1));
        labels.add(new JLabel(localizer.getText(lookupStrings[3])));
        labels.add(new JLabel(message));
        content.add(labels);
        // The 6 sets the field's preferred width in columns, not a limit on how many characters
        // can be typed.
        passwordField = new JPasswordField(6);
        content.add(passwordField);
        mainPanel.add(region(lookupStrings[6]), content);

        // One row of equal-width buttons with a 10-pixel gap. The FlowLayout wrapper centres the
        // row at its preferred size instead of stretching it.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 10, 0));
        JButton confirmButton = new JButton(localizer.getText(lookupStrings[5]));
        confirmButton.addActionListener(new PasswordConfirmListener(this));
        buttonPanel.add(confirmButton);
        JButton cancelButton = new JButton(localizer.getText(lookupStrings[2]));
        cancelButton.addActionListener(new PasswordCancelListener(this));
        buttonPanel.add(cancelButton);

        JPanel buttonWrapper = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonWrapper.add(buttonPanel);
        mainPanel.add(region(lookupStrings[1]), buttonWrapper);

        mainPanel.setBorder(BorderFactory.createEmptyBorder(50, 20, 15, 20));
        mainPanel.setBackground(Color.WHITE);
        content.setBackground(Color.WHITE);
        labels.setBackground(Color.WHITE);
        buttonPanel.setBackground(Color.WHITE);
        buttonWrapper.setBackground(Color.WHITE);
        getContentPane().add(mainPanel);
        pack();
        // Key events on the field go to a PasswordKeyListener that holds this dialog.
        passwordField.addKeyListener(new PasswordKeyListener(this));
    }

    /**
     * Return code 1 marks a confirm. hide ends the modal show, so the caller continues right after
     * its show call.
     */
    private void confirm() {
        log.logDebug(lookupStrings[7], ImageLoader.load(lookupStrings[8]));
        setReturnCode(1);
        hide();
    }

    private void cancel() {
        // Return code 2 marks a cancel; the field keeps whatever was typed, so the caller should
        // check the return code before using getPassword.
        log.logDebug(lookupStrings[7], ImageLoader.load(lookupStrings[9]));
        setReturnCode(2);
        hide();
    }

    /**
     * Get the entered password.
     * @return The entered password.
     */
    public String getPassword() {
        // Copies the field's characters into a new String, and this still works after the dialog
        // is hidden because the field keeps its text.
        return new String(passwordField.getPassword());
    }

    /**
     * Centres again on each show, because the dialog's size is fixed by the pack in the
     * constructor.
     */
    @Override
    public void show() {
        centerOnScreen();
        super.show();
    }

    /**
     * Static package-level hooks let the listener classes reach the private confirm and cancel
     * methods.
     */
    static void invokeConfirm(final PasswordDialog passworddialog) {
        passworddialog.confirm();
    }

    static void invokeCancel(final PasswordDialog passworddialog) {
        passworddialog.cancel();
    }

    private static final String[] lookupStrings;

    static {
        // Each character is XORed with the key for its position modulo 5 (68, 106, 8, 80, 15 in
        // turn), and each result is interned.
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        String[] as = new String[encoded.length];
        for (int j = 0; j < encoded.length; j++) {
            char[] ac = encoded[j].toCharArray();
            int k = 0;
            while (k < ac.length) {
                char c = ac[k];
                byte byte0;
                switch (k % 5) {
                    case 0:
                        byte0 = 68;
                        break;

                    case 1:
                        byte0 = 106;
                        break;

                    case 2:
                        byte0 = 8;
                        break;

                    case 3:
                        byte0 = 80;
                        break;

                    default:
                        byte0 = 15;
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
