/*
 * Restarts the request for the context's device. It clears the buffer of the device's queue
 * handler, replaces the session's request with a new one created from a fixed string, and moves
 * the context to state 9. The two log lines bracket the replacement.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.cache2.DeviceContext;

public class RestartTask extends Task {
    private static final String[] strings;

    /** The logger */
    private static Logger2 log = Log.getDefaultLogger();

    /**
     * Create the task
     *
     * @param context The context to execute the task in.
     */
    public RestartTask(final RequestProcessor context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() {
        log.logError(strings[0]);
        DeviceContext deviceContext = context.getSession();
        // Buffered output from the previous request is dropped before the new request is created.
        ServiceClientManager.getSession()
                .getQueueHandler(context.getDevice())
                .getBuffer()
                .clear();
        // createRequest builds the request from strings[2], and setRequest makes it the session's
        // current request.
        deviceContext.setRequest(
                deviceContext.createRequest(strings[2])
        );
        log.logError(strings[1]);
        // State 9 is set on every run; this task has no gate-flag branch.
        context.setNextState(9);
    }

    static {
        strings = new String[] {
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * XORs each character with keys 54, 50, 49, 2 and 43 by offset % 5 and interns the result. For
     * example, offset 5 wraps to 0 and uses key 54.
     */
    private static String decode(final String source) {
        char[] characters = source.toCharArray();
        for (int offset = 0; offset < characters.length; offset++) {
            int key;
            switch (offset % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 43;
                    break;
            }
            characters[offset] ^= key;
        }
        return new String(characters).intern();
    }
}
