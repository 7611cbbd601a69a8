/*
 * Connects the service client's confirmation and credential callbacks to SWT dialogs. Each request
 * is wrapped in a Runnable and handed to Display.syncExec, which blocks the calling thread until
 * the runnable has run on the UI thread. Results come back through a shared array or a mutable
 * Credentials object. A confirmation answer becomes 1 for yes and 2 otherwise. Secret, session
 * info and response processing return null, and requestLogin always throws.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.location;

import com.sonyericsson.cs.ma3.serviceclient.callback.ui.ConfirmationUI;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.ServiceSession;
import com.sonyericsson.cs.ma3.serviceclient.session.Credentials;
import com.sonyericsson.cs.ma3.serviceclient.session.Response;
import com.sonyericsson.cs.ma3.serviceclient.session.SessionInfo;

import org.eclipse.swt.widgets.Display;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

public class ConfirmationHandler implements ConfirmationUI, ServiceSession {

    /**
     * Message strings built once by decode when the class loads; index 0 is logged when
     * credentials are requested, and index 1 is the message of the exception thrown by
     * requestLogin.
     */
    private static final String[] TEXTS = { decode(""), decode("") };

    private Display display;

    private static Logger log = LoggerFactory.getLogger();

    public ConfirmationHandler(Display display) {
        this.display = display;
    }

    @Override
    public int confirm(String question) {
        return showConfirm(null, question);
    }

    @Override
    public int showConfirm(String title, String confirmationQuestion) {
        // The result is 1 when the dialog returns true and 2 in every other case; no other value
        // is returned.
        boolean confirmed = showConfirmDialog(title, confirmationQuestion);
        if (confirmed) {
            return 1;
        }
        return 2;
    }

    private boolean showConfirmDialog(String title, String msg) {
        // The array starts false, so if the runnable never stores an answer the request counts as
        // declined.
        boolean[] confirmHolder = new boolean[1];
        display.syncExec(new ConfirmRunnable(this, title, msg, confirmHolder));
        return confirmHolder[0];
    }

    @Override
    public char[] getSecret() {
        return null;
    }

    @Override
    public SessionInfo getSessionInfo() {
        return null;
    }

    @Override
    public Credentials requestCredentials() {

        log.debug(TEXTS[0]);

        // Starts with an empty user name and password; CredentialsRunnable fills in the fields and
        // sets status while syncExec blocks this thread.
        final Credentials credentials = new Credentials("", new char[0]);
        display.syncExec(new CredentialsRunnable(this, credentials));

        // Only status 1 counts as supplied credentials; any other status, including the 2 set when
        // the dialog is not accepted, yields null.
        if (credentials.status != 1) {
            return null;
        }

        return credentials;
    }

    @Override
    public Credentials requestLogin(String userName, String password) {
        throw new RuntimeException(TEXTS[1]);
    }

    @Override
    public Response processResponse(Response response) {
        return null;
    }

    Display getDisplay() {
        return display;
    }

    // Reverses the XOR scrambling of the text constants.
    private static String decode(String text) {
        // XORs each character with a key that repeats every five positions, so index 7 uses the
        // same key as index 2; interning makes equal results share one String instance.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 124;
                break;
            case 1:
                key = 102;
                break;
            case 2:
                key = 29;
                break;
            case 3:
                key = 42;
                break;
            default:
                key = 100;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
