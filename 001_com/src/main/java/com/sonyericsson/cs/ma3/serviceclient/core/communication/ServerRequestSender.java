package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.action.ClientAction;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectCoder;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServiceClientAuthentication;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetRuntimeConfigFileResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.ServerResponse_ServiceClient;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.P2PException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteComputerInterface;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteServer;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.HelloAction;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.KeyExchangeAction;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ConfigRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.config.PreferenceStore;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientController;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.ServiceErrorException;
import com.sonyericsson.cs.ma3.serviceclient.core.install.ConnectionState;
import com.sonyericsson.cs.ma3.serviceclient.core.install.UpdateManager;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.CountingInputStream;
import com.sonyericsson.cs.ma3.serviceclient.core.smartcard.NativeCardApi;
import com.sonyericsson.cs.p2p.ConnectedComputerInfo;
import com.sonyericsson.cs.p2p.P2PController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;

/**
 * Class that will send requests to the server and retrieve the responses.
 */
public class ServerRequestSender {

    private static Logger2 log;

    /**
     * The default server url.
     */
    public static final String serverUrl;

    private static boolean fallbackEnabled;

    private static final String[] strings;

    static {
        // Decode the obfuscated string table
        String[] sa = new String[28];
        for (int l = 0; l < sa.length; l++) {
            sa[l] = decodeString(xorChars(""));
        }
        strings = sa;
        log = Log.getDefaultLogger();
        serverUrl = decodeString(xorChars("")) + SettingsFile.getProperty(decodeString(xorChars(""))) + ""
                + decodeString(xorChars(""));
        fallbackEnabled = false;
    }

    /**
     * Sends the requests to the server, and returns the responses from it.
     * 
     * @param requests the requests
     * @param serverUrl the server url to connect to
     * @param progressListener the listener which is listening for network progress, or null if not applicable
     * @return the responses from the server in the same order as the provided requests.
     * @throws ClientException3 if something goes wrong client communication
     * @throws CommunicationException3 if something goes wrong during server communication
     */
    public static ServerResponse[] sendRequests(
            final ClientRequest[] requests, final String serverUrl, final ProgressListener progressListener) throws ClientException3,
            CommunicationException3 {
        return postRequests(requests, serverUrl, null, true, progressListener);
    }

    /**
     * Sends a request to the server, and returns the response from it.
     * 
     * @param request the request
     * @param serverUrl the server url to connect to
     * @param source the object to send as binary data, may be null
     * @return the response from the server, or null if the server is not reachable
     * @throws ClientException3 if something goes wrong client communication
     * @throws CommunicationException3 if something goes wrong during server communication
     */
    public static ServerResponse sendRequestWithFile(final ClientRequest request, final String serverUrl, final File source)
            throws ClientException3, CommunicationException3 {
        final ClientRequest[] requests = new ClientRequest[] { request };
        final ServerResponse[] responses = postRequests(requests, serverUrl, source, true, null);
        return responses == null ? null : responses[0];
    }

    /**
     * Sends a request to the server, and returns the response from it.
     * 
     * @param request the request
     * @param serverUrl the server url to connect to
     * @return the response from the server, or null if the server is not reachable
     * @throws ClientException3 if something goes wrong client communication
     * @throws CommunicationException3 if something goes wrong during server communication
     */
    public static ServerResponse sendRequest(final ClientRequest request, final String serverUrl) throws ClientException3,
            CommunicationException3 {
        return sendRequestWithFile(request, serverUrl, null);
    }

