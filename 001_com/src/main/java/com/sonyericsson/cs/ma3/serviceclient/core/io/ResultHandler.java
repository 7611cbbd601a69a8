package com.sonyericsson.cs.ma3.serviceclient.core.io;

/**
 * Turns the replies of the driver bridge into errors: a text reply that starts with '*' is a status reply and a
 * negative result code is a failure; both are thrown.
 */
public final class ResultHandler {

    private ResultHandler() {
    }

    /**
     * @param response a text reply of the bridge
     * @throws Exception with the status text, when the reply is a status reply
     */
    public static void handleResponse(String response) throws Exception {
        if (response != null && response.length() > 0 && response.charAt(0) == '*') {
            throw new Exception(response.substring(1));
        }
    }

    /**
     * @param response a text reply of the bridge
     * @throws Exception with the status text, when the reply is a status reply
     */
    public static void handleResult(String response) throws Exception {
        handleResponse(response);
    }

    /**
     * @param result a result code of the bridge
     * @throws Exception when the code is negative
     */
    public static void handleResult(int result) throws Exception {
        if (result < 0) {
            throw new Exception(String.valueOf(result));
        }
    }
}
