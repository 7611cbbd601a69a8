/*
 * Registers a user by sending a RegistrationHandler request through RequestDispatcher and turning
 * the outcome into a RegistrationResult made of a success flag, a numeric code and a message. A
 * null message from the handler means success with code 0. Otherwise the code comes from the
 * server error code when the response is an ErrorResponse, or else from text found in the message.
 * Any exception gives code 5 with no message.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.auth;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.RequestDispatcher;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.RegistrationHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

/**
 * Registers users with the backend.
 *
 */
public class UserRegistrar {

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private static LoggerInterface log = LoggingHandler.createLogger();

    private UserRegistrar() { }

    public static RegistrationResult register(final DataUserRegistrationInfo registrationInfo) {
        RegistrationHandler handler = new RegistrationHandler(registrationInfo);

        try {
            log.debug(strings[5]);
            ServerResponse response = RequestDispatcher.sendRequestNoMonitor(handler);
            String message = handler.handleResponse(response);
            if (message == null) {
                log.debug(strings[7]);
                return new RegistrationResult(true, 0, null);
            }

            // An error response is coded from its numeric error code, so its message text is not
            // classified.
            if (response instanceof ErrorResponse) {
                log.debug(strings[6] + message);
                return new RegistrationResult(false, mapErrorCode(((ErrorResponse) response).getErrorCode()), message);
            }

            log.debug(strings[6] + message);
            return new RegistrationResult(false, classifyError(message), message);

        } catch (Exception e) {
            // Exceptions from sending or handling are logged with the user name and reported as
            // code 5, which neither mapping below produces.
            log.error(ErrorCodes.EC_A3_014,
                    strings[4]
                    + registrationInfo.getUserName(), e);
            return new RegistrationResult(false, 5, null);
        }
    }

    private static int classifyError(final String message) {
        // Searches run in a fixed order and the first hit wins, so a message holding both
        // strings[1] and strings[2] gives 1; no hit gives 3, the same as a strings[0] match.
        if (message.indexOf(strings[1]) > -1) {
            return 1;
        } else if (message.indexOf(strings[2]) > -1) {
            return 2;
        } else if (message.indexOf(strings[0]) > -1) {
            return 3;
        } else if (message.indexOf(strings[3]) > -1) {
            return 4;
        }

        return 3;
    }

    private static int mapErrorCode(final int errorCode) {
        // Example: -9 gives 2, -1 gives 1, and 0 or any other code gives 3.
        switch (errorCode) {
            case -9 -> {
                return 2;
            }
            case -1 -> {
                return 1;
            }
            default -> {
                return 3;
            }
        }
    }

    // Strings are stored XOR-scrambled and restored when the class loads.
    private static String decode(final String text) {
        // Same per-character XOR as the other decode methods, with its own five-entry key cycled
        // by index modulo 5.
        final int[] key = {60, 123, 25, 46, 37};
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        return new String(chars).intern();
    }
}
