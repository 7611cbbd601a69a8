package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.client.action.ClientAction;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * A request to the server whose answer is still to be read: the subclass builds the request and reads
 * its own kind of response; any other response (an error response from the server, or a response of
 * another kind) is kept here as the error of the request.
 */
public abstract class PendingRequest extends ClientAction {

    /** Opaque flags read by the subclasses. */
    public static boolean abort;
    public static boolean controlFlag;

    /** Error code given to a response of an unexpected kind. */
    private static final int UNEXPECTED_RESPONSE = -102;

    private String error;
    private int errorCode;

    /**
     * Reads the response of this request.
     *
     * @param response the server's response
     * @return null when the response was read, else the error text
     */
    public abstract String handleResponse(ServerResponse response);

    /**
     * @return a text that names this request in log messages
     */
    public String getDescription() {
        return getClass().getName();
    }

    /**
     * Reads the response and gives its error text.
     *
     * @param response the server's response
     * @return null when the response was read, else the error text
     */
    public String getError(ServerResponse response) {
        return handleResponse(response);
    }

    /**
     * Keeps the error of a response that is not of the kind this request expects.
     *
     * @param response the server's response
     * @return the error text
     */
    protected String unexpectedResponse(ServerResponse response) {
        if (response instanceof ErrorResponse) {
            errorCode = ((ErrorResponse) response).getErrorCode();
            error = ((ErrorResponse) response).getMessage();
        } else {
            errorCode = UNEXPECTED_RESPONSE;
            error = null;
        }
        if (error == null) {
            error = getDescription() + ": " + response;
        }
        return error;
    }

    protected String handleUnexpectedResponse(ServerResponse response) {
        return unexpectedResponse(response);
    }

    /**
     * @throws ClientException3 when the response was an error
     */
    protected void checkResult() throws ClientException3 {
        if (error != null) {
            throw new ClientException3(error, errorCode);
        }
    }

    public int getErrorCode() {
        return errorCode;
    }
}
