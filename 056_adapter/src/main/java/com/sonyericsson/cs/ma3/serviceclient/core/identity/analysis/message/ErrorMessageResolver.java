package com.sonyericsson.cs.ma3.serviceclient.core.identity.analysis.message;

import com.sonyericsson.cs.ma3.serviceclient.core.identity.IdentifierLookup;

/**
 * Gives the message shown for an identification that failed with a result code.
 * <p>
 * The messages of the identification's result codes (-9, -28, -35, -102 ...) are held in no file (the client's
 * message bundles have none): no message is given — a named gap; the caller's report keeps the code and
 * the cause.
 * </p>
 */
public class ErrorMessageResolver {

    /**
     * @param identifiers the identifiers found on the device
     */
    public ErrorMessageResolver(final IdentifierLookup identifiers) {
    }

    /**
     * @param errorCode the result code of the identification
     * @return the message of the code, <code>null</code> (see the class comment)
     */
    public String getMessage(final int errorCode) {
        return null;
    }
}
