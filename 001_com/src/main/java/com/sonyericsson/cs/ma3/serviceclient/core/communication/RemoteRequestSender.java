/*
 * Sends client requests either to a server action or, when the server is disabled, to a peer
 * computer whose address comes from the P2P controller. The ClientAction overload builds each
 * request, attaches authentication from the client settings and picks the route, while the
 * ClientRequest overload hands off to ServerRequestSender. A ClientException3 on the server route
 * and any Exception on the peer route are logged and become a null result. The log texts and the
 * default action are built once in the static initializer by XOR-decoding constant strings.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.client.action.ClientAction;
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

/**
 * Use this class to send {@link ClientRequest}s to the current default server.
 */
public class RemoteRequestSender {

    private static Logger2 logger;

    public static final String ACTION_PREFIX;

    public static final String ACTION_SUFFIX;

    /**
     * Constant 'action' for the default server.
     */
    public static final String DEFAULT_ACTION;

    private static final String[] strings;

    /**
     * Sends the requests to the given action. Returns null if sending fails
     * with a client exception.
     */
    public static ServerResponse[] sendRequests(ClientRequest[] requests, String action)
            throws CommunicationException3 {

        try {
            // The third argument is passed as null; a CommunicationException3 from this call
            // reaches the caller, and only ClientException3 is caught here.
            return ServerRequestSender.sendRequests(requests, action, null);
        } catch (ClientException3 e) {
            logger.logDebug(IdConstants.SERVER_REQUEST_FAILED, strings[0], e);
        }
        return null;
    }

    /**
     * Builds and sends a single request. Returns null when nothing could be
     * sent.
     */
    public static ServerResponse sendRequest(ClientAction requestBuilder) throws CommunicationException3 {
        ServerResponse[] responses = sendRequests(new ClientAction[] {
            requestBuilder
        });
        // A null array from either route yields null; otherwise the first element is returned.
        return responses == null ? null : responses[0];
    }

    /**
     * Builds and authenticates the requests, then sends them to the default
     * server or to the connected computer. Returns null when neither is
     * available or sending fails.
     */
    public static ServerResponse[] sendRequests(ClientAction[] requestBuilders) throws CommunicationException3 {
        boolean guard = ConnectionManager.guard;
        ClientRequest[] requests = new ClientRequest[requestBuilders.length];
        for (int i = 0; i < requestBuilders.length; i++) {
            requests[i] = requestBuilders[i].createRequest();
            // Each request gets a fresh ServiceClientAuthentication built from the current client
            // settings data.
            requests[i].setAuthentication(new ServiceClientAuthentication(ClientSettings.getInstance().getData()));
            if (guard) {
                break;
            }
        }
        ServerResponse[] responses = null;
        // Peer info is read before the server check but is used only when the server is disabled.
        ConnectedComputerInfo connectedComputerInfo = P2PController.getInstance().getConnectedComputerInfo();
        // The default server takes precedence, so a connected peer is ignored while the server is
        // enabled.
        if (ConnectionManager.getInstance().isServerEnabled()) {
            responses = sendRequests(requests, DEFAULT_ACTION);
        } else if (connectedComputerInfo != null) {
            RemoteComputerInterface connection;
            try {
                connection = RemoteServer.getInstance().establishConnection(connectedComputerInfo.aServer,
                        connectedComputerInfo.aPort);
                // The connection is closed only after the send returns; if establishing or sending
                // throws, the catch blocks log it and responses stays null.
                responses = connection.sendClientRequests(requests);
                connection.closeConnection();
            } catch (P2PException e) {
                logger.logDebug(IdConstants.P2P_CONNECTION_FAILED, strings[2], e);
            } catch (Exception e2) {
                logger.logDebug(IdConstants.P2P_REQUEST_FAILED, strings[1], e2);
            }
        }
        // Null when neither route was available or a failure was logged.
        return responses;
    }

    static {
        // Suffix and prefix must be assigned before DEFAULT_ACTION, which wraps them around a
        // settings value looked up under a decoded key.
        ACTION_SUFFIX = decode(toMaskedChars(""));
        ACTION_PREFIX = decode(toMaskedChars(""));
        String[] texts = new String[3];
        texts[0] = decode(toMaskedChars(""));
        texts[1] = decode(toMaskedChars(""));
        texts[2] = decode(toMaskedChars(""));
        strings = texts;
        logger = Log.getDefaultLogger();
        DEFAULT_ACTION = RemoteRequestSender.ACTION_PREFIX
                + SettingsFile.getProperty(decode(toMaskedChars(""))) + ""
                + RemoteRequestSender.ACTION_SUFFIX;
    }

    /**
     * First step of decoding an obfuscated string: a single character is
     * masked on its own.
     */
    private static char[] toMaskedChars(String text) {
        char[] chars = text.toCharArray();
        // Only one-character texts get this extra XOR with 0x53 before decode; empty or longer
        // texts pass through unchanged.
        if (chars.length != 1) {
            return chars;
        }
        chars[0] ^= 0x53;
        return chars;
    }

    /**
     * Decodes an obfuscated string with a five-key XOR mask.
     */
    private static String decode(char[] chars) {
        // Each char is XORed with a key picked by its position modulo 5 from the cycle 74, 13,
        // 120, 111, 83; for example, position 7 gives 7 % 5 = 2, so key 120. XOR undoes itself, so
        // the same mask applied twice restores the input; the result is interned.
        int position = 0;
        while (position < chars.length) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        return new String(chars).intern();
    }
}
