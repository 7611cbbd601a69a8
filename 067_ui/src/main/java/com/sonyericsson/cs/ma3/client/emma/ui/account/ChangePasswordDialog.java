/*
 * Shows a dialog where the user types a new password twice, each time in a masked field with a
 * status icon and a hint tooltip beside it. Every edit to either field goes through a modify
 * listener to validateInputs. That method asks the current connection whether the new password is
 * valid, checks that the confirmation is non-empty and equal, updates both icons and tips, and
 * enables OK only when both checks pass. OK starts disabled. Pressing OK copies the new password
 * into the password field before the base class closes the dialog, so getPassword returns the
 * typed value afterwards, or an empty string if the dialog was cancelled.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.account;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Contains text fields for new password and a confirmation of new password. It
 * performs some basic checks and validation on the inputs.
 * 
 */
public class ChangePasswordDialog extends ColoredDialog {

    private Text newPasswordField;
    private Text confirmPasswordField;
    /**
     * Stays empty until okPressed copies the field text, so a cancelled dialog yields an empty
     * string from getPassword.
     */
    private String password = "";
    private Label newPasswordIcon;
    private Label confirmPasswordIcon;
    private ToolTip newPasswordTip;
    private ToolTip confirmPasswordTip;
    private Button okButton;
    /**
     * Filled once by the static initializer. Index 2 is the key for every setData call here, and
     * indexes 0 and 1 name the images for the valid and invalid states.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Runs once when the class loads, before any dialog is built, so every later lookup by
            // index finds a filled entry.
            strings[index] = decode(encoded[index]);
        }
    }

    // Reverses the string obfuscation: each character is XORed with a five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles with the character position: for example, position 7 gives 7 % 5 = 2,
            // so that character is XORed with 56.
            switch (index % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Creates a dialog to set a new user password.
     * 
     * @param parentShell
     */
    public ChangePasswordDialog(Shell parentShell) {
        super(parentShell, Messages.ChangePasswordDialog_NewPassword);
    }

    @Override
    protected void cancelPressed() {
        super.cancelPressed();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        okButton = createButtonWithData(parent, IDialogConstants.OK_ID, Messages.ChangePasswordDialog_Ok, true,
                strings[9]);
        // OK stays disabled until validateInputs finds both fields valid, so the dialog cannot be
        // confirmed with untouched fields.
        okButton.setEnabled(false);
        createButtonWithData(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false, strings[10]);
    }

    private void createConfirmRow(Composite body) {
        // Adds three cells (label, field and icon) that fill one row of the three-column grid,
        // because the grid places children in creation order.
        Label label = new Label(body, SWT.NONE);
        label.setText(Messages.ChangePasswordDialog_ConfirmPasswordLabel);
        GridData gridData = new GridData(GridData.END, GridData.CENTER, false, false);
        label.setLayoutData(gridData);
        label.setData(strings[2], strings[3]);

        confirmPasswordField = new Text(body, SWT.BORDER | SWT.PASSWORD);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        confirmPasswordField.setLayoutData(gridData);
        confirmPasswordField.setData(strings[2], strings[5]);
        // Each keystroke in the confirmation field revalidates both fields, since the match also
        // depends on the new password.
        confirmPasswordField.addModifyListener(new ConfirmModifyListener(this));
        confirmPasswordIcon = new Label(body, SWT.NONE);
        // The row starts with the invalid image because an empty confirmation never passes
        // validateInputs.
        confirmPasswordIcon.setImage(Activator.getInstance().getImage(strings[1]));
        gridData = new GridData(GridData.END, GridData.CENTER, false, false);
        confirmPasswordIcon.setLayoutData(gridData);
        confirmPasswordIcon.setData(strings[2], strings[4]);
        // The tooltip hangs on the icon and is switched on or off by updateConfirmState.
        confirmPasswordTip = new FirstHintToolTip(this, confirmPasswordIcon);
    }

    private String buildRepeatLabel() {
        StringBuilder builder = new StringBuilder();
        builder.append(Messages.ChangePasswordDialog_RepeatPassword);
        return builder.toString();
    }

    @Override
    protected Control createDialogArea(Composite parent) {

        // Use default dialog area
        Composite area = (Composite) super.createDialogArea(parent);
        // Add special components to the dialog area
        Composite body = createGridComposite(area);

        // The call order sets the row order: hint first, then the new password, then the
        // confirmation.
        createHintArea(body);
        createNewPasswordRow(body);
        createConfirmRow(body);
        return body;
    }

    private Composite createGridComposite(Composite parent) {
        Composite body = new Composite(parent, SWT.NONE);
        // Three columns of unequal width, each sized to its content, hold the label, field and
        // icon created for each row.
        GridLayout layout = new GridLayout(3, false);
        body.setLayout(layout);
        return body;
    }

