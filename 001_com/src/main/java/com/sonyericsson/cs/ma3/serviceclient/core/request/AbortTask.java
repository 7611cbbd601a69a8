/*
 * Aborts the current request for the context's device. It logs a fixed message, stores the result
 * code -29 on the session's upload request and updates the device connection. It then sends the
 * session's result text to the device's queue handler as one begun-and-reported message. In the
 * normal path (gate flag zero) it sets the companion device's retry count to 2 and moves the
 * context to state 15.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.serviceclient.api.QueueHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.cache2.DeviceContext;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

public class AbortTask extends Task {
    private static final String message;

    private static Logger2 log = Log.getDefaultLogger();

    public AbortTask(RequestProcessor context) {
        super(context);
    }

    @Override
    public void execute() {
        // The shared static flag is copied once, so every branch in this run sees the same value.
        int gateFlag = Task.gateFlag;
        log.logError(message);
        DeviceContext session = context.getSession();
        AbstractDevice device = context.getDevice();
        // The code -29 goes on the upload request; the text sent on the queue below comes from
        // session.getResult().
        session.getUploadRequest().setResult(-29);
        DeviceConnection2 connection = context.getSession()
                .getConnection(device);
        // In the normal path update(device, 1, 1) runs only when the session holds a connection
        // for this device.
        if (gateFlag == 0) {
            if (connection != null) {
                connection.update(device, 1, 1);
            }
        } else {
            connection.update(device, 1, 1);
        }
        QueueHandler sender = ServiceClientManager.getSession()
                .getQueueHandler(device);
        // begin opens the message with the text for the session's current result, and report(null)
        // closes it with no payload.
        sender.begin(FormattedMessage.plainOnly(session.getResultText(session.getResult())));
        sender.report(null);
        if (gateFlag == 0) {



            // A device without a companion skips the retry reset but still moves on to state 15.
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
     * Each character is XORed with a key that cycles every five positions, and the result is
     * interned. For example, offset 6 uses key 87 because 6 % 5 is 1. The output has the same
     * length as the input.
     */
    private static String decode(final String source) {
        char[] characters = source.toCharArray();
        for (int offset = 0; offset < characters.length; offset++) {
            int key;
            switch (offset % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 127;
                    break;
            }
            characters[offset] ^= key;
        }
        return new String(characters).intern();
    }
}
