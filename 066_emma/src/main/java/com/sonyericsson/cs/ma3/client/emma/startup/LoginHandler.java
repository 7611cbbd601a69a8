/*
 * Drives the startup login on the display's thread: start shows the login form, tries an automatic
 * login with preset credentials, then runs an event loop in two phases. The first phase dispatches
 * events until a login through the account manager succeeds; the second starts a LoginTask worker
 * thread and dispatches until finished is set through setFinished, after which the shell is
 * disposed. Login failures become view messages, error dialogs and, for the severe cases, a
 * service shutdown. Package-level static helpers let LoginAction and the dialog tasks reach the
 * private state.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.Messages;
import com.sonyericsson.cs.ma3.client.emma.StartupContext;
import com.sonyericsson.cs.ma3.client.emma.ui.AppContext;
import com.sonyericsson.cs.ma3.client.emma.ui.account.NewPasswordDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.account.RegisterUserDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ProgressDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.login.LoginListener;
import com.sonyericsson.cs.ma3.client.emma.ui.preferences.proxy.HttpProxyDialog;
import com.sonyericsson.cs.ma3.common.environment.Environment;
import com.sonyericsson.cs.ma3.serviceclient.auth.UserCredentials;
import com.sonyericsson.cs.ma3.serviceclient.core.AccountManager;
import com.sonyericsson.cs.ma3.serviceclient.core.ClientService;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceManager;
import com.sonyericsson.cs.ma3.serviceclient.core.exceptions.ConnectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.exceptions.IncorrectCredentialsException;
import com.sonyericsson.cs.ma3.core.login.LoginFailedException;
import com.sonyericsson.cs.ma3.serviceclient.core.exceptions.MaxAttemptsReachedException;
import com.sonyericsson.cs.ma3.serviceclient.core.exceptions.PasswordExpiredException;
import com.sonyericsson.cs.ma3.serviceclient.core.exceptions.UserBlacklistedException;
import com.sonyericsson.cs.ma3.serviceclient.core.exceptions.UserDeletedException;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ConnectionSettings;
import com.sonyericsson.cs.ma3.serviceclient.startup.api.DefaultProgressHandler;
import com.sonyericsson.cs.ma3.serviceclient.startup.api.ProgressHandler;
import com.sonyericsson.cs.ma3.serviceclient.startup.api.StartupListener;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

/**
 * Login handler.
 */
public class LoginHandler implements StartupListener, LoginListener {

    /**
     * Created at the end of the static block, after all six lookup strings are stored; getLogger
     * hands it to other classes of the package.
     */
    private static Logger logger;

    private final StartupWindow view;

    private final Display display;

    /**
     * Set only by a successful login; the first loop of runEventLoop waits on it.
     */
    private boolean loggedIn;

    /**
     * Written only through setFinished; the second loop of runEventLoop returns once it is true.
     */
    private boolean finished;

    /**
     * Must be set with setCredentials before start, since attemptAutoLogin reads it without a null
     * check.
     */
    private Credentials credentials;

    private final StartupContext context;

    public static int flagCounter;

    /**
     * Slot 0 is the URL protocol for the instance location, slots 1 and 2 its log texts, slot 3 a
     * folder name in the data path, slot 4 the auto-login log text and slot 5 the worker thread
     * name.
     */
    private static final String[] lookupStrings;

    /**
     * Constructs a login handler.
     */
    public LoginHandler(final StartupContext context, final Display display, final StartupWindow view) {
        this.display = display;
        this.view = view;
        this.context = context;
    }

    /**
     * Sets the credentials.
     *
     * @param credentials contains user credentials for authentication.
     */
    public void setCredentials(final Credentials credentials) {
        this.credentials = credentials;
    }

    /**
     * Starts dispatching.
     */
    public void start() {
        // The form is shown before the auto-login so the messages that login sets land on it; the
        // shell is disposed only once runEventLoop returns, that is after finished is set or the
        // display is disposed.
        LoginAction callback = new LoginAction(this);
        this.view.showLogin(callback);
        this.attemptAutoLogin();
        this.runEventLoop();
        this.view.disposeShell();
    }

