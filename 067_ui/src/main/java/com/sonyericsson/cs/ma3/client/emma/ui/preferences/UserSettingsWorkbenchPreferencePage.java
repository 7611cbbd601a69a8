/*
 * Preference page for viewing and editing the user's account. When the connection is online, it
 * builds a mandatory-field legend and a settings panel, then starts StatusLoader to fill the panel
 * off the UI thread. When offline, it shows only a notice. The panel reports validity through
 * userDataValidityChange, which posts ValidityUpdater to refresh the message and OK state.
 * performOk sends modified data through AccountFetcher under a busy indicator and turns the
 * result's error code into a message. Package-level static accessors let these helper classes read
 * and write the page's private state.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences;

import com.sonyericsson.cs.common.annotations.ComponentAnnotation;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.userdata.UserDataComposite;
import com.sonyericsson.cs.ma3.client.emma.ui.userdata.UserDataValidityListener;
import com.sonyericsson.cs.ma3.serviceclient.data.UserInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.result.AccountUpdateResult;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ClientSettings;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

@ComponentAnnotation
public class UserSettingsWorkbenchPreferencePage
        extends PreferencePage
        implements IWorkbenchPreferencePage, UserDataValidityListener {

    /**
     * Null when the page was built offline; setOfflineMessage and performOk check for this.
     */
    private UserDataComposite settingsPanel;

    private Composite rootComposite;

    private Composite contentComposite;

    /**
     * dataValid mirrors the panel's last validity report. hasAccount is written by StatusLoader
     * from its own thread.
     */
    private boolean dataValid, hasAccount;

    /**
     * Written by AccountFetcher during performOk and read right after it returns.
     */
    private AccountUpdateResult lastResult;

    /**
     * Read from client settings only by the no-argument constructor; the titled constructors leave
     * it false.
     */
    private boolean offlineAllowed;

    public static boolean testMode;

    /**
     * Key for the legend image, built by the static initializer.
     */
    private static final String imageKey;

    /**
     * Constructor.
     */
    public UserSettingsWorkbenchPreferencePage() {
        dataValid = false;
        hasAccount = false;
        lastResult = null;
        offlineAllowed = ClientSettings.getInstance().isOfflineAllowed();
    }

    /**
     * Constructor with title.
     * @param title The title.
     */
    public UserSettingsWorkbenchPreferencePage(String title) {
        super(title);
    }

    /**
     * Constructor with title and image.
     * @param title The title.
     * @param image The image.
     */
    public UserSettingsWorkbenchPreferencePage(String title, ImageDescriptor image) {
        super(title, image);
    }

    /**
     * @see org.eclipse.jface.preference.PreferencePage
     *  #createContents(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createContents(Composite parent) {

        ConnectionHandler ch = UiController.getInstance().getConnection();
        if (ch.getMonitor().isOnline()) {

            rootComposite = new Composite(parent, SWT.NONE);
            rootComposite.setLayout(new GridLayout());

            contentComposite = new Composite(rootComposite, SWT.NONE);
            GridLayout glayout = new GridLayout();
            glayout.numColumns = 2;
            contentComposite.setLayout(glayout);

            // create legend for mandatory field
            Label label = new Label(contentComposite, SWT.NONE);
            Image img = Activator.getInstance().getImage(imageKey);
            label.setImage(img);

            Label label2 = new Label(contentComposite, SWT.NONE);
            label2.setText(Messages.UserSettingsWorkbenchPreferencePage_LegendMandatory);

            // The panel is a sibling of the legend composite under the root, so
            // OfflineMessageUpdater can dispose both and still keep the root.
            settingsPanel = new UserDataComposite(rootComposite, null, false, offlineAllowed);
            settingsPanel.setEditable2(false);
            settingsPanel.addListener(this);

            // The page is returned before the account data arrives; the panel is filled in later
            // by the loader thread.
            new StatusLoader(this, ch).start();
            noDefaultAndApplyButton();

            return rootComposite;
        } else {
            rootComposite = new Composite(parent, SWT.NONE);
            rootComposite.setLayout(new GridLayout());

            // offline: the user settings cannot be shown
            Label label = new Label(rootComposite, SWT.NONE);
            label.setText(Messages.UserSettingsWorkbenchPreferencePage_UnableToViewOffline);

            noDefaultAndApplyButton();

            return rootComposite;
        }
    }

    /**
     * Acts only when the online form exists. The UI change is posted with asyncExec because this
     * is called from StatusLoader's thread.
     */
    private void setOfflineMessage() {

        if (settingsPanel != null) {
            rootComposite.getDisplay().asyncExec(new OfflineMessageUpdater(this));
        }
    }

    /**
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    @Override
    public void init(IWorkbench workbench) {
    }

    /**
     * @see org.eclipse.jface.preference.PreferencePage#performOk()
     */
    @Override
    public boolean performOk() {

        // Without a known account there is nothing to save, so OK succeeds. With an account,
        // invalid data blocks OK, and unmodified data succeeds without contacting the service.
        if (hasAccount) {
            if (dataValid) {
                if (settingsPanel != null && settingsPanel.isModified()) {

                    ConnectionHandler ch = UiController.getInstance().getConnection();
                    UserInfo user = settingsPanel.collectUser();

                    // BusyIndicator.showWhile runs the fetcher synchronously on this thread, so
                    // lastResult is already set when the next line reads it.
                    BusyIndicator.showWhile(getShell().getDisplay(), new AccountFetcher(this, ch,
                            user));

                    if (lastResult.isSuccess()) {
                        setErrorMessage(null);
                        return true;
                    } else {
                        setErrorMessage(getErrorMessage(lastResult));
                        return false;
                    }
                } else {
                    setErrorMessage(null);
                    return true;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * @see com.sonyericsson.cs.ma3.client.emma.ui.userdata.UserDataValidityListener
     *  #userDataValidityChange(boolean)
     */
    @Override
    public void userDataValidityChange(boolean valid) {
        // The flag is stored first, so ValidityUpdater reads the new value when it runs. The UI
        // refresh is posted only once an account has been loaded.
        dataValid = valid;

        if (hasAccount) {
            settingsPanel.getDisplay().asyncExec(new ValidityUpdater(this));
        }
    }

    /**
     * Method to translate result codes to error strings to display on the page.
     * 
     * @param result The result object to get the error info from.
     * @return Returns the error message if there is one, or null if not.
     */
    private String getErrorMessage(AccountUpdateResult result) {

        // Code 3 has no case, so it falls through to the unknown-error message, as does any other
        // unlisted code.
        switch (result.getErrorCode()) {
            case 0: {
                return null;
            }
            case 1: {
                return Messages.UserSettingsWorkbenchPreferencePage_DuplicateUserName;
            }
            case 2: {
                return Messages.UserSettingsWorkbenchPreferencePage_PasswordAlreadyUsed;
            }
            case 4: {
                return Messages.UserSettingsWorkbenchPreferencePage_RegistrationFailed;
            }
            case 5: {
                return Messages.UserSettingsWorkbenchPreferencePage_CommunicationError;
            }
            default: {
                return Messages.UserSettingsWorkbenchPreferencePage_UnknownError;
            }
        }
    }

    static UserDataComposite getSettingsPanel(UserSettingsWorkbenchPreferencePage page) {
        return page.settingsPanel;
    }

    static void setHasAccount(UserSettingsWorkbenchPreferencePage page, boolean hasAccount) {
        page.hasAccount = hasAccount;
    }

    static boolean hasAccount(UserSettingsWorkbenchPreferencePage page) {
        return page.hasAccount;
    }

    static void showOfflineMessage(UserSettingsWorkbenchPreferencePage page) {
        page.setOfflineMessage();
    }

    static Composite getContentComposite(UserSettingsWorkbenchPreferencePage page) {
        return page.contentComposite;
    }

    static Composite getRootComposite(UserSettingsWorkbenchPreferencePage page) {
        return page.rootComposite;
    }

    static void setLastResult(UserSettingsWorkbenchPreferencePage page, AccountUpdateResult result) {
        page.lastResult = result;
    }

    static boolean isDataValid(UserSettingsWorkbenchPreferencePage page) {
        return page.dataValid;
    }

    static {
        // The image key's source characters are XOR-ed with a key that cycles through five values
        // by position (i % 5), then interned.
        String d = "";
        char[] chars = d.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0 : chars[i] = (char) (chars[i] ^ 71); break;
                case 1 : chars[i] = (char) (chars[i] ^ 6); break;
                case 2 : chars[i] = (char) (chars[i] ^ 74); break;
                case 3 : chars[i] = (char) (chars[i] ^ 61); break;
                default: chars[i] = (char) (chars[i] ^ 27);
            }
        }
        imageKey = new String(chars).intern();
    }
}
