/*
 * Tears down monitoring of the context's device at the end of a request. Both execute and fail
 * first call stopMonitoring: for a non-passive device whose context tryComplete succeeds, it
 * stores and finishes the session's upload request, schedules a statistics upload, then cancels
 * pending uploads. Both then deactivate and stop the device's event source. execute chooses state
 * 11 when the device is Bluetooth with client status 4, has a companion, or the connection state
 * is active. Otherwise it chooses 14, unless the session result is 1. Exceptions are caught and
 * logged at debug level.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.EventSource;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.SessionStore;
import com.sonyericsson.cs.ma3.serviceclient.core.config.StatisticsUploader;
import com.sonyericsson.cs.ma3.serviceclient.core.config.UploadRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.BluetoothDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.PassiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.install.ConnectionState;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;

public class DisconnectTask extends Task {
    /**
     * Create the task
     *
     * @param context The context to execute the task in.
     */
    public DisconnectTask(final RequestProcessor context) {
        super(context);
    }
    /**
     * Log texts: index 0 is for a missing upload request, 1 and 2 surround the exception class and
     * message, and 4 and 3 are logged before and after closing the session.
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
        try {
            // The teardown runs before the event source is touched, so the upload request is
            // handled even if getEventSource or the calls on it throw.
            stopMonitoring();
            AbstractDevice device = context.getDevice();
            EventSource eventSource = ServiceClientManager.getSession()
                                      .getEventSource(device);
            eventSource.setActive(false);
            eventSource.setStopped(true);
            // The client status is tested first; in the normal path it is replaced by the session
            // result once no case for state 11 applies.
            int value = ClientState2.getStatus();
            if (gateFlag == 0) {
                if ((value == 4 && device instanceof BluetoothDevice)
                        || device.hasNextDevice()
                        || ConnectionState.getInstance().getState().isActive()) {
                    context.setNextState(11);
                    return;
                }
                value = context.getSession().getResult();
            }
            // A result of 1 returns without setting any next state here.
            if (value == 1) {
                return;
            }
            context.setNextState(14);
        } catch (Exception e) {
            // The exception does not propagate; only its class name and message are logged, and no
            // next state is set by this task.
            log.logDebug(IdConstants.DISCONNECT_FAILED,
                    strings[1] + e.getClass().getName() + strings[2] + e.getMessage(), e);
        }
    }

    /**
     * Stops monitoring, stops the event source and moves the
     * context to state 11.
     */
    @Override
    public void fail() {
        try {
            // The event source is fetched before stopMonitoring; the null check below lets fail
            // still move to state 11 when the session has no source.
            EventSource eventSource = ServiceClientManager.getSession()
                    .getEventSource(context.getDevice());
            stopMonitoring();

            if (Task.gateFlag == 0) {

                if (null != eventSource) {
                    eventSource.setActive(false);
                    eventSource.setStopped(true);
                }
                // Unlike execute, fail chooses state 11 in the normal path whatever the device
                // type or result.
                context.setNextState(11);
            }
        } catch (Exception e) {
            log.logDebug(IdConstants.DISCONNECT_CANCEL_FAILED,
                    strings[1] + e.getClass().getName() + strings[2] + e.getMessage(), e);
        }

    }

    /**
     * Closes the session and clears the pending requests, unless the
     * device is a passive one or the context does not complete.
     */
    private void stopMonitoring() {
        int gateFlag = Task.gateFlag;
        // Passive devices skip the whole teardown in the normal path; for the others, tryComplete
        // must return true before closing and clearing run.
        boolean proceed = context.getDevice() instanceof PassiveDevice;
        if (gateFlag == 0) {
            if (proceed) {
                return;
            }
            proceed = context.tryComplete();
        }

        if (proceed) {
            log.logError(strings[4]);
            // closeSession runs before clearPending, so the upload is scheduled before cancelAll
            // is called.
            closeSession();
            log.logError(strings[3]);
            clearPending();
        }
    }

    /**
     * Stores and finishes the upload request of the session, then
     * schedules the statistics upload.
     */
    private void closeSession() {
        UploadRequest uploadRequest = context.getSession().getUploadRequest();
        if (Task.gateFlag == 0) {
            // Without an upload request nothing is stored, finished or scheduled; only a debug
            // line is written.
            if (uploadRequest == null) {
                log.logDebug(IdConstants.NO_UPLOAD_REQUEST,
                                strings[0]);
                return;
            }
            // The request is stored before finish is called on it.
            SessionStore.store(uploadRequest);
        }
        uploadRequest.finish();
        StatisticsUploader.getInstance().scheduleUpload(false);
    }

    /**
     * Clear pending requests.
     */
    private void clearPending() {
        StatisticsUploader.getInstance().cancelAll();
    }

    static {
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * XORs each character with keys 72, 101, 13, 69 and 10 by offset % 5 and interns the result.
     * For example, offset 8 gives 3 and uses key 69.
     */
    private static String decode(final String source) {
        char[] characters = source.toCharArray();
        for (int offset = 0; offset < characters.length; offset++) {
            int key;
            switch (offset % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 10;
                    break;
            }
            characters[offset] ^= key;
        }
        return new String(characters).intern();
    }
}