    private void attemptAutoLogin() {
        // Auto-login runs only when both preset values are non-empty; otherwise the user fills in
        // the form and LoginAction calls performLogin.
        if (!this.credentials.getUsername().isEmpty()
                && !this.credentials.getPassword().isEmpty()) {
            logger.info(lookupStrings[4]);
            this.performLogin(this.credentials);
        }

    }

    private void runEventLoop() {
        // With continueFlag false, each loop below is the usual SWT pattern: dispatch one event,
        // or sleep until an event arrives or the display is woken.
        boolean flag = ProgressPanel.continueFlag;

        while (!this.loggedIn) {
            // Cancel closes the display (closeWindow): the login ends with it
            if (this.display.isDisposed()) {
                return;
            }
            boolean dispatched = this.display.readAndDispatch();
            while (!dispatched) {
                dispatched = this.display.sleep();
                if (!flag) {
                    break;
                }
            }
        }

        // Reached only after a successful login; the worker then runs while this thread keeps
        // dispatching events for the progress view.
        this.startWorkerThread();

        // Dispatches events until the worker thread reports completion.
        boolean checkFinished = !flag;
        // With continueFlag false, checkFinished starts true and is set again after each dispatch
        // or sleep, so finished is tested between every step; a sleeping loop sees the flag only
        // after the display is woken or an event arrives.
        dispatch:
        while (true) {
            if (checkFinished) {
                if (this.finished) {
                    return;
                }
                checkFinished = false;
                continue;
            }

            boolean dispatched = this.display.readAndDispatch();
            while (!dispatched) {
                dispatched = this.display.sleep();
                if (!flag) {
                    checkFinished = true;
                    continue dispatch;
                }
            }

            checkFinished = true;
        }

    }

    private void login(final String username, final String password) {
        // On success the workspace is pointed at a per-user folder before loggedIn is set; a
        // MalformedURLException from configureInstanceLocation falls into the generic catch and
        // leaves loggedIn false.
        UserCredentials credentials
                = new UserCredentials(username,
                password.toCharArray());
        ClientService service = AppContext.getInstance().getService();
        LoginListener listener = AppContext.getInstance().getLoginListener();

        try {
            service.getAccountManager().login(credentials, listener);
            this.configureInstanceLocation(username);
            this.loggedIn = true;
        } catch (IncorrectCredentialsException ex) {
            this.view.setMessage(Messages.LoginHandler_IncorrectUserNamePassword);
            return;
        } catch (ConnectionException ex) {
            // Reason 1 sets NoServerAndNoVSC and, with continueFlag false, returns there; TryAgain
            // is shown for any other reason.
            if (ex.getReason() == 1) {
                this.view.setMessage(Messages.LoginHandler_NoServerAndNoVSC);
                if (!ProgressPanel.continueFlag) {
                    return;
                }
            }

            this.view.setMessage(Messages.LoginHandler_TryAgain);
            return;
        } catch (UserDeletedException ex) {
            this.view.setMessage(Messages.LoginHandler_UserDeleted);
            this.showError(Messages.LoginHandler_UserDeletedDetails);
            return;
        } catch (UserBlacklistedException ex) {
            this.view.setMessage(Messages.LoginHandler_UserBlacklisted);
            this.showError(Messages.LoginHandler_UserBlacklistedDetails);
            return;
        } catch (MaxAttemptsReachedException ex) {
            this.view.setMessage(Messages.LoginHandler_MaximumAttemptsReached);
            this.showError(Messages.LoginHandler_NoMoreAttemptsAllowed);
            service.shutdown();
            return;
        } catch (PasswordExpiredException ex) {
            // loggedIn stays false, so after the new-password loop the user logs in again from the
            // form.
            this.promptNewPassword();
            return;
        } catch (LoginFailedException ex) {
            this.view.setMessage(Messages.LoginHandler_LoginFailed);
            this.showError(Messages.LoginHandler_ApplicationError);
            service.shutdown();
            return;
        } catch (Exception ex) {
            this.view.setMessage(Messages.LoginHandler_LoginFailed);
            this.showError(Messages.LoginHandler_ApplicationError);
            service.shutdown();
            return;
        } finally {
            // Waking the display lets a runEventLoop blocked in sleep return and test loggedIn
            // again; skipped once the display is disposed.
            if (!this.display.isDisposed()) {
                this.display.wake();
            }

        }
    }

