/*
 * Coordinates a device unit session between two threads: the device service client delivers
 * callbacks, and the session runner drives identification and service preparation. Both sides hand
 * off through the monitor of stateLock. Each side sets the volatile lifeState, calls notifyAll,
 * and then waits until the other side advances the state, a terminated state is reached, or the
 * interrupted flag is set. Every life state change is mirrored onto the EquipmentSession as a
 * SessionState. The expected order is readyToIdentify, then runIdentification, then
 * selectAndRunService, then prepareServiceExecution; setFailed and terminate may cut in at any
 * point.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.generic.annotation.ThreadSafe;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.profile.error.ProfileException;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.domain.service.ServiceConfig;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.adapter.progress.SafeProgressMonitor;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma.fc.domain.execution.Job;
import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.state.DeviceState;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.LifeState;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.IdentificationExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.MatchingServiceFinder;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionCallback;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * <p>
 * This class is the {@link SessionRunner} to control all within the underlying {@link EquipmentSession}
 * based on advise (aka. implementation of the {@link DeviceSessionCallback} interface) from low-level services
 * such as the device service client.
 * </p>
 * <p>
 * With following callback methods the controller will control the underlying session object:
 * {@link #runIdentification(ProgressMonitor)}, {@link #readyToIdentify(IdentificationExecutor)},
 * {@link #selectAndRunService(MatchingServiceFinder)}, {@link #setFailed(String, Exception)}, 
 * {@link #terminate()}.
 * </p>
 * 
 */
