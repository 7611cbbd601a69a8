/*
 * Runs one login pass and chooses the task's next step from the status that the login result
 * carries. The constructor reads a configured user name and password from the settings file.
 * execute gets a ServiceResult through createLoginRequest, which fetches user info when a token is
 * cached, and otherwise uses a one-time configured login or the delegate's login. Status 1 stores
 * the credentials and syncs the connection fallback flag, status 3 drives requestNewPassword and
 * status 4 drives the recursive sendCommand loop. Every step name, message and settings key comes
 * from the static string table, which is filled once when the class initializes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.auth.pin;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.errors.ClientException;
import com.sonyericsson.cs.ma3.common.communication.common.NewPasswordResponse;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.SessionHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ClientAuthManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.RemoteRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.UserInfoMapper;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PasswordRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.RegistrationRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.ServerRequestException;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.data.AccountCredentials;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceRecord;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceResult;

/**
 * Task that logs in and handles the follow-up steps requested by the server,
 * such as requesting a new password.
 */
public class PasswordUpdateTask extends ServiceTask {
    /**
     * Shared logger, assigned at the end of the static initializer only after the last table slot
     * has been written.
     */
    private static Logger2 log;
    /**
     * Configured credentials, read once in the constructor; createConfiguredLogin uses them only
     * when both are non-null, non-empty and not equal to strings[10] ignoring case.
     */
    private String userName;
    private String password;
    /**
     * Count of new-password requests started by this task, raised before each send, including the
     * retries that recursion makes.
     */
    private int attempts = 0;
    /**
     * Attempt limit taken from the last server response; while it is 0, requestNewPassword applies
     * no limit, which is the case before the first response.
     */
    private int maxAttempts = 0;

