/*
 * Drives device identification as a state machine. run creates a fresh context and identifier
 * store, then repeatedly has createState build a DeviceState for the current StateMachineState,
 * executes it and feeds the returned state back in. The class is also the listener and session
 * callback, so the runner and session handed in through onIdentificationRunner and onSessionReady
 * are kept in fields and given to the states it builds later. terminate sets a flag that each
 * later state receives as its cancellation argument.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionCallback;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.monitor.StatusMonitor;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class ScriptRunner implements IdentificationListener, SessionCallback {
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("") };
    private final com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceInfo deviceInfo;
    private final com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity sessionEntity;
    private final Device device;
    private final com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceEntityListener sessionHandle;
    private StateMachineState state;
    private IdentifierStore scriptSession;
    /**
     * Passed to each executed state as its isCancelled argument. It is set only by terminate and
     * is never cleared.
     */
    private boolean terminated;
    private IdentificationContext stateCallback;
    private DeviceSessionCallback session;
    /**
     * Stored by PrepareSessionState through onIdentificationRunner and used when createState
     * builds the IdentificationState, so preparation must run before that state is created.
     */
    private IdentificationRunner identificationRunner;

    public ScriptRunner(Device connectedDevice,
            com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceInfo entity,
            com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity accessEntity,
            com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceEntityListener sessionHandler) {
        device = connectedDevice;
        deviceInfo = entity;
        sessionEntity = accessEntity;
        sessionHandle = sessionHandler;
        terminated = false;
    }

    /** Reverses the character masking applied to the stored strings. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 121;
                break;
            case 1:
                mask = 101;
                break;
            case 2:
                mask = 82;
                break;
            case 3:
                mask = 111;
                break;
            default:
                mask = 56;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    Device getDevice() {
        return device;
    }

    public void run() {
        boolean shutdown = ExitState.timestamp;
        logger.debug(STRINGS[4]);
        // Each call starts with a new context and a new store, so results from an earlier run are
        // not carried over. This store's cached info is what terminate closes.
        stateCallback = new IdentificationContext();
        scriptSession = new IdentifierStore(device, stateCallback);
        state = StateMachineState.PREPARE_DEVICE_SESSION;
        boolean exitStateApplied = false;
        DeviceState current = createState(state);
        try {
            try {
                boolean skipState = !shutdown;
                while (true) {
                    // A null state ends the loop; createState returns null for SHUTDOWN or for any
                    // unmapped value.
                    if (skipState && current == null) {
                        if (!shutdown) {
                            return;
                        }
                    } else {
                        logger.debug(STRINGS[3] + state);
                    }
                    // The flag is set just before FINISHED executes, so states after it are not
                    // recorded and the Exception handler does not force a second shutdown.
                    if ((!exitStateApplied)) {
                        stateCallback.setState(state);
                    }
                    if (state == StateMachineState.FINISHED) {
                        exitStateApplied = true;
                    }
                    // The terminated flag is read at every step, so terminate takes effect when
                    // the next state executes rather than interrupting the current one.
                    state = current.execute(terminated, stateCallback);
                    current = createState(state);
                    skipState = true;
                }
            } catch (Error e) {
                logger.fatal(ErrorCodes.EC_A3_053, STRINGS[6], e);
                notifyService(STRINGS[0] + e.getMessage());
            } catch (Exception e) {
                logger.error(ErrorCodes.EC_A3_076, STRINGS[2], e);
                // If FINISHED has not been reached, the failure is recorded as result -31 with the
                // exception's name and message. A ShutdownState is then run with cancellation set,
                // so the shutdown step still executes.
                if ((!exitStateApplied)) {
                    stateCallback.updateResult(-31);
                    stateCallback.addOtherInformation(e.getClass().getSimpleName()
                            + STRINGS[1] + e.getMessage());
                    DeviceState shutdownState = createState(StateMachineState.FINISHED);
                    shutdownState.execute(true, stateCallback);
                }
                if ((session != null)) {
                    session.setFailed(
                            CoreMessages.SCRIPT_ERROR_SCRIPT_FAILED_UNKNOWN_ERROR, e);
                }
            }
        } finally {
            logger.debug(STRINGS[5]);
        }
    }

    @Override
    public void onIdentificationRunner(IdentificationRunner runner) {
        identificationRunner = runner;
    }

    /**
     * Terminates the session if one was handed over, flags cancellation for the state loop and
     * closes the store's cached info if it exists.
     */
    public void terminate(boolean timeout) {
        if (session != null) {
            session.terminate();
        }
        terminated = true;
        if ((scriptSession != null)) {
            com.sonyericsson.cs.ma3.serviceclient.core.info.model.CachedInfo cachedDB = scriptSession.getCachedInfo();
            if ((cachedDB != null)) {
                cachedDB.close();
            }
        }
    }

    /**
     * Builds a new DeviceState for each state. SERVICE_EXECUTION uses whatever session
     * onSessionReady stored, and IDENTIFICATION_EXECUTION uses the stored runner.
     */
    DeviceState createState(StateMachineState newState) {
        switch (newState) {
        case PREPARE_DEVICE_SESSION:
            return new PrepareSessionState(getDevice(), deviceInfo, this, getEntity());
        case IDENTIFICATION_EXECUTION:
            Device connectedDevice = getDevice();
            return new IdentificationState(connectedDevice,
                    new com.sonyericsson.cs.ma3.serviceclient.core.script.context.device.DeviceScriptContext(connectedDevice),
                    getScriptSession(), sessionHandle, getEntity(), identificationRunner, this);
        case SERVICE_EXECUTION:
            return new ServiceSearchState(getScriptSession(), getSession(), getEntity());
        case SHUTDOWN:
            return null;
        case FINISHED:
            return new ShutdownState(getDevice(), getEntity());
        default:
            return null;
        }
    }

    com.sonyericsson.cs.ma3.serviceclient.core.identity.store.IdentifierRepository getScriptSession() {
        return scriptSession;
    }

    /**
     * Looks up a bundle by the stored name. If both the bundle and a StatusMonitor service
     * reference exist, it reports false with the message; otherwise nothing is reported.
     */
    static void notifyService(String message) {
        Bundle owner = Platform.getBundle(STRINGS[7]);
        if ((owner != null)) {
            BundleContext context = owner.getBundleContext();
            ServiceReference ref = context
                    .getServiceReference(StatusMonitor.class.getName());
            if ((ref != null)) {
                StatusMonitor monitor = (StatusMonitor) context
                        .getService(ref);
                monitor.report(false, message);
            }
        }
    }

    @Override
    public void onSessionReady(DeviceSessionCallback accessSession) {
        session = accessSession;
        session.notifyStarted(stateCallback);
    }

    DeviceSessionCallback getSession() {
        return session;
    }

    com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity getEntity() {
        return sessionEntity;
    }
}
