package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.action.ClientAction;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectCoder;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServiceClientAuthentication;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.P2PException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteComputerInterface;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteServer;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.p2p.ConnectedComputerInfo;
import com.sonyericsson.cs.p2p.P2PController;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Handles communication with the server, either directly or over p2p.
 * 
 */
public class ServerClient {

    public static final String baseUrl;
    public static final String pathSuffix;
    public static final String serverUrl;

    private static final String[] TEXTS;

    private static Logger2 logger;

    static {
        baseUrl = decode(prepare(""));
        pathSuffix = decode(prepare(""));
        // Encoded texts used for log messages
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        TEXTS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            TEXTS[n] = decode(prepare(encoded[n]));
        }
        logger = Log.getDefaultLogger();
        String hostmachine = SettingsFile.getProperty(decode(prepare("")));
        serverUrl = baseUrl + hostmachine + "" + pathSuffix;
    }

    /**
     * Sends the provided ClientRequests to the given server.
     * 
     * @param clientRequest
     *            the requests to send
     * @param server
     *            the url of the server
     * @return server reply to the client request(s), or null if sending failed
     * @throws CommunicationException3
     *             - If something goes awry
     */
    public static ServerResponse[] send(ClientRequest[] clientRequest, String server) throws CommunicationException3 {
        ServerResponse[] serverResponse = null;
        try {
            serverResponse = ServerRequestSender.sendRequests(clientRequest, server, null);
        } catch (ClientException3 e) {
            logger.logDebug(IdConstants.SEND_FAILED, TEXTS[6], e);
        }
        return serverResponse;
    }

    public static ServerResponse sendOne(ClientRequest pendingRequest, String server, File logBuffer)
            throws CommunicationException3 {
        ServerResponse[] responses = send(new ClientRequest[] { pendingRequest }, server);
        return responses == null ? null : responses[0];
    }

    public static ServerResponse sendOneTo(ClientRequest pendingRequest, String server) throws CommunicationException3 {
        return sendOne(pendingRequest, server, null);
    }

    /**
     * Sends one request to server.
     * 
     * @throws CommunicationException3
     *             if a communication exception occurs
     * @param pendingRequest
     *            the request to be sent
     * @return the response, or null if nothing could be sent
     * @see #sendRequests(ClientAction[])
     */
    public static ServerResponse sendRequest(ClientAction pendingRequest) throws CommunicationException3 {
        ServerResponse[] responses = sendRequests(new ClientAction[] { pendingRequest });
        return responses == null ? null : responses[0];
    }

    /**
     * Sends multiple requests to server, directly when online, otherwise over p2p if a computer is connected.
     * 
     * @throws CommunicationException3
     *             if a communication exception occurs
     * @param requests
     *            the requests to be sent
     * @return the responses, or null if nothing could be sent
     */
    public static ServerResponse[] sendRequests(ClientAction[] requests) throws CommunicationException3 {
        ClientRequest[] clientRequests = new ClientRequest[requests.length];
        for (int i = 0; i < requests.length; i++) {
            clientRequests[i] = requests[i].createRequest();
            ServiceClientAuthentication auth = new ServiceClientAuthentication(ClientSettings.getInstance().getData());
            clientRequests[i].setAuthentication(auth);
        }
        ServerResponse[] responses = null;
        ConnectedComputerInfo cci = P2PController.getInstance().getConnectedComputerInfo();
        if (ConnectionManager.getInstance().isOnline()) {
            responses = send(clientRequests, serverUrl);
        } else if ((cci != null)) {
            try {
                RemoteComputerInterface rci = RemoteServer.getInstance().establishConnection(cci.aServer,
                        cci.aPort);
                responses = rci.sendClientRequests(clientRequests);
                rci.closeConnection();
            } catch (P2PException e) {
                logger.logDebug(IdConstants.P2P_FAILED, TEXTS[7], e);
            } catch (Exception e) {
                logger.logDebug(IdConstants.P2P_ERROR, TEXTS[8], e);
            }
        }
        return responses;
    }

    /**
     * Send requests directly via HTTP.
     * 
     * @param clientRequests
     *            array of requests to send
     * @param urlString
     *            to url of the server
     * @param logBuffer
     *            file passed on to the object encoder
     * 
     * @return the responses, or null if sending failed
     */
    public static ServerResponse[] sendOverHttp(ClientRequest[] clientRequests, String urlString, File logBuffer) {
        ServerResponse[] responses = null;
        logger.logDebug(TEXTS[3] + urlString);

        try {
            final URL serverUrl = new URL(urlString);
            final URLConnection urlConnection = serverUrl.openConnection();
            urlConnection.setDoOutput(true);
            ObjectCoder.encodeObjectStream(urlConnection.getOutputStream(), clientRequests, logBuffer);
            Object[] requestedData = ObjectCoder.decodeObjectInputStream(urlConnection.getInputStream());

            responses = new ServerResponse[requestedData.length];
            for (int i = 0; i < requestedData.length; i++) {
                responses[i] = (ServerResponse) requestedData[i];
            }
        } catch (ClassNotFoundException e1) {
            logger.logDebug(IdConstants.SEND_FAILED, TEXTS[5], e1);
        } catch (MalformedURLException e1) {
            logger.logDebug(IdConstants.MALFORMED_URL, TEXTS[1], e1);
        } catch (ConnectException e) {
            logger.logDebug(IdConstants.CONNECT_FAILED, TEXTS[0] + urlString
                    + TEXTS[2], e);
        } catch (IOException e) {
            logger.logDebug(IdConstants.IO_FAILED, TEXTS[4], e);
        }
        return responses;
    }

    /**
     * First decoding step: a single-character text gets its character masked.
     */
    private static char[] prepare(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x14;
        }
        return chars;
    }

    /**
     * Second decoding step: every character is masked with a repeating five-value key.
     */
    private static String decode(char[] chars) {
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 5) {
            case 0:
                key = 117;
                break;
            case 1:
                key = 10;
                break;
            case 2:
                key = 26;
                break;
            case 3:
                key = 120;
                break;
            default:
                key = 20;
                break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        return new String(chars).intern();
    }
}
