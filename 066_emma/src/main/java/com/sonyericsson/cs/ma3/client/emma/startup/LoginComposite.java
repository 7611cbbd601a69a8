/*
 * Builds the login panel of the startup window as an SWT composite laid out in a three-column
 * grid, and reports what the user enters back to a StartupCallback. The constructor reads the
 * current server id, sets the grid and error colour, then createControls adds every widget in grid
 * order and wires listener objects that are handed this composite. Those listener classes reach
 * the private widgets and the callback through the static package-level accessors, so setListener
 * has to be called before any event can fire. While a login runs, setLoginEnabled(false) disables
 * the inputs and animates an image, and showMessage hands text to the UI thread. Several widgets
 * are tagged through setData with values from a static string table built when the class loads.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.ImageAnimator;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreServices;
import com.sonyericsson.cs.ma3.serviceclient.core.info.ClientInfo;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Bordered composite whose direct children fill a three-column grid row by row, so the order of
 * the create calls decides where each widget sits.
 */
class LoginComposite extends Composite {

    private static Logger log = LoggerFactory.getLogger();
    private Button guestLoginButton;
    private Text userNameField;
    private Text passwordField;
    private Button loginButton;
    private Button cancelButton;
    private ImageAnimator imageAnimator;
    private Label imageLabel;
    private Label errorLabel;
    private Composite buttonPanel;
    private Color errorColor;
    private Link registrationLink;
    private Link passwordLink;
    private Link settingsLink;
    /**
     * Null until setListener is called; the close handler and the listener objects read it without
     * a null check.
     */
    private StartupCallback listener;
    /**
     * A null id leaves the guest checkbox out, and isGuestLogin then reports false.
     */
    private String serverId;

    public LoginComposite(Shell parent) {
        super(parent, SWT.BORDER);
        // Read before createControls, which uses it to decide whether the guest checkbox is built.
        serverId = CoreServices.serverSettings.getCurrent().getId();

        setLayout(new GridLayout(3, false));

        // Created before createControls because createErrorLabel applies it as the error label's
        // foreground.
        errorColor = new Color(Display.getCurrent(), new RGB(255, 0, 20));

        createControls();
    }

    /**
     * Returns false instead of touching a disposed field, since SWT throws when a disposed widget
     * is used.
     */
    public boolean setFocus() {
        // SWT moves the focus here while the window is disposed, after the name field is gone
        return !userNameField.isDisposed() && userNameField.setFocus();
    }

    public void stopImage() {
        imageAnimator.stop();
    }

    public void setListener(StartupCallback listener) {
        this.listener = listener;
    }

    /**
     * Each label takes one column and each text field spans two, so label and field share a row;
     * full-width items span three.
     */
    private void createControls() {
        createTopSpacer();
        createErrorLabel();

        // Only servers with an id get the guest checkbox; otherwise guestLoginButton stays null.
        if (serverId != null) {
            createGuestLoginButton();
        }

        createUserNameLabel();
        createUserNameField();
        createPasswordLabel();
        createPasswordField();
        createRegistrationLink();
        createPasswordLink();
        createSettingsLink();
        createSpacer();
        // Must run before createLoginButton and createCancelButton, which use buttonPanel as their
        // parent.
        createButtonPanel();
        createLoginButton();
        createCancelButton();
        createVersionLabel();

        // add listeners:

        loginButton.addSelectionListener(new ConnectSelectionListener(this));
        // Every listener object gets this composite and reaches the widgets it needs through the
        // static accessors below.
        cancelButton.addSelectionListener(new CancelSelectionListener(this));

        registrationLink.addListener(SWT.Selection, new RetryListener(this));
        passwordLink.addListener(SWT.Selection, new CancelListener(this));
        settingsLink.addListener(SWT.Selection, new ExitListener(this));
        // the window manager's close ends the program as the Cancel button does
        getShell().addListener(SWT.Close, event -> listener.onOpenSettings());

        // Null when the checkbox was never built because the server had no id.
        if (guestLoginButton != null) {
            guestLoginButton.addListener(SWT.Selection, new AutoLoginToggleListener(this));
        }

    }

    private void createButtonPanel() {
        buttonPanel = new Composite(this, SWT.NONE);
        // Two equal-width columns, one for Login and one for Cancel.
        GridLayout baseButtonLayout = new GridLayout(2, true);
        buttonPanel.setLayout(baseButtonLayout);
        GridData gridData = new GridData(SWT.NONE, SWT.NONE, true, false);
        // The panel spans all three columns and is pushed 140 pixels right and 30 down from its
        // cell.
        gridData.horizontalIndent = 140;
        gridData.verticalIndent = 30;
        gridData.horizontalSpan = 3;
        buttonPanel.setLayoutData(gridData);

    }

