package com.sonyericsson.cs.ma3.serviceclient.core.smartcard;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCGetUserDataRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCGetUserDataResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCLoadKeyRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCLoadKeyResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCLoadNewKeysRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCLoadNewKeysResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCUpdateUserDataResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCUserRegistrationResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.error.ScmcException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.ScmcLogin;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.ScmcUpdateUserData;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.ScmcUserRegistration;
import com.sonyericsson.cs.ma3.serviceclient.dialog.ProgressDialog;

import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * The client's session with the service card management centre (SCMC) for the service card in this computer:
 * the card-centre login, the user's registration and profile, and the card's key slots (the "pages" of the sync
 * window). Each member that an SCMC request of this client does hands on to it, with the card's serial number as
 * the device key.
 * <p>
 * The card's status (its checks for an expired or a first-time card), the monitor, and the marking, uploading and
 * pushing of pages are named in no file of this repository: those members are named gaps and refuse, in the way
 * their callers handle a failure (see each member).
 */
public class SessionClient {

    /** Error code of a failure on this side (as the request sender gives for a client error). */
    private static final int CLIENT_ERROR = -101;

    private static SessionClient instance;

    /** The SCMC session of the last login or registration, 0 when there is none. */
    private long sessionId;

    /**
     * @return the one session client of this program
     */
    public static synchronized SessionClient getInstance() {
        if (instance == null) {
            instance = new SessionClient();
        }
        return instance;
    }

    /**
     * Logs the user in at the SCMC with the card in this computer.
     *
     * @return the login result: {@link com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCLoginResponse}'s
     *         SCMC_LOGIN_SUCCESS (0), SCMC_LOGIN_FAILED (-1), SCMC_LOGIN_SUCCESS_SC_BLOCKED (1) or
     *         SCMC_LOGIN_FAILED_CARD_NOT_ASSIGNED (-2)
     * @throws ClientException3 when no card can be read or the request fails
     * @throws ScmcException when the SCMC answers with a return code other than OK
     */
    public int openSession(String userName, String password) throws ClientException3 {
        ScmcLogin login = new ScmcLogin(userName, password, readCardSerial());
        send(login);
        int result = login.getLoginResult();
        sessionId = login.getSessionId();
        return result;
    }

    /**
     * Registers the user with the given profile at the SCMC and opens a session for him (no caller asks for the
     * SCMC's notice of the registration).
     *
     * @return the registration result, 0 (SCMC_USER_REGISTRATION_SUCCESS) when the session is open
     */
    public int openSessionWithProperties(String userName, String password, Properties userData)
            throws ClientException3 {
        ScmcUserRegistration registration = new ScmcUserRegistration(userName, password, userData, false);
        send(registration);
        int result = registration.getUserRegistrationResult();
        if (result == SCMCUserRegistrationResponse.SCMC_USER_REGISTRATION_SUCCESS) {
            sessionId = registration.getSessionId();
        }
        return result;
    }

    /**
     * Sends the user's changed profile to the SCMC.
     *
     * @throws ClientException3 when the SCMC did not store it
     */
    public void updateProperties(Properties userData) throws ClientException3 {
        ScmcUpdateUserData update = new ScmcUpdateUserData(sessionId, userData);
        send(update);
        int result = update.getUpdateDataResult();
        if (result != SCMCUpdateUserDataResponse.SCMC_UPDATE_USER_DATA_SUCCESS) {
            throw new ClientException3(String.valueOf(result), result);
        }
    }

    /**
     * @return the user's profile as the SCMC holds it
     */
    public Properties fetchProperties() throws ClientException3 {
        return ((SCMCGetUserDataResponse) exchange(new SCMCGetUserDataRequest(sessionId))).getUserData();
    }

    /**
     * @return true when a card is in this computer (the registration form needs its serial number)
     */
    public boolean ensureReady() {
        SerialPermissionManager cards = SerialPermissionManager.getDefaultInstance();
        cards.acquire();
        try {
            return cards.isSerialPresent();
        } catch (ServiceCardSerial serial) {
            return true;
        } finally {
            cards.release();
        }
    }

    /**
     * @return true while a login or registration has given a session
     */
    public boolean hasActiveSession() {
        return sessionId != 0;
    }

    /**
     * Ends this client's session: later requests need a new login.
     */
    public void disconnect() {
        sessionId = 0;
    }

    /**
     * @return the ids of the card's key slots, null when the card answered an error
     */
    public Integer[] listPageIds() throws CardException {
        SerialPermissionManager cards = SerialPermissionManager.getDefaultInstance();
        cards.acquire();
        try {
            return cards.listSlots();
        } finally {
            cards.release();
        }
    }

    /**
     * @return the keys the SCMC has authorised for this session's user
     * @throws ClientException3 when the SCMC did not give them
     */
    public Hashtable fetchStatusTable() throws ClientException3 {
        SCMCLoadNewKeysResponse keys = (SCMCLoadNewKeysResponse) exchange(new SCMCLoadNewKeysRequest(sessionId));
        if (keys.getLoadNewKeysResult() != SCMCLoadNewKeysResponse.SCMC_LOAD_NEW_KEYS_SUCCESS) {
            throw new ClientException3(String.valueOf(keys.getLoadNewKeysResult()), keys.getLoadNewKeysResult());
        }
        return keys.getUniqueServerAuthorizedKeys();
    }