    public void showErrorOnUi(final String title, final String message) {
        // syncExec blocks the caller until the modal dialog is closed.
        this.display.syncExec(new ErrorDialogTask(this, title, message));
    }

    public void showError(final String message) {
        this.showErrorOnUi(Messages.LoginHandler_EmmaLogin, message);
    }

    private void promptNewPassword() {
        // Runs PasswordChangeTask through syncExec, so login returns only after the new-password
        // loop ends.
        this.display.syncExec(new PasswordChangeTask(this));
    }

    private void startWorkerThread() {
        // The window supplies the progress view first, and LoginTask receives it as its progress
        // handler; the thread takes its name from slot 5.
        ProgressHandler progressHandler = this.view.showProgress();
        Thread thread = new Thread(new LoginTask(this, progressHandler));
        thread.setName(lookupStrings[5]);
        thread.start();
    }

    private void performLogin(final Credentials credentials) {
        // Both fields must be non-empty; BusyIndicator.showWhile blocks until the DispatchLoop
        // built from this handler and the credentials returns. With continueFlag false the method
        // returns after that run, so EnterUserNameAndPassword is set only when a field is blank.
        if (!credentials.getUsername().isEmpty()
                && !credentials.getPassword().isEmpty()) {
            this.view.setMessage((String) null);
            DispatchLoop dispatch = new DispatchLoop(this, credentials);
            this.view.setBusy(false);
            BusyIndicator.showWhile(this.display, dispatch);
            this.view.setBusy(true);
            if (!ProgressPanel.continueFlag) {
                return;
            }
        }

        this.view.setMessage(Messages.LoginHandler_EnterUserNameAndPassword);
    }

    private void closeWindow() {
        // Closing the display ends runEventLoop through its isDisposed check; the service manager
        // shuts down after that.
        this.display.close();
        ServiceManager.getInstance().shutdown();
    }

    private void openProxyPreferences() {
        new HttpProxyDialog(this.display.getActiveShell()).open();
    }

    private void handleServerCheck() {
        // The connection setting follows the check: enabled when the server answered, disabled
        // otherwise; the registration dialog opens only on success.
        boolean serverConnected = this.contactServer();
        this.setProxyEnabled(serverConnected);
        if (serverConnected) {
            new RegisterUserDialog(this.display.getActiveShell(),
                    AppContext.getInstance().getService()).open();
        }

    }

    void setProxyEnabled(final boolean proxyEnabled) {
        ConnectionSettings settings = ConnectionSettings.getInstance();
        // Writes only when the value differs, so an unchanged setting is left alone.
        if (settings.isEnabled() != proxyEnabled) {
            settings.setEnabled(proxyEnabled);
        }

    }

    boolean contactServer() {
        // The one-element array lets ConnectCheckDialogListener store its outcome for reading
        // after runTask returns; it starts false, so a task that never writes counts as a failure.
        boolean[] result = new boolean[1];
        ProgressDialog dialog = new ProgressDialog(this.display.getActiveShell(),
                Messages.LoginHandler_ConnectingToServer);

        try {
            dialog.runTask(new ConnectCheckDialogListener(this, result));
        } catch (InvocationTargetException ex) {
            result[0] = false;
        }

        // Every failure is reported here, so callers do not show their own error.
        if (!result[0]) {
            EmmaMessageDialog.openError(this.display.getActiveShell(),
                    Messages.LoginHandler_FailedToContactServer,
                    Messages.LoginHandler_FailedToContactServerInfo);
        }

        return result[0];
    }

    private void handlePasswordChange() {
        // Only a reachable server leads on, because contactServer has already shown the error
        // otherwise; with continueFlag false, hasAttemptsLeft chooses between the
        // NewPasswordDialog and the too-many-attempts error.
        boolean flag = ProgressPanel.continueFlag;
        boolean serverConnected = this.contactServer();
        this.setProxyEnabled(serverConnected);
        if (serverConnected) {
            AccountManager passwordChange
                    = AppContext.getInstance().getService().getAccountManager();
            if (passwordChange.hasAttemptsLeft()) {
                new NewPasswordDialog(this.display.getActiveShell(),
                        passwordChange).open();
                if (!flag) {
                    return;
                }
            }

            EmmaMessageDialog.openError(this.display.getActiveShell(),
                    Messages.LoginHandler_MaximumAttemptsReached,
                    Messages.LoginHandler_TooManyNewPasswordAttempts);
        }

    }