    private void createCancelButton() {

        cancelButton = new Button(buttonPanel, SWT.PUSH);
        cancelButton.setText(Messages.LoginUIComposite_Cancel);
        GridData gridData = new GridData(SWT.NONE, SWT.NONE, true, false);
        gridData.widthHint = 100;
        cancelButton.setLayoutData(gridData);

        // Every tagged widget uses the same key, strings[1], with its own value from the table.
        cancelButton.setData(strings[1], strings[10]);

    }

    private void createLoginButton() {
        loginButton = new Button(buttonPanel, SWT.PUSH);
        loginButton.setText(Messages.LoginUIComposite_Login);
        // Makes Enter in the shell press Login.
        getShell().setDefaultButton(loginButton);
        GridData gridData = new GridData(SWT.NONE, SWT.NONE, true, false);
        gridData.widthHint = 100;
        loginButton.setLayoutData(gridData);

        loginButton.setData(strings[1], strings[2]);

    }

    private void createSpacer() {
        Label spacer = new Label(this, SWT.NONE);
        // Hidden, but it still takes a full row and adds vertical space between the links and the
        // buttons.
        spacer.setVisible(false);
        GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
        gridData.horizontalSpan = 3;
        spacer.setLayoutData(gridData);
    }

    private void createPasswordField() {
        // SWT.PASSWORD masks the typed characters; getPassword still returns the plain text.
        passwordField = new Text(this, SWT.PASSWORD | SWT.BORDER);
        GridData gridData1 = new GridData(SWT.NONE, SWT.NONE, false, false);
        gridData1.widthHint = 175;
        gridData1.horizontalSpan = 2;
        passwordField.setLayoutData(gridData1);

        passwordField.setData(strings[1], strings[14]);

    }

    private void createPasswordLabel() {
        Label passwordLabel = new Label(this, SWT.NONE);
        passwordLabel.setText(Messages.LoginUIComposite_Password);
        GridData gridData1 = new GridData();
        // The 120-pixel indent lines this label up with the user name label, the guest checkbox
        // and the three links.
        gridData1.horizontalIndent = 120;
        passwordLabel.setLayoutData(gridData1);

        passwordLabel.setData(strings[1], strings[0]);

    }

    private void createGuestLoginButton() {
        guestLoginButton = new Button(this, SWT.CHECK);
        guestLoginButton.setText(Messages.LoginUIComposite_GuestLogin);
        GridData gridData = new GridData(SWT.NONE, SWT.NONE, false, false);
        gridData.horizontalIndent = 120;
        gridData.horizontalSpan = 3;
        guestLoginButton.setLayoutData(gridData);

        guestLoginButton.setData(strings[1], strings[3]);

    }

    private void createUserNameField() {
        userNameField = new Text(this, SWT.NONE | SWT.BORDER);
        GridData gridData1 = new GridData(SWT.NONE, SWT.NONE, false, false);
        gridData1.widthHint = 175;
        gridData1.horizontalSpan = 2;
        userNameField.setLayoutData(gridData1);

        userNameField.setData(strings[1], strings[9]);

    }

    private void createUserNameLabel() {
        Label userNameLabel = new Label(this, SWT.NONE);
        userNameLabel.setText(Messages.LoginUIComposite_UserName);
        GridData gridData = new GridData();
        gridData.horizontalIndent = 120;
        userNameLabel.setLayoutData(gridData);

        userNameLabel.setData(strings[1], strings[7]);

    }

    private void createTopSpacer() {
        Composite spacer = new Composite(this, SWT.NONE);
        // Grabs spare vertical space, so extra height goes above the form and pushes it down.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.horizontalSpan = 3;
        spacer.setLayoutData(gridData);
    }

    private void createVersionLabel() {
        Label versionLabe = new Label(this, SWT.NONE);
        String version = ClientInfo.getInstance().getVersion();
        // A null version falls back to a blank suffix, so the label still shows its message
        // prefix.
        if (version == null) {
            version = "";
        }

        versionLabe.setText(Messages.LoginUIComposite_Version + version);
        versionLabe.setEnabled(false);
        versionLabe.setVisible(true);
        GridData gridData1 = new GridData(SWT.FILL, SWT.NONE, true, false);
        // Spans two columns, leaving the third for the image label added below, so both share the
        // bottom row.
        gridData1.horizontalSpan = 2;
        versionLabe.setLayoutData(gridData1);

        ImageDescriptor descriptor = Activator.getImageDescriptor(strings[8]);
        // the busy image's name is a blank hidden string and names no image: the label stays empty then
        Image logoImage = null;
        // Without a descriptor the label gets a null image and shows nothing until the animator
        // draws.
        if (descriptor != null) {
            logoImage = new Image(getDisplay(), descriptor.getImageData());
            logoImage.getBounds();
        }
        imageLabel = new Label(this, SWT.NONE);
        // Stays hidden until setLoginEnabled(false) shows it.
        imageLabel.setVisible(false);
        imageLabel.setImage(logoImage);
        imageLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        Path path = new Path(strings[8]);
        // The same resource name used for the static image is looked up in the bundle, and the
        // resulting URL drives the animator.
        URL url = FileLocator.find(Activator.getInstance().getBundle(), path, null);
        imageAnimator = new ImageAnimator(imageLabel, url);
    }

