/*
 * Delivers the outcome of a request to the context's device. execute reads the session result,
 * updates the device connection and opens a message on the device's queue handler. For result -6
 * it reports the request's failure message, otherwise the session's text for the result, then
 * closes the message with report(null). In the normal path it copies the identity value to the
 * companion device, sets the companion's retry count to 2 and moves the context to state 15.
 * reportResult sends to the queue handler, or signals the event callback when the client status is
 * 2 or 3. fail simply runs execute.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.QueueHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.cache2.DeviceContext;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

public class SendResultTask extends Task {
    /**
     * Create the task
     *
     * @param context The context to execute the task in.
     */
    public SendResultTask(final RequestProcessor context) {
        super(context);
    }
    /**
     * Indexes 0 and 1 are the event callback pair, 2 prefixes the logged result, and 3 opens the
     * queue message.
     */
    private static final String[] strings;

    /** The logger */
    private static Logger2 log = Log.getDefaultLogger();

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() {
        int gateFlag = Task.gateFlag;
        DeviceContext session = context.getSession();
        // The result chooses the report: -6 sends the request's failure message, any other value
        // sends the text the session gives for it.
        int result = session.getResult();
        log.logDebug(IdConstants.RESULT_RECEIVED, strings[2] + result);

        AbstractDevice device = context.getDevice();

        DeviceConnection2 connection = context.getSession()
                .getConnection(device);
        if (gateFlag == 0) {
            if (connection != null) {
                connection.update(device, 1, 1);
            }
        } else {
            connection.update(device, 1, 1);
        }

        QueueHandler sender = ServiceClientManager.getSession()
                .getQueueHandler(device);

        FormattedMessage startMessage = FormattedMessage.plainOnly(strings[3]);
        // With no queue handler, begin and the closing report(null) are skipped, but reportResult
        // still runs.
        if (null != sender) {
            sender.begin(startMessage);
        }

        if (result == -6) {
            FormattedMessage failureMessage = session.getRequest()
                    .getFailureMessage();
            reportResult(failureMessage);

            if (gateFlag != 0) {

                Log.debugMode = !Log.debugMode;

                String resultText = session.getResultText(result);


                reportResult(FormattedMessage.infoOnly(resultText));
            }
        } else {
            String resultText = session.getResultText(result);


            reportResult(FormattedMessage.infoOnly(resultText));
        }

        // Report end of result handling.
        if (null != sender) {
            sender.report(null);
        }

        // device1 starts as the device itself and is switched to the companion only when one
        // exists.
        AbstractDevice device1 = device;
        if (gateFlag == 0) {
            // Copy the identity value to the companion device and reset its sync state.
            if (device1.hasNextDevice()) {
                device1 = device.getNextDevice();
                // The identity is copied before the retry reset; a device without a companion gets
                // neither.
                device1.getIdentity().setValue(
                        device.getIdentity().getValue()
                );
                device.getNextDevice().setMaxRetries(2);
            }


        } else {
            device1.getIdentity().setValue(
                    device.getIdentity().getValue()
            );
            device.getNextDevice().setMaxRetries(2);
        }
        // In the normal path every run of execute ends in state 15.
        context.setNextState(15);
    }

    /**
     * Sends the result to the queue handler of the device, or signals
     * the event callback when the client status is 2 or 3.
     *
     * @param data The result.
     */
    public void reportResult(final FormattedMessage data) {
        int gateFlag = Task.gateFlag;
        int status = ClientState2.getStatus();
        // For example, status 2 notifies at once. Status 3 notifies only in the normal path, where
        // the status is read a second time. Any other status goes to the queue handler.
        boolean notify = status == 2;
        if (gateFlag == 0 && !notify) {
            notify = ClientState2.getStatus() == 3;
        }

        if (notify) {
            ServiceClientManager.getSession()
                    .getEventCallback(context.getDevice())
                    .send(strings[0], strings[1]);
            if (gateFlag == 0) {
                // After the callback is signalled, data is not sent to the queue handler.
                return;
            }
        }

        QueueHandler eventSink = ServiceClientManager.getSession()
                .getQueueHandler(context.getDevice());

        // With no queue handler for the device, the report is dropped without error.
        if (null != eventSink) {
            eventSink.report(data);

        }


    }

    /**
     * Runs {@link #execute()}.
     * @see com.sonyericsson.cs.ma3.serviceclient.core.request.Task#fail()
     */
    @Override
    public void fail() {
        // A failure is handled like a success: the result is sent and, in the normal path, the
        // context moves to state 15.
        execute();
    }

    static {
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * XORs each character with keys 44, 116, 64, 3 and 35 by offset % 5 and interns the result.
     * For example, offset 7 gives 2 and uses key 64.
     */
    private static String decode(final String source) {
        char[] characters = source.toCharArray();
        for (int offset = 0; offset < characters.length; offset++) {
            int key;
            switch (offset % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 35;
                    break;
            }
            characters[offset] ^= key;
        }
        return new String(characters).intern();
    }
}
