package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.common.BackEndSessionParameters;

import com.sonyericsson.cs.ma3.serviceclient.connection.ProxyState;
import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;

/**
 * Logs a user in to a service session: caches the session, hands the user's credentials to the service client
 * and waits until it has taken them or is ready, reporting a waiting status meanwhile, then answers the host.
 */
public class LoginTask extends ProgressListener {

    /** The result code of a login */
    private static final int LOGIN_DONE = 1100;

    /** The sender of the session being opened */
    final OmsiSender session;

    private final String userId;

    private final String password;

    private final BackEndSessionParameters parameters;

    /**
     * Creates a LoginTask object.
     *
     * @param omsiForum Omsi implementation
     * @param omsiUser the user
     * @param omsiPassword the user's password
     * @param omsiVersion the host's OMSI version
     * @param sessionParameters the parameters of the session
     */
    public LoginTask(OmsiSender omsiForum, String omsiUser, String omsiPassword, String omsiVersion,
            BackEndSessionParameters sessionParameters) {
        super(omsiForum);
        this.session = omsiForum;
        this.userId = omsiUser;
        this.password = omsiPassword;
        this.parameters = sessionParameters;
    }

    @Override
    public void run() {
        sessionRegistry.addSession(session.getSessionID(), parameters);
        new KeepAliveThread(this).start();
        ProxyState.offerCredentials(new PasswordParams(userId, password.toCharArray()));
        sendResult(userId, LOGIN_DONE, null);
    }

    @Override
    public void onProgress(String phoneId, int event) {
        sendProgress(userId, 0, phoneId, event, event);
    }
}