@ThreadSafe
public class DeviceUnitLifeCycleController 
        implements SessionRunner, DeviceSessionCallback {

    private static final String[] STRINGS;

    static {
        // Each decoded entry keeps the index of its encoded entry, so STRINGS[i] is the decoded
        // form of encoded[i].
        final String[] encoded = { "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * The session this controller drives; the constructor registers the controller as its runner.
     */
    private final EquipmentSession deviceUnitSession;
    /**
     * Monitor shared by every wait and notifyAll in this class; all blocking hand-offs between the
     * two threads go through it.
     */
    private final Object stateLock;

    /**
     * Volatile so that reads outside stateLock, such as in isLifeState or after
     * runIdentification's finally block, see the latest state.
     */
    private volatile LifeState lifeState;

    /**
     * Set by setFailed, by terminate, or when a wait is interrupted; once true, waitOnState stops
     * waiting whatever the state.
     */
    private volatile boolean interrupted;
    /**
     * Only the first message passed to setFailed is kept; it is appended to the error raised by
     * runIdentification.
     */
    private String errorMessage;
    /**
     * Only the first exception passed to setFailed is kept; createEmmaException attaches it as the
     * cause, and it may be null.
     */
    private Exception exception;

    /**
     * Set by selectAndRunService and used by prepareServiceExecution; terminate asks it to abort
     * synchronization.
     */
    private volatile MatchingServiceFinder serviceFinder;

    private volatile IdentificationExecutor identificationExecutor;

    private volatile DeviceSessionContext deviceSession;

    private final ProductInfo productDetails;

    /**
     * Reverses the XOR encoding of an entry of the string table.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with a key that cycles by position modulo 5; for example, index
        // 7 gives 7 % 5 = 2 and so uses key 95.
        final char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            final int key;
            switch (index % 5) {
            case 0:
                key = 64;
                break;
            case 1:
                key = 73;
                break;
            case 2:
                key = 95;
                break;
            case 3:
                key = 101;
                break;
            default:
                key = 94;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interned, so equal decoded entries share one instance.
        return new String(chars).intern();
    }

    public DeviceUnitLifeCycleController(final EquipmentSession deviceUnitSession,
            final ProductInfo productDetails) {
        
        super();

        this.deviceUnitSession = deviceUnitSession;
        this.productDetails = productDetails;

        // Registering before any state change lets the session call back into this runner.
        this.deviceUnitSession.setRunner(this);
        this.interrupted = false;
        // The lock is created before the initial state is set, although setLifeStateInternal
        // itself does not take it.
        this.stateLock = new Object();

        setLifeStateInternal(LifeState.CONNECTED);
    }

    public EquipmentSession getDeviceUnitSessionImpl() {
        return deviceUnitSession;
    }

    /**
     * The caller must hold stateLock, or Object.wait throws IllegalMonitorStateException. This
     * waits only once, so callers loop on their own condition to cover spurious wakeups.
     */
    private void waitOnStateChangeSemaphore() {
        try {
            stateLock.wait();
        } catch (final InterruptedException e) {
            interrupted = true;
            logger.error(AdapterConstants.EC_B5_001, STRINGS[0] + e.getMessage(), e);
        }
    }

    @Override
    public void setLifeState(final LifeState newState) {
        synchronized (stateLock) {
            setLifeStateInternal(newState);
            stateLock.notifyAll();
        }
    }

    /**
     * Does not lock or notify; setLifeState and the callbacks add both around it.
     * READY_TO_IDENTIFY and IDENTIFIED leave the session state unchanged. CHOOSE_SERVICE maps to
     * SessionState.IDENTIFIED, so the session reports identified only once a service finder is
     * available. READY_TO_RUN_SERVICE maps to SERVICE_SYNCHRONIZED.
     */
    private void setLifeStateInternal(final LifeState newState) {

        if (newState != lifeState) {
            logger.debug(STRINGS[6] + newState);
        }
        lifeState = newState;

        switch (newState) {
        case CONNECTED:
            deviceUnitSession.setState(SessionState.CONNECTED);
            break;

        case READY_TO_IDENTIFY:
            break;

        case RUNNING_IDENTIFICATION:
            deviceUnitSession.setState(SessionState.RUNNING_IDENTIFICATION);
            break;

        case IDENTIFIED:
            break;

        case CHOOSE_SERVICE:
            deviceUnitSession.setState(SessionState.IDENTIFIED);
            break;

        case SYNCHRONIZING_SERVICE:
            deviceUnitSession.setState(SessionState.SYNCHRONIZING_SERVICE);
            break;

        case READY_TO_RUN_SERVICE:
            deviceUnitSession.setState(SessionState.SERVICE_SYNCHRONIZED);
            break;

        case RUNNING_SERVICE:
            deviceUnitSession.setState(SessionState.RUNNING_SERVICE);
            break;

        case SUCCESSFULLY_TERMINATED:
            deviceUnitSession.setState(SessionState.SERVICE_COMPLETED);
            break;

        case FAILURE_TERMINATED:
            deviceUnitSession.setState(SessionState.FAILED);
            break;

        default:
            break;
        }
    }

    @Override
    public void runIdentification(final ProgressMonitor monitor)
            throws ProfileException {

        synchronized (stateLock) {
            // Blocks until readyToIdentify has supplied the executor and moved the state on from
            // CONNECTED.
            while (lifeState == LifeState.CONNECTED) {
                waitOnStateChangeSemaphore();
            }
            if (lifeState != LifeState.READY_TO_IDENTIFY) {
                final SessionState state = deviceUnitSession.getState();
                throw createEmmaException(AdapterConstants.EC_B5_01F, STRINGS[5] + state);
            }
        }

        /*
         * The respective identification/available state will be set just before
         * the performing of the identification procedure in the following execute()
         * call.
         */
        LifeState afterIdeantificationState = LifeState.FAILURE_TERMINATED;
        try {
            setLifeStateInternal(LifeState.RUNNING_IDENTIFICATION);
            final DeviceState identity = identificationExecutor.execute(monitor);

            deviceUnitSession.setIdentity(identity);

            final Product product = new ProductLookup(productDetails, identity).resolveProduct();

            // With no matching product, no image is set and no product id is registered, but
            // identification still counts as successful.
            if (product != null) {
                deviceUnitSession.getUnit().setData(product.getImageBytes());

                final Long productId = product.getProductId();
                Job.registerProductId(productId);
            }

            afterIdeantificationState = LifeState.IDENTIFIED;
        } finally {
            synchronized (stateLock) {
                setLifeStateInternal(afterIdeantificationState);
                stateLock.notifyAll();
                // Keeps identification from returning until selectAndRunService has provided the
                // service finder, or until the session has failed or been interrupted.
                waitOnState(LifeState.CHOOSE_SERVICE);
            }
        }

        // Reached only when no exception was thrown; the state is FAILURE_TERMINATED here if
        // setFailed or terminate ran during the wait above.
        if (lifeState == LifeState.FAILURE_TERMINATED) {
            throw createEmmaException(AdapterConstants.EC_B5_020, STRINGS[4] + getErrorMessageOrEmptyString());
        }
    }

    @Override
    public void readyToIdentify(final IdentificationExecutor executor) {

        synchronized (stateLock) {
            identificationExecutor = executor;
            setLifeStateInternal(LifeState.READY_TO_IDENTIFY);
            stateLock.notifyAll();
            // Holds the client callback until runIdentification publishes its result. setFailed or
            // terminate also release it, since both set interrupted.
            waitOnState(LifeState.IDENTIFIED);
        }
    }

    /**
     * The caller must hold stateLock. This returns on the target state, on any state whose
     * isTerminated() is true, or once interrupted is set. Example: readyToIdentify waiting for
     * IDENTIFIED returns after setFailed even if FAILURE_TERMINATED is not reported as terminated,
     * because setFailed sets interrupted.
     */
    private void waitOnState(final LifeState state) {
        try {
            while (lifeState != state && !lifeState.isTerminated() && !interrupted) {
                stateLock.wait();
            }
        } catch (final InterruptedException e) {
            interrupted = true;
            logger.error(AdapterConstants.EC_B5_019, STRINGS[0] + e.getMessage(), e);
        }
    }

    @Override
    public void selectAndRunService(final MatchingServiceFinder serviceFinder) {
        
        synchronized (stateLock) {
            this.serviceFinder = serviceFinder;
            deviceUnitSession.setMatchingServiceFinder(serviceFinder);
            setLifeStateInternal(LifeState.CHOOSE_SERVICE);
            stateLock.notifyAll();
            // Keeps the callback thread blocked for the whole service phase; a failure or
            // termination also ends the wait.
            waitOnState(LifeState.SUCCESSFULLY_TERMINATED);
        }
    }

    @Override
    public Job prepareServiceExecution(final ServiceRecord serviceItem, 
            final ServiceConfig serviceSettings, final ProgressMonitor progressMonitorParam) 
                    throws UserCanceledException, ServiceExecutionException {

        final SafeProgressMonitor safeProgressMonitor;

        synchronized (stateLock) {
            // Services can be prepared only after selectAndRunService has set CHOOSE_SERVICE; any
            // other state is reported together with the session's current state.
            if (lifeState != LifeState.CHOOSE_SERVICE) {
                throw new ServiceExecutionException(STRINGS[8] + deviceUnitSession
                        .getState());
            }

            safeProgressMonitor = new SafeProgressMonitor(progressMonitorParam);
            safeProgressMonitor.beginTask(STRINGS[7], -1, true);

            setLifeStateInternal(LifeState.SYNCHRONIZING_SERVICE);
            stateLock.notifyAll();

            try {

                // Runs while stateLock is held, so setFailed and terminate block on the lock until
                // this returns. terminate's abort call is made before it takes the lock.
                final Job productRegistry = serviceFinder.prepareServiceExecution(serviceItem,
                        serviceSettings, safeProgressMonitor);

                setLifeStateInternal(LifeState.READY_TO_RUN_SERVICE);

                return productRegistry;
            } finally {
                safeProgressMonitor.finishIfStarted();
                // If the finder threw, the state is still SYNCHRONIZING_SERVICE and becomes
                // FAILURE_TERMINATED, which releases selectAndRunService's wait.
                if (lifeState != LifeState.READY_TO_RUN_SERVICE) {
                    setLifeStateInternal(LifeState.FAILURE_TERMINATED);
                }
                stateLock.notifyAll();
            }
        }
    }

    @Override
    public void setFailed(final String message, final Exception exception) {

        // Keeps the first failure. For example, setFailed("a", e1) followed by setFailed("b", e2)
        // leaves "a" and e1.
        if (errorMessage == null) {
            errorMessage = message;
        }
        if (this.exception == null) {
            this.exception = exception;
        }
        // Set before taking the lock, so waiting threads stop on the next notifyAll regardless of
        // state.
        interrupted = true;
        synchronized (stateLock) {
            setLifeStateInternal(LifeState.FAILURE_TERMINATED);
            stateLock.notifyAll();
        }
    }

    private String getErrorMessageOrEmptyString() {
        if (errorMessage != null) {
            return errorMessage;
        }
        return "";
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder(STRINGS[3]);
        stringBuilder.append(deviceUnitSession);
        return stringBuilder.toString();
    }

    ProfileException createEmmaException(final AdapterConstants errorCode,
            final String msg) {

        // a blank plug-in id is refused by Status: the status then names this class's bundle
        final Status status = STRINGS[2].length() == 0
                ? new Status(IStatus.ERROR, DeviceUnitLifeCycleController.class, msg, exception)
                : new Status(IStatus.ERROR, STRINGS[2], msg, exception);
        logger.error(errorCode, STRINGS[1] + msg, exception);

        return new ProfileException(status, errorCode);
    }

    @Override
    public void terminate() {
        interrupted = true;
        if (serviceFinder != null) {
            serviceFinder.abortSynchDeviceDisconnected();
        }
        synchronized (stateLock) {
            // A running or already finished service keeps its state. Any earlier state, such as
            // CHOOSE_SERVICE, becomes FAILURE_TERMINATED, and the session reports FAILED;
            // runIdentification then throws EC_B5_020.
            if (!isLifeState(LifeState.SUCCESSFULLY_TERMINATED, 
                    LifeState.FAILURE_TERMINATED, 
                    LifeState.RUNNING_SERVICE)) {
                setLifeStateInternal(LifeState.FAILURE_TERMINATED);
            }
            stateLock.notifyAll();
        }
    }

    /**
     * Reads the volatile state without the lock and returns true if it equals any argument; with
     * no arguments it returns false.
     */
    boolean isLifeState(final LifeState... states) {
        for (LifeState state : states) {
            if (lifeState == state) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void notifyStarted(final DeviceSessionContext session) {
        this.deviceSession = session;
        final String name = Thread.currentThread().getName();
        // Names the session after the thread that delivers the start notification.
        deviceUnitSession.setName(name);
    }
}
