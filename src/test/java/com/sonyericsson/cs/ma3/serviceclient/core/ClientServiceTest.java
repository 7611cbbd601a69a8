/*
 * Each test starts a LocalServer whose answer function maps each received request object to a
 * response and records the requests, then calls a ClientService built with fixed
 * ConnectionProperties. A login the server refuses surfaces as ConnectionException, and a search
 * returns the server's script list. A synchronisation keeps the service reported as synced, throws
 * GenericException for the failed one, and the kept service can then be removed. The new-password
 * answer decides whether attempts are left. After each test, SessionStore's payload is cleared and
 * the server stopped.
 */
package com.sonyericsson.cs.ma3.serviceclient.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.communication.coding.LocalServer;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.NewPasswordRequest;
import com.sonyericsson.cs.ma3.common.communication.common.NewPasswordResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListForUserRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListForUserResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedScriptSynchRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedScriptSynchResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.generic.exception.GenericException;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;
import com.sonyericsson.cs.ma3.serviceclient.auth.UserCredentials;
import com.sonyericsson.cs.ma3.serviceclient.core.exceptions.ConnectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.permissions.SessionStore;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ConnectionProperties;
import com.sonyericsson.cs.ma3.serviceclient.core.storage.FileStore;

import java.nio.file.Files;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The workbench's service client against a server on this machine. Outside the platform the client calls the default
 * server, http://localhost/; the JVM's proxy settings lead those calls to the test server.
 */
class ClientServiceTest {

    /**
     * Set by serve; every test must call it, because stop calls server.stop() after each test.
     */
    private LocalServer server;

    /**
     * The request objects the server got, in arrival order, so index 0 is the first request the
     * client sent.
     */
    private List<Object> received;

    /**
     * JUnit makes a new test instance for each test method by default, so each test gets its own
     * client.
     */
    private final ClientService service =
            new ClientService(new ConnectionProperties(1, "", "", "", "", "", true));

    private void serve(final Function<Object, Object> answer) throws Exception {
        server = new LocalServer(answer);
        received = server.getReceived();
    }

    @AfterEach
    void stop() {
        // Clearing the payload undoes setPayload from the tests that need a logged-in session, so
        // the next test starts without one.
        SessionStore.getInstance().clearPayload();
        server.stop();
    }

    @Test
    void aLoginTheServerRefusesIsAFailedConnection() throws Exception {
        // Every request is answered with error -106, so the login's first request already fails.
        serve(request -> new ErrorResponse(-106, "refused"));

        UserCredentials credentials = new UserCredentials("alice", "secret".toCharArray());
        assertThrows(ConnectionException.class, () -> service.getAccountManager().login(credentials, null));
        // The first request received is the login request, carrying the user name from the
        // credentials.
        assertEquals("alice", ((UserLoginRequest) received.get(0)).getUserName());
    }

    /** The session of a logged in user: the login's last step needs digests whose names are hidden blanks here. */
    @Test
    void theServersSearchHitsReachTheWorkbench() throws Exception {
        DataScriptListInfo hit = new DataScriptListInfo();
        hit.aServiceName = "unlock";
        // A payload in SessionStore gives the search the logged-in session it runs in; any request
        // other than the script list request gets error -1.
        SessionStore.getInstance().setPayload(new byte[] {1});
        serve(request -> request instanceof GetMainScriptListForUserRequest
                ? new GetMainScriptListForUserResponse(new DataScriptListInfo[] {hit})
                : new ErrorResponse(-1, "unexpected"));

        List<DataScriptListInfo> found = service.search(new DataServerUpdateSearchCriteria("model", "unlock"));
        assertEquals(1, found.size());
        // The data package's ServiceInfo is named in full because the simple name here refers to
        // the imported api type; it exposes the hit's service name as its identifier value.
        assertEquals("unlock", new com.sonyericsson.cs.ma3.serviceclient.data.ServiceInfo(found.get(0)).getIdentifierValue());
    }

    @Test
    void servicesTheServerSynchronisedAreKeptOnThisClient() throws Exception {
        // FileStore's root moves to a new temporary directory, so the local service list starts
        // empty for this test.
        FileStore.getInstance().setRoot(Files.createTempDirectory("services").toString());
        SessionStore.getInstance().setPayload(new byte[] {1});
        DataScriptSynch synced = new DataScriptSynch();
        DataScriptSynchError failed = new DataScriptSynchError();
        failed.aErrorMessage = "no such script";
        // The server reports the first chosen script as synced and the second as failed, with a
        // message.
        serve(request -> request instanceof SelectedScriptSynchRequest
                ? new SelectedScriptSynchResponse(new DataScriptSynchResult[] {synced, failed})
                : new ErrorResponse(-1, "unexpected"));

        ServiceInfo[] chosen = {serviceOf(11, "unlock"), serviceOf(12, "repair")};
        // download throws GenericException because one script failed, yet the synced one is kept:
        // afterwards the local list holds only unlock.
        assertThrows(GenericException.class, () -> service.download(chosen, null, null));
        List<ServiceInfo> local = service.getServices();
        assertEquals(1, local.size());
        assertEquals("unlock", local.get(0).getIdentifierValue());

        // Removing the one kept service leaves the local list empty.
        service.removeServices(new ServiceInfo[] {local.get(0)}, null);
        assertTrue(service.getServices().isEmpty());
    }

    /**
     * Builds the data package's ServiceInfo, which the method returns as the api ServiceInfo the
     * array holds.
     */
    private static ServiceInfo serviceOf(final long scriptId, final String name) {
        DataScriptListInfo info = new DataScriptListInfo();
        info.aScriptId = scriptId;
        info.aServiceName = name;
        return new com.sonyericsson.cs.ma3.serviceclient.data.ServiceInfo(info);
    }

    @Test
    void newPasswordsMayBeAskedForOnlyAsOftenAsTheServerAllows() throws Exception {
        serve(request -> request instanceof NewPasswordRequest
                ? new NewPasswordResponse(0, 2)
                : new ErrorResponse(-1, "unexpected"));
        AccountManager accounts = service.getAccountManager();

        // Every answer is NewPasswordResponse(0, 2); attempts remain after the first successful
        // request and none after the second.
        assertTrue(accounts.requestNewPassword("alice", "alice@example.com").isSuccessful());
        assertTrue(accounts.hasAttemptsLeft());
        assertTrue(accounts.requestNewPassword("alice", "alice@example.com").isSuccessful());
        assertFalse(accounts.hasAttemptsLeft());
    }
}
