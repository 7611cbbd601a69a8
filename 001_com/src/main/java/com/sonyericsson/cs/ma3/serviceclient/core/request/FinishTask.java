/*
 * Ends a request by logging a fixed message and, in the normal path, setting the companion
 * device's retry count to 2 before moving the context to state 15.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;

/**
 * Ends the request: resets the sync state of the companion device
 * and moves the context to state 15.
 */
public class FinishTask extends Task {

    /**
     * Built once by the static initializer through decode.
     */
    private static final String message;


    /** The logger */
    private static Logger2 log = Log.getDefaultLogger();

    /**
     * Create the task
     * @param context The context to execute the task in.
     */
    public FinishTask(final RequestProcessor context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() {
        log.logError(message);
        AbstractDevice device = context.getDevice();
        // With a non-zero gate flag only the log line runs and no next state is set.
        if (Task.gateFlag == 0) {

            // A device without a companion skips the reset but still moves to state 15.
            if (device.hasNextDevice()) {
                device.getNextDevice()
                        .setMaxRetries(2);
            }
            context.setNextState(15);
        }
    }

    static {
        message = decode("");
    }

    /**
     * XORs each character with keys 4, 77, 110, 112 and 95 chosen by offset % 5, then interns the
     * result. For example, offset 9 gives 4 and uses key 95.
     */
    private static String decode(final String source) {
        char[] characters = source.toCharArray();
        for (int offset = 0; offset < characters.length; offset++) {
            int key;
            switch (offset % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 95;
                    break;
            }
            characters[offset] ^= key;
        }
        return new String(characters).intern();
    }
}