    private void createErrorLabel() {

        errorLabel = new Label(this, SWT.NONE);
        errorLabel.setForeground(errorColor);
        GridData gridData1 = new GridData();
        gridData1.horizontalIndent = 180;
        gridData1.horizontalSpan = 3;
        errorLabel.setLayoutData(gridData1);

        errorLabel.setData(strings[1], strings[11]);

        // The error label starts hidden; other code shows it through setErrorVisible after setting
        // its text.
        setErrorVisible(false);
    }

    private void createRegistrationLink() {

        registrationLink = new Link(this, SWT.NONE);
        // The link text is the message wrapped between two entries of the string table.
        registrationLink.setText(strings[5] + Messages.LoginUIComposite_NewUserRegistration + strings[4]);
        GridData gridData1 = new GridData();
        gridData1.horizontalIndent = 120;
        gridData1.horizontalSpan = 3;
        registrationLink.setLayoutData(gridData1);

        registrationLink.setData(strings[1], strings[6]);

    }

    private void createPasswordLink() {

        passwordLink = new Link(this, SWT.NONE);
        passwordLink.setText(strings[5] + Messages.LoginUIComposite_GetNewPassword + strings[4]);
        GridData gridData1 = new GridData();
        gridData1.horizontalIndent = 120;
        gridData1.horizontalSpan = 3;
        passwordLink.setLayoutData(gridData1);

        passwordLink.setData(strings[1], strings[12]);

    }

    private void createSettingsLink() {

        settingsLink = new Link(this, SWT.NONE);
        settingsLink.setText(strings[5] + Messages.LoginUIComposite_Settings + strings[4]);
        GridData gridData1 = new GridData();
        gridData1.horizontalIndent = 120;
        gridData1.horizontalSpan = 3;
        settingsLink.setLayoutData(gridData1);

        settingsLink.setData(strings[1], strings[13]);

    }

    public void showMessage(String message) {
        // syncExec runs the task on the UI thread and blocks the caller until it finishes, so this
        // can be called from a background thread.
        getDisplay().syncExec(new ShowMessageTask(this, message));
    }

    public String getUserName() {
        return userNameField.getText();
    }

    public String getPassword() {
        return passwordField.getText();
    }

    public boolean isGuestLogin() {
        // With no checkbox, guest login is never reported.
        if (guestLoginButton == null) {
            return false;
        }
        return guestLoginButton.getSelection();
    }

    void setErrorVisible(boolean visible) {
        errorLabel.setVisible(visible);
    }

    void setLoginEnabled(boolean enabled) {
        // Going busy shows and starts the image; an IOException from the animator is only logged,
        // and the controls are still disabled.
        if (!enabled) {

            imageLabel.setVisible(true);

            try {
                imageAnimator.start();
            } catch (IOException e) {
                log.error(e.getMessage());
                e.printStackTrace();
            }
        } else {
            imageAnimator.stop();
            imageLabel.setVisible(false);
        }

        // Cancel and the guest checkbox are left as they are; only Login, the links and the two
        // text fields change.
        loginButton.setEnabled(enabled);
        registrationLink.setEnabled(enabled);
        passwordLink.setEnabled(enabled);
        settingsLink.setEnabled(enabled);
        userNameField.setEnabled(enabled);
        passwordField.setEnabled(enabled);

        userNameField.setFocus();
    }

    /**
     * Package-level accessors that let classes in this package read the private fields of a given
     * instance.
     */
    static StartupCallback getListener(LoginComposite param0) {
        return param0.listener;
    }

    static Button getGuestLoginButton(LoginComposite param0) {
        return param0.guestLoginButton;
    }

    static Text getUserNameField(LoginComposite param0) {
        return param0.userNameField;
    }

    static Text getPasswordField(LoginComposite param0) {
        return param0.passwordField;
    }

    static Label getErrorLabel(LoginComposite param0) {
        return param0.errorLabel;
    }

    /**
     * Filled by the static initializer when the class loads, so it is ready before any constructor
     * uses it.
     */
    private static final String[] strings;

    static {
        String[] encoded = new String[] {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", ""
        };
        strings = new String[encoded.length];
        // Each entry is passed through decode, keeping the same index.
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // Reverses the XOR obfuscation applied to the literals above.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key repeats every five characters, in the order 102, 20, 65, 50, 125; for
            // example the character at index 7 has 7 % 5 = 2 and is combined with 65.
            switch (index % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

}