    /**
     * Downloads the keys of the given slots from the SCMC into the card, behind a progress dialog.
     */
    public void downloadPages(JFrame frame, Integer[] pageIds) {
        ProgressDialog dialog = ProgressDialog.create(frame, 0, 100);
        new IdSyncThread(this, dialog, pageIds).start();
        dialog.show();
    }

    /**
     * Downloads the key of one slot: the card's request goes to the SCMC, and its answer to the card.
     *
     * @return true when the card took the SCMC's key
     */
    public boolean syncPage(int pageId) throws ClientException3 {
        String serial = readCardSerial();
        SerialPermissionManager cards = SerialPermissionManager.getDefaultInstance();
        cards.acquire();
        try {
            byte[] cardRequest = NativeCardApi.fetchScmcKey(pageId);
            if (cardRequest == null) {
                return false;
            }
            SCMCLoadKeyResponse key = (SCMCLoadKeyResponse) exchange(new SCMCLoadKeyRequest(sessionId, serial,
                    cardRequest));
            return key.getLoadKeyResult() == SCMCLoadKeyResponse.SCMC_LOAD_KEY_SUCCESS
                    && NativeCardApi.processScmcCommand(key.getKey()) == NativeCardApi.STATUS_OK;
        } catch (CardException e) {
            throw new ClientException3(e.getMessage(), CLIENT_ERROR);
        } finally {
            cards.release();
        }
    }

    /**
     * Named gap: the card's status (what is asked and what its values mean) is named in no file of this repository.
     *
     * @return {@link NativeCardApi#STATUS_UNKNOWN}
     */
    public int refreshStatus(boolean initial) {
        return NativeCardApi.STATUS_UNKNOWN;
    }

    /**
     * Named gap (see {@link #refreshStatus(boolean)}): no status can be judged current, so the caller stops.
     *
     * @return true
     */
    public boolean onExpired(int status) {
        return true;
    }

    /**
     * Named gap (see {@link #refreshStatus(boolean)}): the handling of the card's first status is named nowhere, so
     * the caller stops.
     *
     * @return true
     */
    public boolean handleStatusOne(int status) {
        return true;
    }

    /**
     * Opens the sync window for the session.
     */
    public void startMonitor() {
        new WarmupThread(this).start();
    }

    /**
     * Named gap: what logging the card's user off at the SCMC sends is named nowhere; refused.
     *
     * @throws ClientException3 always
     */
    public void logoff() throws ClientException3 {
        throw new ClientException3("logoff is not in this repository", CLIENT_ERROR);
    }

    /**
     * Named gap: marking a page is named nowhere.
     *
     * @return false: not done
     */
    public boolean markPage(int pageId) throws ClientException3 {
        return false;
    }

    /**
     * Named gap: uploading a page is named nowhere.
     *
     * @return false: not done
     */
    public boolean uploadPage(int pageId) throws ClientException3 {
        return false;
    }

    /**
     * Named gap: pushing the card session's page is named nowhere.
     *
     * @return false: not done
     */
    public boolean pushPage() {
        return false;
    }

    /**
     * @return the serial number of the card in this computer
     * @throws ClientException3 when no card can be read
     */
    private String readCardSerial() throws ClientException3 {
        SerialPermissionManager cards = SerialPermissionManager.getDefaultInstance();
        cards.acquire();
        try {
            String serial = cards.getSerialNumber();
            if (serial == null) {
                throw new ClientException3("no service card", CLIENT_ERROR);
            }
            return serial;
        } catch (ServiceCardSerial serial) {
            return serial.getSerialNumber();
        } catch (CardException e) {
            throw new ClientException3(e.getMessage(), CLIENT_ERROR);
        } finally {
            cards.release();
        }
    }

    private static void send(PendingRequest request) throws ClientException3 {
        String error = request.handleResponse(ServerRequestSender.sendRequest(request, null));
        if (error != null) {
            throw new ClientException3(error, request.getErrorCode());
        }
    }

    /**
     * Sends an SCMC request that has no request class of its own.
     *
     * @return the SCMC's answer
     * @throws ScmcException when the SCMC answers with a return code other than OK
     */
    private static SCMCResponse exchange(final ClientRequest request) throws ClientException3 {
        final SCMCResponse[] answer = new SCMCResponse[1];
        send(new PendingRequest() {
            @Override
            public ClientRequest createRequest() {
                return request;
            }

            @Override
            public String handleResponse(ServerResponse response) {
                if (response instanceof SCMCResponse) {
                    answer[0] = (SCMCResponse) response;
                    return null;
                }
                return handleUnexpectedResponse(response);
            }
        });
        if (answer[0].getReturnCode() != SCMCResponse.RC_OK) {
            throw new ScmcException(answer[0].getReturnCode());
        }
        return answer[0];
    }
}