    /**
     * Status, error and connected events are ignored.
     */
    public void onStatus(final String msg) {
    }

    public void onError(final String message, final String details) {
    }

    public void onConnected() {
    }

    /**
     * The start after the login failed and the user was asked to restart: the client ends.
     */
    @Override
    public void onLoginFailed() {
        // asyncExec queues closeWindow on the UI thread and returns at once, so the caller need
        // not be on that thread.
        this.display.asyncExec(new Runnable() {
            @Override
            public void run() {
                closeWindow();
            }
        });
    }

    @Override
    public ProgressHandler createProgressHandler() {
        return new DefaultProgressHandler();
    }

    private void configureInstanceLocation(final String username) throws MalformedURLException {
        Location instanceLoc = Platform.getInstanceLocation();
        // Only an unset location is changed: it is released, then set and locked (setURL's second
        // argument true) to data directory, slot 3 and username; for data directory /data and user
        // alice the path is /data, separator, the slot 3 name, separator, alice.
        if (!instanceLoc.isSet()) {
            instanceLoc.release();
            String instancePath = new StringBuilder(String.valueOf(Environment.getDataDirectory()))
                    .append(File.separator)
                    .append(lookupStrings[3]).append(File.separator)
                    .append(username).toString();
            // the URL's protocol is a blank hidden string, which no URL takes: the folder's own file URL then
            URL instanceUrl = lookupStrings[0].isEmpty() ? new File(instancePath).toURI().toURL()
                    : new URL(lookupStrings[0], (String) null, instancePath);
            logger.info(new StringBuilder(lookupStrings[1])
                    .append(instanceUrl.toString()).toString());
            instanceLoc.setURL(instanceUrl, true);
            // With continueFlag false, slot 2 is logged only when the location was already set.
            if (!ProgressPanel.continueFlag) {
                return;
            }
        }

        logger.info(lookupStrings[2]);
    }

    /**
     * These static helpers let other classes of this package, such as LoginAction and the dialog
     * tasks, reach private members of a handler.
     */
    static void exitApplication(final LoginHandler handler) {
        handler.closeWindow();
    }

    static void runPasswordChange(final LoginHandler handler) {
        handler.handlePasswordChange();
    }

    static StartupWindow getView(final LoginHandler handler) {
        return handler.view;
    }

    static void performLoginFrom(final LoginHandler handler, final Credentials credentials) {
        handler.performLogin(credentials);
    }

    static void runServerCheck(final LoginHandler handler) {
        handler.handleServerCheck();
    }

    static void openProxyPreferencesFrom(final LoginHandler handler) {
        handler.openProxyPreferences();
    }

    static Display getDisplay(final LoginHandler handler) {
        return handler.display;
    }

    static StartupContext getContext(final LoginHandler handler) {
        return handler.context;
    }

    /**
     * The only writer of finished; runEventLoop stops once it is set true.
     */
    static void setFinished(final LoginHandler handler, final boolean finished) {
        handler.finished = finished;
    }

    static Logger getLogger() {
        return logger;
    }

    static void loginWith(final LoginHandler handler, final String username, final String password) {
        handler.login(username, password);
    }

    // Decodes the lookup strings and creates the logger.
    static {
        // Each outer pass XORs one encoded string with a key chosen by position modulo 5, interns
        // it and stores it; state -1 fills slot 0, states 0 to 3 fill slots 1 to 4, and state 4
        // fills slot 5, publishes the array and only then creates the logger.
        String[] result = new String[6];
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
                                key = 116;
                                break;
                            case 1:
                                key = 46;
                                break;
                            case 2:
                                key = 101;
                                break;
                            case 3:
                                key = 88;
                                break;
                            default:
                                key = 107;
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
                            target = result;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = result;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = result;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = result;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            lookupStrings = result;
                            logger = LoggerFactory.getLogger();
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