    private void createHintArea(Composite body) {
        GridData gridData = new GridData(SWT.CENTER, SWT.TOP, true, true);
        // Spanning all three columns puts the hint on a row of its own above the fields.
        gridData.horizontalSpan = 3;
        Composite composite = new Composite(body, SWT.NONE);
        FillLayout layout = new FillLayout(SWT.HORIZONTAL);
        composite.setLayout(layout);
        composite.setLayoutData(gridData);
        Label msg = new Label(composite, SWT.NONE);
        msg.setText(Messages.ChangePasswordDialog_EnterNewPassword);
    }

    private void createNewPasswordRow(Composite body) {
        GridData gridData;
        Label label = new Label(body, SWT.NONE);
        label.setText(Messages.ChangePasswordDialog_NewPasswordLabel);
        gridData = new GridData(GridData.END, GridData.CENTER, false, false);
        label.setLayoutData(gridData);
        label.setData(strings[2], strings[6]);
        newPasswordField = new Text(body, SWT.BORDER | SWT.PASSWORD);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.widthHint = convertHeightInCharsToPixels(20);
        newPasswordField.setLayoutData(gridData);
        newPasswordField.setData(strings[2], strings[7]);
        // Edits here revalidate both fields, because changing the new password can make an
        // existing confirmation stop matching.
        newPasswordField.addModifyListener(new NewModifyListener(this));
        newPasswordIcon = new Label(body, SWT.NONE);
        // Starts with the invalid image, like the confirmation row, until the first validation
        // runs.
        newPasswordIcon.setImage(Activator.getInstance().getImage(strings[1]));
        gridData = new GridData(GridData.END, GridData.CENTER, false, false);
        newPasswordIcon.setLayoutData(gridData);
        newPasswordIcon.setData(strings[2], strings[8]);
        // Shown or hidden by updateNewState as the field's validity changes.
        newPasswordTip = new SecondHintToolTip(this, newPasswordIcon);
    }

    private String buildRulesText() {
        StringBuilder builder = new StringBuilder();
        builder.append(Messages.ChangePasswordDialog_PasswordRules);
        return builder.toString();
    }

    private Composite createMessageComposite(Composite body, String message) {
        Composite composite = new Composite(body, SWT.NONE);
        FillLayout layout = new FillLayout();
        // A 5-pixel margin on each side keeps the wrapping message label away from the composite's
        // edges.
        layout.marginWidth = 5;
        layout.marginHeight = 5;
        composite.setLayout(layout);
        Label messageLabel = new Label(composite, SWT.WRAP);
        messageLabel.setText(message);
        return composite;
    }

    /**
     * @return new password
     */
    public String getPassword() {
        return password;
    }

    private void validateInputs() {
        // The rule for a valid password lives in the connection reached through the UiController
        // singleton, not in this dialog.
        boolean newValid = UiController.getInstance().getConnection().isValidPassword(newPasswordField.getText());

        updateNewState(newValid);
        // The confirmation passes only when it is non-empty and equal to the new password. With
        // both fields empty the length test fails. With new "abc1" and confirmation "abc" the
        // equality test fails.
        boolean confirmValid = (confirmPasswordField.getText().length() > 0)
                && confirmPasswordField.getText().equals(newPasswordField.getText());

        updateConfirmState(confirmValid);
        // OK is enabled only when both checks pass; one valid field is not enough.
        okButton.setEnabled(newValid && confirmValid);
    }

    @Override
    protected void okPressed() {
        // The text must be read before super.okPressed, because the base class closes the dialog
        // and disposes its widgets.
        password = newPasswordField.getText();
        super.okPressed();
    }

    /**
     * A valid state hides the hint tooltip and shows the image named by strings[0]. Otherwise the
     * tooltip is armed and the image named by strings[1] is shown.
     */
    private void updateConfirmState(boolean valid) {
        if (valid) {
            confirmPasswordTip.deactivate();
            confirmPasswordIcon.setImage(Activator.getInstance().getImage(strings[0]));
            if (!RegisterUserDialog.keepOpen) {
                return;
            }
        }
        confirmPasswordTip.activate();
        confirmPasswordIcon.setImage(Activator.getInstance().getImage(strings[1]));
    }

    /**
     * Works like updateConfirmState, but for the new-password row and its own icon and tooltip.
     */
    private void updateNewState(boolean valid) {
        if (valid) {
            newPasswordTip.deactivate();
            newPasswordIcon.setImage(Activator.getInstance().getImage(strings[0]));
            if (!RegisterUserDialog.keepOpen) {
                return;
            }
        }
        newPasswordTip.activate();
        newPasswordIcon.setImage(Activator.getInstance().getImage(strings[1]));
    }

    /**
     * Package-level entry point for the modify listeners, which cannot call the private
     * validateInputs directly.
     */
    static void validate(ChangePasswordDialog dialog) {
        dialog.validateInputs();
    }

    /**
     * These static accessors let other classes in the package reach the private helpers of a given
     * dialog.
     */
    static String getRepeatLabel(ChangePasswordDialog dialog) {
        return dialog.buildRepeatLabel();
    }

    static Composite createMessageArea(ChangePasswordDialog dialog, Composite body, String message) {
        return dialog.createMessageComposite(body, message);
    }

    static String getRulesText(ChangePasswordDialog dialog) {
        return dialog.buildRulesText();
    }
}