    private static ServerResponse[] postRequests(final ClientRequest[] requests, final String serverUrl, final File source,
            final boolean init, final ProgressListener progressListener) throws ClientException3, CommunicationException3 {
        if (!ConnectionState.getInstance().getClientInfo().isEnabled()) {
            log.logVerbose(IdConstants.CLIENT_DISABLED, strings[24]);
            throw new ServiceErrorException();
        }
        ServerResponse[] responses = null;
        log.logDebug(strings[27] + serverUrl);
        try {
            final URL url = new URL(serverUrl);
            ConnectionGate.getInstance().acquire();
            final URLConnection connection = url.openConnection();
            connection.setDoOutput(true);
            ObjectCoder.encodeObjectStream(connection.getOutputStream(), requests, source);
            InputStream in;
            if (progressListener != null) {
                in = new CountingInputStream(connection.getInputStream(), progressListener);
            } else {
                in = connection.getInputStream();
            }
            final Object[] resparr = ObjectCoder.decodeObjectInputStream(in);
            ConnectionGate.getInstance().release();

            checkClientVersion(resparr);

            responses = new ServerResponse[resparr.length];
            for (int i = 0; i < resparr.length; i++) {
                responses[i] = (ServerResponse) resparr[i];
                if (resparr[i] instanceof ServerResponse_ServiceClient) {
                    final ServerResponse_ServiceClient response = (ServerResponse_ServiceClient) resparr[i];
                    if (!(response instanceof GetRuntimeConfigFileResponse)) {
                        final long respVersion = response.getRuntimeConfigVersion();
                        final long localVersion = Long.parseLong(PreferenceStore.getInstance().getProperty(strings[17],
                                strings[21]));
                        if (respVersion != localVersion) {
                            log.logVerbose(strings[25]);
                            ConfigRegistry.getInstance().refresh();
                        }
                    }
                }
            }
            if (!(responses[0] instanceof ErrorResponse)) {
                return responses;
            }
            if (((ErrorResponse) responses[0]).getErrorCode() != -106) {
                return responses;
            }
            if (!init) {
                log.logVerbose(IdConstants.AUTHENTICATION_REFUSED, strings[26]);
                throw new ClientException3(strings[22], -106);
            }
            final boolean retry = ClientAuthManager.refreshAuthentication();
            if (retry) {
                final byte[] data = ClientSettings.getInstance().getData();
                for (int i = 0; i < requests.length; i++) {
                    requests[i].setAuthentication(new ServiceClientAuthentication(data));
                }
                return postRequests(requests, serverUrl, source, false, progressListener);
            }
            log.logVerbose(IdConstants.REAUTHENTICATION_FAILED, strings[18]);
            throw new ClientException3(strings[22], -106);
        } catch (final ClassNotFoundException e) {
            log.logVerbose(IdConstants.RESPONSE_CLASS_NOT_FOUND, strings[23] + e.toString());
            throw new ClientException3(e.toString(), -101);
        } catch (final MalformedURLException e) {
            log.logVerbose(IdConstants.MALFORMED_SERVER_URL, strings[15]);
            throw new ClientException3(e.toString(), -101);
        } catch (final SocketException e) {
            // Server is not reachable, notify the listener
            log.logDebug(IdConstants.SERVER_NOT_FOUND, strings[19] + serverUrl + strings[20], e);
            ClientController.getInstance().getListener().onServerNotFound();
            return responses;
        } catch (final IOException e) {
            log.logVerbose(IdConstants.COMMUNICATION_ERROR, strings[16], e);
            throw new ClientException3(e.toString(), -101);
        } finally {
            ConnectionGate.getInstance().release();
        }
    }

    /**
     * Sends an action to the server, and returns the response from it.
     * 
     * @see ConnectionManager
     * @param action the action
     * @param progressListener the listener which is listening for network progress, or null if not applicable
     * @return the response from the server
     * @throws ClientException3 if something goes wrong client communication
     * @throws CommunicationException3 if something goes wrong during server communication
     */
    public static ServerResponse sendAction(final ClientAction action, final ProgressListener progressListener)
            throws ClientException3, CommunicationException3 {
        final ClientAction[] actions = new ClientAction[] { action };
        return sendActions(actions, progressListener)[0];
    }

    /**
     * Sends an action to the server, as {@link #sendAction(ClientAction, ProgressListener)} does (the form most callers use).
     */
    public static ServerResponse sendRequest(final ClientAction action, final ProgressListener progressListener)
            throws ClientException3, CommunicationException3 {
        return sendAction(action, progressListener);
    }

    /**
     * Sends actions to the server, and returns the responses from it.
     * 
     * @see ConnectionManager
     * @param actions the actions
     * @param progressListener the listener which is listening for network progress, or null if not applicable
     * @return the responses from the server
     * @throws ClientException3 if something goes wrong client communication
     * @throws CommunicationException3 if something goes wrong server communication
     */
    public static ServerResponse[] sendActions(final ClientAction[] actions, final ProgressListener progressListener)
            throws ClientException3, CommunicationException3 {
        final ClientRequest[] requests = new ClientRequest[actions.length];
        for (int i = 0; i < actions.length; i++) {
            requests[i] = actions[i].createRequest();
            requests[i].setAuthentication(new ServiceClientAuthentication(ClientSettings.getInstance().getData()));
        }
        ServerResponse[] responses = null;
        final ConnectedComputerInfo remoteServInfo = P2PController.getInstance().getConnectedComputerInfo();
        boolean sendToServer = ConnectionManager.getInstance().isServerEnabled();
        if (sendToServer) {
            responses = sendRequests(requests, serverUrl, progressListener);
        } else {
            sendToServer = fallbackEnabled;
            if (!sendToServer) {
                if (remoteServInfo != null) {
                    try {
                        final RemoteComputerInterface remoteComputer = RemoteServer.getInstance().establishConnection(
                                remoteServInfo.aServer, remoteServInfo.aPort);
                        responses = remoteComputer.sendClientRequests(requests);
                        remoteComputer.closeConnection();
                    } catch (final P2PException p2pe) {
                        log.logDebug(IdConstants.P2P_CONNECTION_ERROR, strings[2], p2pe);
                    } catch (final Exception e) {
                        log.logDebug(IdConstants.P2P_UNEXPECTED_ERROR, strings[1], e);
                    }
                }
            } else {
                responses = sendRequests(requests, serverUrl, progressListener);
            }
        }
        if (responses != null && responses.length == requests.length) {
            return responses;
        }
        if (responses == null) {
            log.logVerbose(IdConstants.NO_RESPONSE, strings[3] + requests.length + strings[0]);
        }
        throw new ClientException3();
    }

