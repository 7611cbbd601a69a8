/*
 * Builds and runs the new-user registration form: createDialogArea lays out the legend and a
 * UserDataComposite, createButtonsForButtonBar adds Submit and Cancel, and okPressed sends the
 * collected UserInfo through a busy-indicator task and reports the outcome. Companion classes in
 * the package receive the dialog and reach its private state only through the static accessors
 * near the end. The static keepOpen flag is shared by every instance and is also written by
 * ProxyLoginDialog.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.account;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.userdata.UserDataComposite;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.RegistrationResult;
import com.sonyericsson.cs.ma3.serviceclient.data.UserInfo;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for handling the form for registering a new user.
 */
public class RegisterUserDialog extends ColoredDialog {
    
    /** Constructor. */
    public RegisterUserDialog(Shell shell, ConnectionHandler client) {
        super(shell, Messages.RegisterUserDialog_NewUserRegistration);
        this.client = client;
    }
    
    private final ConnectionHandler client;

    private UserDataComposite registrationForm;

    private Button submitButton;

    private RegistrationResult result;
    
    /**
     * Static, so a change made while one dialog is open affects okPressed in every other instance.
     */
    public static boolean keepOpen;

    /** Creates the content of the dialog. */
    protected @Override	Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);

        Label info = new Label(area, SWT.WRAP | SWT.LEFT);
        info.setText(Messages.RegisterUserDialog_FillInTheForm);
        info.setFont(JFaceResources.getFontRegistry().getBold(lookupStrings[4]));
        Composite legendFields = new Composite(area, SWT.NONE);
        GridLayout lfLayout = new GridLayout();
        lfLayout.numColumns = 2;
        legendFields.setLayout(lfLayout);
        Label astrX = new Label(legendFields, SWT.NONE);
        astrX.setImage(Activator.getInstance().getImage(lookupStrings[3]));
        Label l = new Label(legendFields, SWT.NONE);
        l.setText(Messages.RegisterUserDialog_LegendMandatory);
        registrationForm = new UserDataComposite(area, null, true, false);
        // JFace builds the dialog area before the button bar, so submitButton is still null here
        // and this call registers nothing.
        refreshSubmitEnabled();
        registrationForm.focusFirstField();

        // A new thread is started each time the area is built; it is handed this dialog, not the
        // form.
        new PasswordServiceThread(this).start();
        
        return area;
    }

    /** Creates the content of the button bar. */
    protected @Override void createButtonsForButtonBar(Composite parent) {
        submitButton = createButton(parent, IDialogConstants.OK_ID, Messages.RegisterUserDialog_Submit, true);
        // Submit stays disabled until the listener added by refreshSubmitEnabled enables it.
        submitButton.setEnabled(false);
        submitButton.setData(lookupStrings[0], lookupStrings[1]);
        Button cancelButton = createButton(parent, IDialogConstants.CANCEL_ID,
                Messages.RegisterUserDialog_Cancel, false);
        cancelButton.setData(lookupStrings[0], lookupStrings[2]);

        // This second call is the one that finds both the form and the button created and attaches
        // the listener.
        refreshSubmitEnabled();
    }

    /**
     * Adds a listener only when both widgets exist; each further call with both present adds
     * another listener, so it must run once after both are built.
     */
    private void refreshSubmitEnabled() {
    	if ( submitButton != null && registrationForm != null ) {
    	    registrationForm.addListener( new SubmitButtonUpdater(this));
    	}
    }

    @Override
    protected void okPressed() {
        UserInfo userData = registrationForm.collectUser();
        // showWhile runs the task on the calling thread and returns when it ends, so result must
        // have been stored through setResult by then, or the next line throws a
        // NullPointerException.
        BusyIndicator.showWhile(getShell().getDisplay(),
                                new ChangePasswordResultTask(this, userData));
        if (result.isSuccessful()) {
            EmmaMessageDialog.openInformation(
                    getShell(),
                    Messages.RegisterUserDialog_RegistrationSuccessfulTitle,
                    Messages.RegisterUserDialog_RegistrationSuccessfulMessage);
            close();
            // The early return is taken only when keepOpen is false; otherwise control reaches the
            // error dialog below even after a success.
            if ( !keepOpen) {
            	return;
            }
        }
        
        EmmaMessageDialog.openError(getShell(), 
                                    Messages.RegisterUserDialog_RegistrationFailedTitle, 
                                    getErrorMessage(result));
    }

    /**
     * Maps status codes to messages: 1 gives the user-name message, 4 the retry message, and a
     * code with no case, such as 3 or 6, falls to the unknown-error text. Status 0 yields null.
     */
    private String getErrorMessage(RegistrationResult result) {
        switch (result.getStatus()) {
            case 0 : return null;
            case 1: return Messages.RegisterUserDialog_UserNameAlreadyExists;
            case 2: return Messages.RegisterUserDialog_PasswordAlreadyUsed;
            case 4: return Messages.RegisterUserDialog_FailedRetry;
            case 5: return Messages.RegisterUserDialog_CommunicationError;
            default : return Messages.RegisterUserDialog_UnknownError;
        }
    }

    /**
     * These static accessors let package classes that hold the dialog read its client, form and
     * button, and store the registration result.
     */
    static ConnectionHandler getClient(RegisterUserDialog dialog) {
        return dialog.client;
    }

    static UserDataComposite getRegistrationForm(RegisterUserDialog dialog) {
        return dialog.registrationForm;
    }

    static Button getSubmitButton(RegisterUserDialog dialog) {
        return dialog.submitButton;
    }

    static void setResult(RegisterUserDialog dialog, RegistrationResult result) {
        dialog.result = result;
    }
    
    private static final String[] lookupStrings;

    // XOR-decodes the obfuscated string table.
    static {
        String[] encoded = { "", "", "", "", "" };
        String[] result = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] buffer = encoded[index].toCharArray();
            int position = 0;
            while (position < buffer.length) {
                int key;
                // The key cycles with position modulo 5; for example, the character at position 7
                // uses case 2 and is XORed with 91.
                switch (position % 5) {
                    case 0:
                        key = 43;
                        break;
                    case 1:
                        key = 67;
                        break;
                    case 2:
                        key = 91;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 77;
                        break;
                }
                buffer[position] = (char) (buffer[position] ^ key);
                position++;
            }
            // Interned so each table entry is the same String instance as any equal literal.
            result[index] = new String(buffer).intern();
        }
        lookupStrings = result;
    }
}
