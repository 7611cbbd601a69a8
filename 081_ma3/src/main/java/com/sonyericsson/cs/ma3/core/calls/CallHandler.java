package com.sonyericsson.cs.ma3.core.calls;

import com.sonyericsson.cs.ma3.backend.calls.ServiceHandler;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * A server call: creates its request and handles the response the server gives to it.
 * The handle methods return null when the call succeeded, else the error text.
 */
public abstract class CallHandler implements ServiceHandler {

    /** Error code of a response that is no answer to the request. */
    private static final int ILLEGAL_RESPONSE = -102;

    private int errorCode;
    private String errorText;
    private boolean failed;

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract ClientRequest createRequest();

    /**
     * Handles the response of the server: an error response as an error, any other by {@link #parseResponse}.
     * 
     * @param response
     *        The response of the server
     * @return null if the call succeeded, else the error text
     */
    public String handleResponse(final ServerResponse response) {
        if (response instanceof ErrorResponse) {
            return handleErrorResponse(response);
        }
        return parseResponse(response);
    }

    /**
     * Reads the answer of the server. A handler that reads its answer in {@link #handleResponse} takes any other
     * response here as one that does not answer its request.
     * 
     * @param response
     *        The response of the server
     * @return null if the call succeeded, else the error text
     */
    public String parseResponse(final ServerResponse response) {
        return handleErrorResponse(response);
    }

    /**
     * Keeps the error of a response that reports one, or of a response that does not answer the request.
     * 
     * @param response
     *        The response of the server
     * @return the error text
     */
    public String handleErrorResponse(final ServerResponse response) {
        if (response instanceof ErrorResponse) {
            setErrorText(((ErrorResponse) response).getMessage());
            setErrorCode(((ErrorResponse) response).getErrorCode());
        } else {
            setErrorText(String.valueOf(response));
            setErrorCode(ILLEGAL_RESPONSE);
        }
        return getErrorText();
    }

    /**
     * @return the error code of the last error response
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode
     *        the error code to keep
     */
    public void setErrorCode(final int errorCode) {
        this.errorCode = errorCode;
        failed = true;
    }

    /**
     * Reports the error of the handled response, if it was one.
     * 
     * @throws BackendException
     *         with the error text and code, if the server answered with an error
     */
    protected void checkError() throws BackendException {
        if (failed) {
            throw new BackendException(errorText, errorCode);
        }
    }

    /**
     * @return the error text of the last error response
     */
    public String getErrorText() {
        return errorText;
    }

    /**
     * @param errorText
     *        the error text to keep
     */
    public void setErrorText(final String errorText) {
        this.errorText = errorText;
    }
}