    /**
     * Negotiates a common session key with the server.
     * 
     * @throws ClientException3 if something goes wrong on client side
     * @see ClientSettings#getInstance()
     */
    public static void negotiateSession() throws NoSuchAlgorithmException, ClientException3 {
        final byte[] clientId = NativeCardApi.fetchClientId();
        final HelloAction requestHello = new HelloAction(clientId, ClientSettings.getInstance().getSize());
        final byte[] authPassword = NativeCardApi.fetchAuthPassword();
        try {
            log.logDebug(strings[10]);
            final String error = requestHello.getError(sendAction(requestHello, null));
            if (error != null) {
                log.logVerbose(IdConstants.HELLO_ERROR, strings[9] + error);
                throw new ClientException3(strings[11] + error, -104);
            }
            log.logDebug(strings[13] + requestHello);
            final byte[] rnd1 = requestHello.getServerRandom();
            log.logDebug(strings[12] + rnd1);
            final byte[] rnd2 = new byte[clientId.length + rnd1.length + authPassword.length];
            System.arraycopy(clientId, 0, rnd2, 0, clientId.length);
            System.arraycopy(rnd1, 0, rnd2, clientId.length, rnd1.length);
            System.arraycopy(authPassword, 0, rnd2, clientId.length + rnd1.length, authPassword.length);
            final byte[] request2digest = Crypt.getMessageDigest(rnd2);
            final KeyExchangeAction requestKey = new KeyExchangeAction(clientId, request2digest);
            log.logDebug(strings[8]);
            final String keyError = requestKey.getError(sendAction(requestKey, null));
            if (keyError != null) {
                log.logVerbose(IdConstants.KEY_EXCHANGE_ERROR, strings[11] + keyError);
                throw new ClientException3(strings[11] + keyError, -104);
            }
            if (requestKey.getStatus() == 0) {
                log.logError(strings[7]);
                ClientSettings.getInstance().setData(requestKey.getSessionKey());
                return;
            }
            log.logVerbose(IdConstants.KEY_EXCHANGE_REJECTED, strings[6] + requestKey.getStatus());
            throw new ClientException3(strings[6] + requestKey.getStatus(), -104);
        } catch (final ClientException3 e) {
            log.logVerbose(IdConstants.SESSION_NEGOTIATION_FAILED, strings[14], e);
            throw e;
        }
    }

    /**
     * Sets whether actions are sent to the server even when the connection
     * manager does not select the server.
     * 
     * @param enabled <code>true</code> if so, otherwise <code>false</code>
     */
    public static void setFallbackEnabled(final boolean enabled) {
        fallbackEnabled = enabled;
    }

    /**
     * Checks if a new version of the client is available.
     * 
     * @param responses server responses to check
     */
    private static void checkClientVersion(final Object[] responses) {
        if (ConnectionState.getInstance().getClientInfo().isAvailable()) {
            return;
        }
        for (int i = 0; i < responses.length; i++) {
            if (ConnectionState.getInstance().getClientInfo().isNewerBuild(
                    ((ServerResponse) responses[i]).getLatestClientBuildTimestamp())) {
                log.logError(strings[5] + ((ServerResponse) responses[i]).getLatestClientBuildTimestamp() + strings[4]);
                UpdateManager.getInstance().notifyNewVersion();
                return;
            }
        }
    }

    private static char[] xorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length != 1) {
            return chars;
        }
        chars[0] ^= 0x4e;
        return chars;
    }

    private static String decodeString(char[] xa) {
        for (int index = 0; index < xa.length; index++) {
            xa[index] = (char) (xa[index] ^ getKeyChar(index));
        }
        return new String(xa).intern();
    }

    private static int getKeyChar(int index) {
        switch (index % 5) {
        case 0:
            return 105;
        case 1:
            return 5;
        case 2:
            return 39;
        case 3:
            return 38;
        default:
            return 78;
        }
    }
}