    /**
     * Table of 23 entries used for log text, user messages, step names and settings keys, always
     * read by fixed index.
     */
    private static final String[] strings;
    static {
        // Builds the table one slot at a time: each pass takes the current chunk's characters,
        // transforms them, interns the resulting string and stores it at index, and then the
        // switch on lastStep picks the next slot.
        String[] strs = new String[23];
        String[] cur = strs;
        int index = 0;
        String chunk = "";
        int step = -1;
        l1: while (true) {
            int lastStep = step;
            char[] chars = chunk.toCharArray();
            int len = chars.length;
            int pos = 0;
            int end = len;
            char[] buf = chars;
            int more;
            if (len <= 1) {
                more = 0;
            } else {
                more = 1;
            }
            while (true) {
                if (more == 0) {
                    char[] cs = buf;
                    int idx = pos;
                    while (true) {
                        char ch = cs[idx];
                        int key;
                        // Each character is XORed with one of five keys chosen by its position
                        // modulo 5; for example position 7 gives 7 % 5 = 2 and so key 107.
                        switch (pos % 5) {
                            case 0:
                                key = 62;
                                break;
                            case 1:
                                key = 46;
                                break;
                            case 2:
                                key = 107;
                                break;
                            case 3:
                                key = 49;
                                break;
                            default:
                                key = 112;
                                break;
                        }
                        cs[idx] = (char) (ch ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        cs = buf;
                        idx = end;
                    }
                    more = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    String str = new String(buf).intern();
                    int idx = end;
                    // step starts at -1, so the default case fills slot 0 first and moves to step
                    // 0; case k then fills slot k+1 and moves index to k+2, so slots 0 to 22 are
                    // filled strictly in order.
                    switch (lastStep) {
                        case 0:
                            cur[index] = str;
                            cur = strs;
                            index = 2;
                            chunk = "";
                            step = 1;
                            continue l1;
                        case 1:
                            cur[index] = str;
                            cur = strs;
                            index = 3;
                            chunk = "";
                            step = 2;
                            continue l1;
                        case 2:
                            cur[index] = str;
                            cur = strs;
                            index = 4;
                            chunk = "";
                            step = 3;
                            continue l1;
                        case 3:
                            cur[index] = str;
                            cur = strs;
                            index = 5;
                            chunk = "";
                            step = 4;
                            continue l1;
                        case 4:
                            cur[index] = str;
                            cur = strs;
                            index = 6;
                            chunk = "";
                            step = 5;
                            continue l1;
                        case 5:
                            cur[index] = str;
                            cur = strs;
                            index = 7;
                            chunk = "";
                            step = 6;
                            continue l1;
                        case 6:
                            cur[index] = str;
                            cur = strs;
                            index = 8;
                            chunk = "";
                            step = 7;
                            continue l1;
                        case 7:
                            cur[index] = str;
                            cur = strs;
                            index = 9;
                            chunk = "";
                            step = 8;
                            continue l1;
                        case 8:
                            cur[index] = str;
                            cur = strs;
                            index = 10;
                            chunk = "";
                            step = 9;
                            continue l1;
                        case 9:
                            cur[index] = str;
                            cur = strs;
                            index = 11;
                            chunk = "";
                            step = 10;
                            continue l1;
                        case 10:
                            cur[index] = str;
                            cur = strs;
                            index = 12;
                            chunk = "";
                            step = 11;
                            continue l1;
                        case 11:
                            cur[index] = str;
                            cur = strs;
                            index = 13;
                            chunk = "";
                            step = 12;
                            continue l1;
                        case 12:
                            cur[index] = str;
                            cur = strs;
                            index = 14;
                            chunk = "";
                            step = 13;
                            continue l1;
                        case 13:
                            cur[index] = str;
                            cur = strs;
                            index = 15;
                            chunk = "";
                            step = 14;
                            continue l1;
                        case 14:
                            cur[index] = str;
                            cur = strs;
                            index = 16;
                            chunk = "";
                            step = 15;
                            continue l1;
                        case 15:
                            cur[index] = str;
                            cur = strs;
                            index = 17;
                            chunk = "";
                            step = 16;
                            continue l1;
                        case 16:
                            cur[index] = str;
                            cur = strs;
                            index = 18;
                            chunk = "";
                            step = 17;
                            continue l1;
                        case 17:
                            cur[index] = str;
                            cur = strs;
                            index = 19;
                            chunk = "";
                            step = 18;
                            continue l1;
                        case 18:
                            cur[index] = str;
                            cur = strs;
                            index = 20;
                            chunk = "";
                            step = 19;
                            continue l1;
                        case 19:
                            cur[index] = str;
                            cur = strs;
                            index = 21;
                            chunk = "";
                            step = 20;
                            continue l1;
                        case 20:
                            cur[index] = str;
                            cur = strs;
                            index = 22;
                            chunk = "";
                            step = 21;
                            continue l1;
                        case 21:
                            cur[index] = str;
                            // The table is published only after slot 22 is written, so no method
                            // can see a partly built array.
                            strings = strs;
                            log = Log.getDefaultLogger();
                            break l1;
                        default:
                            cur[index] = str;
                            cur = strs;
                            index = 1;
                            chunk = "";
                            step = 0;
                            continue l1;
                    }
                }
                more = 0;
            }
        }
    }

    /**
     * Creates a new password update task.
     *
     * @param callback callback handed to the base task.
     */
    PasswordUpdateTask(TaskCallback callback) {
        // The settings keys are strings[1] and strings[2]; the stored values are the ones later
        // used by createConfiguredLogin.
        super(callback);
        userName = SettingsFile.getProperty(strings[1]);
        password = SettingsFile.getProperty(strings[2]);
    }

    @Override
    protected String getTaskName() {
        // The task name shares strings[9] with the next step that the status 3 and status 4
        // branches set.
        return strings[9];
    }

    /**
     * main task, logs in and performs different communication steps depending on the status
     * returned by server.
     *
     * @return true
     * @throws ServerRequestException on error when creating or executing request.
     */
    @Override
    protected boolean execute() throws ServerRequestException {
        // Each method copies ServiceTask.baseFlag; the flow described here is the one taken when
        // it is 0, where each status is tested in turn and a matching branch returns true.
        int baseFlag = ServiceTask.baseFlag;
        ServiceResult result = null;

        try {
            result = createLoginRequest();
            int status = result.status;
            int expected = 1;

            if (baseFlag == 0) {
                // Status 1 is a successful login: the session credentials are stored before the
                // next step is chosen.
                if (status == expected) {
                    l1: {
                        // With autoRetry set, the default user name and password replace whatever
                        // the login result returned, and the result's own credentials are skipped.
                        if (autoRetry) {
                            secondaryStrings.setUserName(defaultUserName);
                            secondaryStrings.setPassword(defaultPassword);
                            secondaryStrings.setAccountName(defaultUserName);
                            if (baseFlag == 0) {
                                break l1;
                            }
                        }

                        secondaryStrings.setUserName(result.userName);
                        secondaryStrings.setPassword(new String(result.password));
                        secondaryStrings.setAccountName(result.userName);
                    }

                    // The authenticated flag is copied from the result in both credential cases.
                    secondaryStrings.setAuthenticated(result.authenticated);

                    // Fallback ends up on when the result asks for it or, if it does not, when
                    // ClientAuthManager reports its cache as not valid; for example,
                    // fallbackEnabled false with a valid cache gives false.
                    boolean locked = result.fallbackEnabled;
                    boolean current = locked;

                    if (baseFlag == 0) {
                        if (!current) {
                            boolean cached = ClientAuthManager.isCacheValid();
                            if (baseFlag == 0) {
                                cached = !cached;
                            }
                            locked = cached;
                        }
                        current = locked;
                    }

                    if (baseFlag == 0) {
                        // The ConnectionManager flag is written only when it differs from the
                        // computed value.
                        if (current != ConnectionManager.getInstance().isFallbackEnabled()) {
                            ConnectionManager.getInstance().setFallbackEnabled(locked);
                        }
                        current = locked;
                    }
                    // A fallback login moves on to step strings[12] and a normal login to
                    // strings[15].
                    if (current) {
                        setNextStep(strings[12]);
                        if (baseFlag != 0) {
                            setNextStep(strings[15]);
                        }
                    } else {
                        setNextStep(strings[15]);
                    }

                    if (baseFlag == 0) {
                        return true;
                    }
                }
                status = result.status;
                expected = 2;
            }
            if (baseFlag == 0) {
                // Status 2 only selects step strings[14], with no further calls.
                if (status == expected) {
                    setNextStep(strings[14]);

                    if (baseFlag == 0) {
                        return true;
                    }
                }
                status = result.status;
                expected = 3;
            }
            if (baseFlag == 0) {
                // Status 3 asks the server for a new password first, and then sets step
                // strings[9].
                if (status == expected) {
                    requestNewPassword();
                    setNextStep(strings[9]);

                    if (baseFlag == 0) {
                        return true;
                    }
                }
                status = result.status;
                expected = 4;
            }
            // Status 4 starts the command loop with no initial record and then sets step
            // strings[9].
            if (status == expected) {
                sendCommand(null);
                setNextStep(strings[9]);

                if (baseFlag == 0) {
                    return true;
                }
            }

            // Any status other than 1 to 4 falls through to step strings[16], still returning
            // true.
            setNextStep(strings[16]);
            return true;
        } catch (CommunicationException ex) {
            // Only CommunicationException is caught: the logged text is strings[10] when no result
            // was obtained and the result's user name otherwise, and the cause is rethrown wrapped
            // in a ServerRequestException.
            String message = strings[13] + result;

            if (baseFlag == 0) {
                message = result == null ? strings[10] : result.userName;
            }

            String text = message;
            log.logDebug(IdConstants.LOGIN_FAILED, text, ex);
            throw new ServerRequestException(strings[11], ex);
        }
    }

    private ServiceResult createLoginRequest() throws CommunicationException {
        int baseFlag = ServiceTask.baseFlag;
        // A cached token means an existing session, so user info is fetched for it instead of
        // logging in again.
        String sessionUser = CredentialCache.getToken();

        if (baseFlag == 0) {
            if (sessionUser == null) {
                PasswordUpdateTask task = this;
                Exception caught;
                l1: {
                    if (baseFlag == 0) {
                        // When configured login is disabled, the delegate's login runs with the
                        // stored credentials.
                        if (!task.secondaryStrings.isConfigLoginEnabled()) {
                            return ServiceClientManager.getDelegate().login(secondaryStrings.getCredentials());
                        }

                        try {
                            task = this;
                        } catch (Exception e3) {
                            caught = e3;
                            break l1;
                        }
                    }

                    // Any exception from the configured login is logged verbosely and replaced by
                    // the delegate's login, so a bad configuration never ends the login attempt.
                    try {
                        return task.createConfiguredLogin();
                    } catch (Exception e3) {
                        caught = e3;
                    }
                }
                log.logVerbose(IdConstants.CONFIGURED_LOGIN_FAILED, strings[0] + caught.getMessage());
                return ServiceClientManager.getDelegate().login(secondaryStrings.getCredentials());
            }

            // The token is read again just before use, so the value passed to fetchUserInfo is the
            // current one.
            sessionUser = CredentialCache.getToken();
        }

        return ClientAuthManager.fetchUserInfo(sessionUser);
    }

    /**
     * Does a full loop, setup a new command, sends it and process the response to.
     *
     * @param record {@link ServiceRecord} object to prepare and send, or <code>null</code>.
     */
    private void sendCommand(ServiceRecord record) {
        int baseFlag = ServiceTask.baseFlag;
        // The record store prepares the next record from the one just handled, or from null on the
        // first call.
        ServiceRecord response = ServiceClientManager.getSession()
                .getRecordStore().prepareRecord(record);

        // Only a prepared record with status 1 is sent; any other status ends the loop without a
        // message.
        if (response.status == 1) {
            SessionHandle session = ServiceClientManager.getSession()
                    .getSessionHandle();
            RegistrationRequest request = new RegistrationRequest(UserInfoMapper.toRegistrationInfo(response));
            try {
                log.logDebug(strings[22]);
                // The registration request is built from the prepared record and sent remotely,
                // and the request itself turns the reply into text.
                String reply = request.handleResponse(RemoteRequestSender.sendRequest(request));
                String text = reply;
                if (baseFlag == 0) {
                    // A null reply means the request gave no result text: a verbose message is
                    // posted and the loop stops.
                    if (text == null) {
                        log.logDebug(strings[19]);
                        session.postMessage(FormattedMessage.verboseOnly(strings[18]));
                        if (baseFlag == 0) {
                            return;
                        }
                    }

                    log.logDebug(strings[21] + reply);
                    text = reply;
                }

                // A non-null reply is parsed and posted as a result, and then the same method runs
                // again with this response, so records are sent one after another until one is not
                // status 1 or a reply is null.
                FormattedMessage parsed = UserInfoMapper.parseResult(text);

                session.postResult(FormattedMessage.detailOnly(strings[20]), parsed);

                sendCommand(response);
            } catch (Exception ex) {
                // Any failure in a round is logged with the record's author and ends the loop
                // without being rethrown.
                log.logDebug(IdConstants.COMMAND_FAILED, strings[17] + response.author, ex);
            }
        }
    }

    /**
     * Requests a new password from the server.
     * If the max number of attempts have been reached no new request will be sent.
     */
    private void requestNewPassword() {
        int baseFlag = ServiceTask.baseFlag;
        PasswordUpdateTask task = this;

        if (baseFlag == 0) {
            // Example with a limit of 3: the first call sees 0 and sends, the response sets the
            // limit to 3, and retries then run with attempts 1 and 2; the call with attempts 3
            // hits 3 >= 3, posts strings[4] and sends nothing, so three requests are made in all.
            if (task.maxAttempts != 0) {
                task = this;

                if (baseFlag == 0) {
                    if (task.attempts >= maxAttempts) {
                        ServiceClientManager.getSession().getSessionHandle()
                                .postMessage(FormattedMessage.verboseOnly(strings[4]));
                        if (baseFlag == 0) {
                            return;
                        }
                    }
                    task = this;
                }
            } else {
                task = this;
            }
        }

        // The count is raised before the account is checked, so a call that sends nothing because
        // of account status still uses up an attempt.
        task.attempts++;

        AccountCredentials account = ServiceClientManager.getSession()
                .getRecordStore().getAccount();
        // Only an account with status 1 gets a request; otherwise nothing is sent and nothing is
        // posted.
        if (account.status == 1) {
            final PasswordRequest passwordRequest = new PasswordRequest(account.userName, account.password);

            String chunk = "";

            final SessionHandle session = ServiceClientManager.getSession()
                    .getSessionHandle();

            try {
                log.logDebug(strings[7]);

                // The response is cast to NewPasswordResponse, so any other response type ends up
                // in the generic catch below.
                NewPasswordResponse response = (NewPasswordResponse) ServerRequestSender.sendRequest(passwordRequest, null);

                String text = passwordRequest.handleResponse(response);

                // The limit is updated from each response before the result is judged, so the next
                // recursive call checks against the newest value.
                maxAttempts = response.getMaxNumberOfAttempts();

                if (baseFlag == 0) {
                    // When handleResponse returns null, the request's result message is posted
                    // and, if its status is not 1, the method retries through recursion, limited
                    // only by maxAttempts.
                    if (text == null) {
                        log.logDebug(strings[8]);
                        session.postMessage(passwordRequest.getResultMessage());
                        if (passwordRequest.getStatus() != 1) {
                            requestNewPassword();
                        }
                        return;
                    }

                    // Non-null text is logged and the result message is posted, with no retry.
                    log.logDebug(strings[6] + text);
                    session.postMessage(passwordRequest.getResultMessage());
                }
                return;
            } catch (ClientException ex) {
                // Client errors and other failures are logged under different ids, but both then
                // post the same verbose message strings[5].
                log.logDebug(IdConstants.NEW_PASSWORD_CLIENT_ERROR, strings[3], ex);
            } catch (Exception ex) {
                log.logDebug(IdConstants.NEW_PASSWORD_FAILED, strings[3], ex);
            }

            session.postMessage(FormattedMessage.verboseOnly(strings[5]));
        }
    }

    /**
     * Builds a login result from the user name and password in the settings file.
     * This is tried only once; otherwise the delegate's login is used.
     */
    private ServiceResult createConfiguredLogin() {
        int baseFlag = ServiceTask.baseFlag;
        // The attempted flag is set before the credentials are checked, so configured login is
        // tried at most once even when the settings are unusable.
        boolean attempted = configLoginAttempted;
        l1: {
            if (baseFlag == 0) {
                if (attempted) {
                    break l1;
                }
                attempted = true;
            }
            // The flag is written back on every path that reaches this point, including when it
            // was already set.
            configLoginAttempted = attempted;
            String name = this.userName;
            if (baseFlag == 0) {
                if (name == null) {
                    break l1;
                }
                name = this.userName;
            }
            int length = name.length();
            String value;
            l2: {
                if (baseFlag == 0) {
                    if (length <= 0) {
                        break l1;
                    }
                    value = this.userName;
                    if (baseFlag != 0) {
                        break l2;
                    }
                    // A user name equal to strings[10] ignoring case counts as unset, just like
                    // null or empty, and leads to the delegate's login.
                    length = value.equalsIgnoreCase(strings[10]) ? 1 : 0;
                }
                if (length != 0) {
                    break l1;
                }
                value = password;
            }
            if (baseFlag == 0) {
                if (value == null) {
                    break l1;
                }
                value = password;
            }
            int passwordLength = value.length();
            if (baseFlag == 0) {
                if (passwordLength <= 0) {
                    break l1;
                }
                // The password gets the same null, empty and strings[10] checks as the user name.
                passwordLength = password.equalsIgnoreCase(strings[10]) ? 1 : 0;
            }
            if (passwordLength == 0) {
                // The configured login is built locally without a server call: it is marked
                // authenticated with status 1, so execute takes its success branch, and its
                // fallback flag is set, so that branch chooses step strings[12].
                ServiceResult result = new ServiceResult(this.userName,
                        password.toCharArray());
                result.authenticated = true;
                result.status = 1;
                result.fallbackEnabled = true;
                return result;
            }
        }
        // Every rejected case ends here with the delegate's login using the stored credentials.
        return ServiceClientManager.getDelegate().login(secondaryStrings.getCredentials());
    }
}
