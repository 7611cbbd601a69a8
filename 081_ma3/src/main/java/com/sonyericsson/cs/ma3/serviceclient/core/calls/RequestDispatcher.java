package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.generic.http.HttpResponseUtils;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.stream.ProgressInputStream;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.backend.calls.ServiceHandler;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectCoder;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServiceClientAuthentication;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.AbstractServiceHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.permissions.SessionStore;
import com.sonyericsson.cs.network.connection.ConnectionManager;
import com.sonyericsson.cs.network.connection.ServerConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

/**
 * Dispatcher of requests, implemented with blocking method calls.
 */
public class RequestDispatcher {
    public static int flag;

    // Texts stored in encoded form, restored when the class is loaded.
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static LoggerInterface s_log = LoggingHandler.createLogger();

    private static final AuthenticationHolder s_authManager = new AuthenticationHolder(SessionStore.getInstance());

    private RequestDispatcher() {
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static ServerResponse[] sendAll(ClientRequest[] requests, ProgressMonitor monitor)
            throws BackendException, ServiceClientException {
        return doSend(getDefaultUrl(), requests, null, true, monitor);
    }

    public static ServerResponse sendWithFile(ClientRequest request, File attachment)
            throws BackendException, ServiceClientException {
        return doSend(getDefaultUrl(), new ClientRequest[] { request }, attachment, true, null)[0];
    }

    /**
     * Send a {@link ClientRequest} to the standard MA3 server, returning a {@link ServerResponse}.
     * 
     * @param request The request to send
     * @return The response from the server
     * @throws BackendException If a server problem occurs, of any kind
     * @throws ServiceClientException If general internal problems occur
     */
    public static ServerResponse send(ClientRequest request) throws BackendException, ServiceClientException {
        return sendWithFile(request, null);
    }

    /**
     * Send a {@link ClientRequest} to an arbitrary server, returning a {@link ServerResponse}.<br>
     * No new attempt is made if the authentication fails.
     * 
     * @param serverHost The server to send to
     * @param request The request to send
     * @return The response from the server
     * @throws BackendException If a server problem occurs, of any kind
     * @throws ServiceClientException If general internal problems occur
     */
    public static ServerResponse sendTo(URL serverHost, ClientRequest request)
            throws BackendException, ServiceClientException {

        ServerResponse[] response = doSend(serverHost, new ClientRequest[] { request }, null, false, null);

        if (response == null || response.length != 1) {
            throw new BackendException(TEXTS[16] + response, -113);
        }

        return response[0];
    }

    private static URL getDefaultUrl() {
        return ServerConfiguration.getInstance().getActiveServer().getUrl();
    }

    private static ServerResponse[] doSend(URL serverHost, ClientRequest[] requests, File attachment,
            boolean retryOnAuthFailure, ProgressMonitor monitor) throws BackendException, ServiceClientException {

        if (requests.length == 0) {
            return new ServerResponse[0];
        }

        ServerResponse[] result = null;

        ServerContext serverCtx = requests[0].getServerContext();
        if (serverCtx == null) {
            throw new BackendException(TEXTS[8], -113);
        }

        StringBuilder messageList = new StringBuilder();
        for (ClientRequest r : requests) {
            messageList.append("");
            messageList.append(r.getProcedureName());
            messageList.append("");
        }

        s_log.info(TEXTS[5] + messageList.toString()
                + TEXTS[3] + serverHost.toExternalForm()
                + "" + (serverCtx.getResourcePath()).toString() + "");

        URL urlToCall;
        URLConnection urlc = null;

        try {
            urlToCall = new URL(serverHost, serverCtx.getResourcePath().toString());
            urlc = ConnectionManager.getInstance().openConnection(urlToCall);
            urlc.setDoOutput(true);
            ObjectCoder.encodeObjectStream(urlc.getOutputStream(), requests, attachment);

            InputStream istream = null;
            if (monitor != null) {
                istream = new ProgressInputStream(urlc.getInputStream(), monitor);
            } else {
                istream = urlc.getInputStream();
            }

            Object[] objectResponses = ObjectCoder.decodeObjectInputStream(istream);

            ServerResponse[] responses = new ServerResponse[objectResponses.length];
            long firstId = -1;
            StringBuilder messageList1 = new StringBuilder();
            for (int i = 0; i < objectResponses.length; i++) {
                ServerResponse response = (ServerResponse) objectResponses[i];
                firstId = response.getHttpRequestNumber();
                messageList1.append("");
                messageList1.append(response.getClass().getSimpleName());
                messageList1.append("");
                responses[i] = response;
            }

            s_log.info(TEXTS[10] + firstId + ""
                    + messageList1.toString() + "");

            ServerResponse mainResponse = responses[0];
            if (mainResponse instanceof ErrorResponse) {
                boolean validAuthError = s_authManager.handleError((ErrorResponse) responses[0]);
                if (validAuthError) {
                    if (retryOnAuthFailure) {
                        for (ClientRequest r : requests) {
                            r.setAuthentication(s_authManager.createAuthentication());
                        }
                        return doSend(getDefaultUrl(), requests, attachment, false, monitor);
                    }
                    s_log.warn(ErrorCodes.EC_A3_04A, TEXTS[9]);
                    throw new BackendException(TEXTS[4], -106);

                }
            }

            result = responses;
        }
        catch (ClassNotFoundException ex) {
            s_log.warn(ErrorCodes.EC_A3_04B, TEXTS[11]
                    + ex.toString(), ex);
            throw new BackendException(ex.toString(), -101);
        }
        catch (MalformedURLException ex) {
            s_log.warn(ErrorCodes.EC_A3_04C, TEXTS[6]);
            throw new BackendException(ex.toString(), -101);
        }
        catch (SocketException e) {
            s_log.error(
                    ErrorCodes.EC_A3_04D,
                    TEXTS[7] + serverHost.toExternalForm()
                            + TEXTS[15]);
            throw new BackendException(e.toString(), -113);
        }
        catch (UnknownHostException e) {
            s_log.error(
                    ErrorCodes.EC_A3_04E,
                    TEXTS[13] + serverHost.toExternalForm()
                            + TEXTS[15]);
            throw new BackendException(e.toString(), -113);
        }
        catch (IOException e) {
            String info = "";
            if (urlc instanceof HttpURLConnection) {
                info = TEXTS[14]
                        + HttpResponseUtils.readErrorResponse((HttpURLConnection) urlc);
            }
            s_log.warn(ErrorCodes.EC_A3_04F,
                    TEXTS[12] + info, e);
            throw new BackendException(e.toString(), -101);
        }
        finally {
            ConnectionManager.getInstance().release();
        }
        return result;
    }

    /**
     * Send a {@link ServiceHandler}, returning the {@link ServerResponse} from the server. A monitor can be used to
     * follow the progress of downloads, but it can be <code>null</code> if no monitor is desired.
     * 
     * @param handler The command handler to use.
     * @param monitor An arbitrary monitor object to listen on progress, may be <code>null</code>
     * @return The response from the server
     * @throws BackendException If a server problem occurs, of any kind
     * @throws ServiceClientException If general internal problems occur
     */
    public static ServerResponse sendRequest(ServiceHandler handler, ProgressMonitor monitor)
            throws BackendException, ServiceClientException {
        return sendRequests(new ServiceHandler[] { handler }, monitor)[0];
    }

    /**
     * Send several {@link ServiceHandler} objects in one call, returning all responses from the server.<br>
     * A monitor can be used to follow the progress of downloads, but it can be <code>null</code> if no monitor is desired.
     * 
     * @param handlers The command handlers to use.
     * @param monitor An arbitrary monitor object to listen on progress, may be <code>null</code>
     * @return The responses from the server
     * @throws BackendException If a server problem occurs, of any kind
     * @throws ServiceClientException If general internal problems occur
     */
    public static ServerResponse[] sendRequests(ServiceHandler[] handlers, ProgressMonitor monitor)
            throws BackendException, ServiceClientException {
        ClientRequest[] requests = new ClientRequest[handlers.length];

        for (int i = 0; i < handlers.length; i++) {
            ServiceHandler handler = handlers[i];
            ClientRequest request = handler.createRequest();
            request.setAuthentication(new ServiceClientAuthentication(SessionStore.getInstance().getPayload()));
            requests[i] = request;
        }

        ServerResponse[] result = null;

        s_log.trace(TEXTS[2]);

        ServerResponse[] response = sendAll(requests, monitor);
        if (null != response && response.length == requests.length) {
            result = response;
        }
        else {
            if (null == response) {
                s_log.warn(ErrorCodes.EC_A3_048, TEXTS[0]
                        + requests.length + TEXTS[1]);
            }
            throw new BackendException();
        }

        return result;
    }

    /**
     * Same as {@link #send(ClientRequest)}, but additionally automatically injects the
     * {@link ServiceClientAuthentication} object.
     * 
     * @param request The request to send.
     * @return The response from the server
     * @throws BackendException If a server problem occurs, of any kind
     * @throws ServiceClientException If general internal problems occur
     */
    public static ServerResponse sendAuthenticated(ClientRequest request)
            throws ServiceClientException, BackendException {

        request.setAuthentication(s_authManager.createAuthentication());

        ServerResponse response = send(request);
        if (response == null) {
            throw new BackendException();
        }
        return response;
    }

    /**
     * Sends the requests of several {@link AbstractServiceHandler} objects in one call, all with the same
     * automatically injected {@link ServiceClientAuthentication} object.
     * 
     * @param handlers The command handlers to use.
     * @return The responses from the server
     * @throws BackendException If a server problem occurs, of any kind
     * @throws ServiceClientException If general internal problems occur
     */
    public static ServerResponse[] sendAllAuthenticated(AbstractServiceHandler[] handlers)
            throws BackendException, ServiceClientException {
        ServiceClientAuthentication auth = s_authManager.createAuthentication();
        ClientRequest[] requests = new ClientRequest[handlers.length];

        for (int i = 0; i < handlers.length; i++) {
            AbstractServiceHandler handler = handlers[i];
            ClientRequest request = handler.createRequest();
            request.setAuthentication(auth);
            requests[i] = request;
        }

        ServerResponse[] result = null;

        s_log.trace(TEXTS[2]);

        ServerResponse[] response = sendAll(requests, null);
        if (null != response && response.length == requests.length) {
            result = response;
        }
        else {
            if (null == response) {
                s_log.warn(ErrorCodes.EC_A3_050, TEXTS[0]
                        + requests.length + TEXTS[1]);
            }
            throw new BackendException();
        }

        return result;
    }

    /**
     * Sends the request of the given handler with automatically injected authentication, without progress monitoring.
     * 
     * @param handler The command handler to use.
     * @return The response from the server
     * @throws BackendException If a server problem occurs, of any kind
     * @throws ServiceClientException If general internal problems occur
     */
    public static ServerResponse sendRequestNoMonitor(ServiceHandler handler)
            throws ServiceClientException, BackendException {
        return sendAuthenticated(handler.createRequest());
    }

    /**
     * Sets a global listener for authentication state.
     * 
     * @param listener the listener to notify
     */
    public static void setAuthListener(AuthListener listener) {
        s_authManager.setListener(listener);
    }

}
