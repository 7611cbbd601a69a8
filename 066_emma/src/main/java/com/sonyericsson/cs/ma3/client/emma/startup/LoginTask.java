/*
 * Runs a login with the given progress handler and sorts failures by kind. User login and user
 * operation errors show their own localized message under a titled error, while an application
 * exception or any other throwable is logged with its own error code and replaced by a restart
 * message. Every failure also tells the login controller. Only success marks the handler finished,
 * and the display is woken in all cases.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

import com.sonyericsson.cs.ma3.client.emma.AppConstants;
import com.sonyericsson.cs.ma3.client.emma.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.AppContext;
import com.sonyericsson.cs.ma3.common.runtime.EmmaException;

/**
 * A Runnable that tries to perform a user login. On failure, an error
 * message is shown to the user.
 */
class LoginTask implements Runnable {

    private final com.sonyericsson.cs.ma3.serviceclient.startup.api.ProgressHandler request;

    final LoginHandler handler;

    /**
     * Creates a new task that performs the login.
     *
     * @param handler The handler that owns this task.
     * @param request The request that will be passed to the login.
     */
    LoginTask(LoginHandler handler, com.sonyericsson.cs.ma3.serviceclient.startup.api.ProgressHandler request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            LoginHandler.getContext(handler).login(request);
            // Reached only when login returns normally, so setFinished never runs after a failure.
            LoginHandler.setFinished(handler, true);
        } catch (com.sonyericsson.cs.ma3.serviceclient.core.error.user.UserLoginException userOperationException) {
            // User errors carry their own localized text, so it is shown as is rather than the
            // generic restart message.
            showError(userOperationException.getLocalizedMessage());
            AppContext.getInstance().getLoginController().onLoginFailed();
        } catch (com.sonyericsson.cs.ma3.serviceclient.core.error.user.UserOperationException userOperationException) {
            showError(userOperationException.getLocalizedMessage());
            AppContext.getInstance().getLoginController().onLoginFailed();
        } catch (EmmaException exception) {
            LoginHandler.getLogger().error(AppConstants.EC_B0_006, strings[1], exception);
            handler.showError(Messages.LoginHandler_ApplicationErrorPleaseRestart);
            AppContext.getInstance().getLoginController().onLoginFailed();
        } catch (Throwable t) {
            LoginHandler.getLogger().error(AppConstants.EC_B0_005, strings[0], t);
            handler.showError(Messages.LoginHandler_ApplicationErrorPleaseRestart);
            AppContext.getInstance().getLoginController().onLoginFailed();
        } finally {
            // Runs on every outcome so a display blocked in sleep returns and its event loop
            // checks its state again.
            LoginHandler.getDisplay(handler).wake();
        }
    }

    private void showError(String message) {
        handler.showErrorOnUi(Messages.LoginHandler_Emma, message);
    }

    /**
     * Filled once by the static initializer below; the catch blocks pass index 1 and index 0 as
     * log messages.
     */
    private static final String[] strings;

    // Initializing the strings used in the class.
    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        // Each character is XOR-ed with one of five fixed values chosen by its position modulo 5,
        // so the same value repeats every five characters.
        for (int index = 0; index < encoded.length; index++) {
            char[] strArray = encoded[index].toCharArray();
            for (int key = 0; key < strArray.length; key++) {
                switch (key % 5) {
                case 0:
                    strArray[key] ^= 2;
                    break;
                case 1:
                    strArray[key] ^= 112;
                    break;
                case 2:
                    strArray[key] ^= 69;
                    break;
                case 3:
                    strArray[key] ^= 4;
                    break;
                default:
                    strArray[key] ^= 98;
                }
            }
            // Interned so equal results share one pooled instance.
            strings[index] = new String(strArray).intern();
        }
    }

}
