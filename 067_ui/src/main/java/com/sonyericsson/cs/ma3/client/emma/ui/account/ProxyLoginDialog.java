package com.sonyericsson.cs.ma3.client.emma.ui.account;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Modal dialog displayed when there is a need for the user to enter the proxy login and password.
 */
public class ProxyLoginDialog extends ColoredDialog {

    /** Constructor. */
    public ProxyLoginDialog(Shell shell) {
        super(shell, Messages.ProxyLoginDialog_ProxyAuthentication);
    }

    private Text userNameField;

    private Text passwordField;

    private String userName;

    private String password;

    /**
     * Creates the dialog's contents.
     * 
     * @param parent
     *          The parent composite to contain the dialog area.
     *          
     * @return The dialog area control.
     */
    protected @Override Control createDialogArea(Composite parent) {
        boolean keepOpenBefore = RegisterUserDialog.keepOpen;
        Composite composite = (Composite) super.createDialogArea(parent);

        Composite panelComposite = new Composite(composite, SWT.NONE);
        panelComposite.setLayout(new GridLayout(2, false));

        // User name
        Label userNameLabel = new Label(panelComposite, SWT.NONE);
        userNameLabel.setText(Messages.ProxyLoginDialog_UserName);
        userNameLabel.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false));
        userNameField = new Text(panelComposite, SWT.BORDER);

        GridData uNameLayoutData = new GridData(GridData.FILL, GridData.FILL, true, false);
        uNameLayoutData.widthHint = convertHeightInCharsToPixels(20);
        userNameField.setLayoutData(uNameLayoutData);
        userNameField.setData(lookupStrings[0], lookupStrings[1]);

        // Password
        Label passwordLabel = new Label(panelComposite, SWT.NONE);
        passwordLabel.setText(Messages.ProxyLoginDialog_PasswordLabel);
        passwordLabel.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false));
        passwordField = new Text(panelComposite, SWT.BORDER | SWT.PASSWORD);
        passwordField.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
        passwordField.setData(lookupStrings[0], lookupStrings[2]);

        userNameField.setText(userName == null ? "" : userName);//$NON-NLS-1$
        passwordField.setText(password == null ? "" : password);//$NON-NLS-1$
        if (counter != 0) {
            RegisterUserDialog.keepOpen = !keepOpenBefore;
        }
        return panelComposite;
    }

    /** @return The entered password. */
    public String getPassword() {
        return password;
    }

    /** @return The entered user name. */
    public String getUserName() {
        return userName;
    }

    /**
     * This method is called when the 'ok' button in the dialog has been pressed. If the user and
     * password fields are valid, the normal 'okPressed' procedure is executed. If they are not, the
     * dialog is kept open and an error message is displayed.
     */
    @Override
    protected void okPressed() {
        userName = userNameField.getText();
        password = passwordField.getText();

        if (userName.trim().length() == 0 || password.trim().length() == 0) {
            EmmaMessageDialog.openError(getShell(), Messages.ProxyLoginDialog_InvalidLoginTitle,
                                        Messages.ProxyLoginDialog_InvalidLoginMessage);
        } else {
            super.okPressed();
        }
    }

    private static final String[] lookupStrings;

    // XOR-decodes the obfuscated string table.
    static {
        String[] encoded = { "", "", "" };
        String[] result = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] buffer = encoded[index].toCharArray();
            int position = 0;
            while (position < buffer.length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 22;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 71;
                        break;
                    default:
                        key = 74;
                        break;
                }
                buffer[position] = (char) (buffer[position] ^ key);
                position++;
            }
            result[index] = new String(buffer).intern();
        }
        lookupStrings = result;
    }
}
