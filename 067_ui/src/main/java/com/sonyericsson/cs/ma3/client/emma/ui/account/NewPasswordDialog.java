/*
 * Asks for a user name and an e-mail address and submits them to an AccountManager to request a
 * new password. One modify listener on both fields calls updateButtons, which checks each field,
 * swaps that row's icon, and enables submit only when both pass. On submit, okPressed runs
 * NewPasswordSubmitTask, which calls requestNewPassword and stores the response through setResult.
 * okPressed then reads that response and shows a confirmation or an error, depending also on
 * whether the service reports attempts left.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.account;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.serviceclient.core.AccountManager;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Image;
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
 * Dialog containing the username and e-mail text fields for requesting a new
 * password
 * 
 */
public class NewPasswordDialog extends ColoredDialog {

    /**
     * Used as the parent of the message dialogs that okPressed opens.
     */
    private final Shell parent;
    private final AccountManager service;

    private Text userNameField;
    private Text emailField;
    private Label userNameIcon;
    private Label emailIcon;
    private Button submitButton;
    /**
     * Both images are loaded once in the constructor and shared by the two rows.
     */
    private final Image validIcon;
    private final Image invalidIcon;
    private final com.sonyericsson.cs.ma3.common.validation.UserNameValidator generator;
    /**
     * Set by NewPasswordSubmitTask through setResult; null until the first submit.
     */
    private com.sonyericsson.cs.ma3.serviceclient.core.password.NewPasswordResponse request;
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // Reverses the string obfuscation: each character is XORed with a five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Same cycling scheme as in ChangePasswordDialog but with different keys: for example,
            // position 3 here is XORed with 86.
            switch (index % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a dialog
     * 
     * @param parentShell
     *            the parent shell of the dialog
     * @param service
     *            Object to perform service requests
     */
    public NewPasswordDialog(Shell parentShell, AccountManager service) {
        super(parentShell, Messages.NewPasswordDialog_NewPassword);
        this.parent = parentShell;
        this.service = service;
        // The static initializer has already run by the time the constructor does, so strings is
        // filled here.
        this.validIcon = Activator.getInstance().getImage(strings[0]);
        this.invalidIcon = Activator.getInstance().getImage(strings[1]);
        this.generator = new com.sonyericsson.cs.ma3.common.validation.UserNameValidator();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        submitButton = createButton(parent, IDialogConstants.OK_ID, Messages.NewPasswordDialog_Submit, true);
        // Submit stays disabled until updateButtons finds both fields valid.
        submitButton.setEnabled(false);
        // strings[3] serves as the data key for the buttons and the text fields alike.
        submitButton.setData(strings[3], strings[7]);
        Button cancelButton = createButton(parent, IDialogConstants.CANCEL_ID, Messages.NewPasswordDialog_Cancel,
                false);
        cancelButton.setData(strings[3], strings[6]);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        boolean cancel = RegisterUserDialog.keepOpen;
        // Use default dialog area
        Composite composite = (Composite) super.createDialogArea(parent);
        // Three columns per row: label, text field and status icon.
        GridLayout layout = new GridLayout(3, false);
        composite.setLayout(layout);

        layout.marginLeft = 20;
        layout.marginRight = 20;
        layout.marginBottom = 30;

        Composite topComposite = new Composite(composite, SWT.NONE);
        FillLayout topLayout = new FillLayout();
        topLayout.marginHeight = 10;
        topComposite.setLayout(topLayout);
        GridData gridData = new GridData();
        // The header spans all three columns, so it sits alone on the first row.
        gridData.horizontalSpan = 3;
        topComposite.setLayoutData(gridData);
        String text = Messages.NewPasswordDialog_EnterUsernameEmailAndPassword;
        Label label = new Label(topComposite, SWT.WRAP);
        label.setText(text);
        label.setFont(JFaceResources.getFontRegistry().getBold(strings[4]));
        Label userNameLabel = new Label(composite, SWT.NONE);
        userNameLabel.setText(Messages.NewPasswordDialog_UserName);
        userNameField = new Text(composite, SWT.BORDER);
        // Width hint of 200 pixels, with -1 (the SWT default) for the height.
        gridData = new GridData(200, -1);
        userNameField.setLayoutData(gridData);
        userNameField.setData(strings[3], strings[2]);
        userNameIcon = new Label(composite, SWT.NONE);
        // Both rows start with the invalid image, and only updateButtons changes it once the user
        // types.
        userNameIcon.setImage(invalidIcon);
        Label emailLabel = new Label(composite, SWT.NONE);
        emailLabel.setText(Messages.NewPasswordDialog_Email);

        emailField = new Text(composite, SWT.BORDER);
        emailField.setLayoutData(gridData);
        emailField.setData(strings[3], strings[5]);
        emailIcon = new Label(composite, SWT.NONE);
        emailIcon.setImage(invalidIcon);
        // A single listener serves both fields, since any edit re-checks both.
        NewPasswordModifyListener modifyListener = new NewPasswordModifyListener(this);

        userNameField.addModifyListener(modifyListener);
        emailField.addModifyListener(modifyListener);

        if (cancel) {
            ColoredDialog.counter++;
        }

        return composite;
    }

    private String getErrorMessage(com.sonyericsson.cs.ma3.serviceclient.core.password.NewPasswordResponse response) {
        // Maps the response status to a message: 0 gives null and 1 to 3 give specific texts. Any
        // other status, such as 7, falls out of the switch to the generic try-again text.
        switch (response.getStatus()) {
            case 0:
                return null;
            case 1:
                return Messages.NewPasswordDialog_InvalidNameOrEmail;
            case 2:
                return Messages.NewPasswordDialog_GeneralError;
            case 3:
                return Messages.NewPasswordDialog_ServerError;
        }
        return Messages.NewPasswordDialog_ErrorPleaseTryAgain;
    }

    @Override
    protected void okPressed() {
        boolean chosen = RegisterUserDialog.keepOpen;
        String userName = userNameField.getText();
        String email = emailField.getText();
        // BusyIndicator.showWhile runs the task on this thread while showing a busy cursor, so
        // request holds the fresh response when the next line reads it.
        BusyIndicator.showWhile(getShell().getDisplay(), new NewPasswordSubmitTask(this, userName, email));

        // On success the user is told the new password was requested, and the dialog closes.
        if (request.isSuccessful()) {
            EmmaMessageDialog.openInformation(parent, Messages.NewPasswordDialog_NewPasswordRequestedTitle,
                    Messages.NewPasswordDialog_NewPasswordRequestedMessage);

            close();
            if (!chosen) {
                return;
            }
        }
        // With attempts left, the error text comes from the response status. While
        // RegisterUserDialog.keepOpen is false, the method then returns with the dialog still open
        // for another try.
        if (service.hasAttemptsLeft()) {
            EmmaMessageDialog.openError(parent, Messages.NewPasswordDialog_NewPasswordRequestFailed,
                    getErrorMessage(request));

            if (!chosen) {
                return;
            }
        }
        // Reached when no attempts are left: the user is told of too many failed attempts and the
        // dialog closes.
        EmmaMessageDialog.openError(parent, Messages.NewPasswordDialog_NewPasswordRequestFailed,
                Messages.NewPasswordDialog_TooManyFailedAttempts);
        close();
    }

    private void updateButtons() {
        // The name goes to the validator with 4 passed alongside the text, and the address goes to
        // EmailValidator. If either fails, that row shows the invalid image and submit stays
        // disabled even when the other passes.
        boolean userNameOk = generator.isValid(4, userNameField.getText());
        userNameIcon.setImage(userNameOk ? validIcon : invalidIcon);

        boolean emailOk = com.sonyericsson.cs.ma3.common.validation.EmailValidator.isValidAddress(emailField.getText());
        emailIcon.setImage(emailOk ? validIcon : invalidIcon);

        submitButton.setEnabled(userNameOk && emailOk);
    }

    /**
     * These static accessors let the listener and the submit task in this package reach the
     * dialog's private state.
     */
    static void refreshButtons(NewPasswordDialog dialog) {
        dialog.updateButtons();
    }

    static AccountManager getService(NewPasswordDialog dialog) {
        return dialog.service;
    }

    static void setResult(NewPasswordDialog dialog,
            com.sonyericsson.cs.ma3.serviceclient.core.password.NewPasswordResponse response) {
        dialog.request = response;
    }
}
