/*
 * Runs the service selection step after identification. execute hands the device session a search
 * task built from this state and the context, then reads flags describing the search outcome to
 * set the exit state and result code. Package setters and getLock expose these flags and the lock
 * that guards the check, as do getters for the timer, service repository, service finder and
 * identifier source set up in the constructor. reportIdentifiers separately records each
 * identifier of the store into the context. execute returns FINISHED on every path.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.fc.core.services.ServiceRepository;
import com.sonyericsson.cs.common.service.DefaultServiceLocator;
import com.sonyericsson.cs.common.service.ServiceLocator;
import com.sonyericsson.cs.util.timer.Timer;
import com.sonyericsson.cs.util.timer.TimerFactory;

import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

class ServiceSearchState extends DeviceState {
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Unmasked at class load. Index 1 is passed to DefaultServiceLocator, and index 0 is the log
     * line written before identifiers are reported.
     */
    private static final String[] STRINGS = { decode(""), decode("") };
    /**
     * execute holds this lock while it reads the outcome flags. getLock exposes it, so flags can
     * be changed in step with that check.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final com.sonyericsson.cs.ma3.serviceclient.core.identity.store.IdentifierRepository identifierSource;
    private final com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionCallback session;
    private final com.sonyericsson.cs.ma.fc.core.services.ServiceFinder serviceFacade;
    private final ServiceRepository serviceCache;
    private final Timer timer;
    /**
     * Volatile, so a write through a setter from any thread is visible to the next read in
     * execute.
     */
    private volatile boolean searchFinished;
    private volatile boolean noServiceFound;
    private volatile boolean serviceSearchStarted;
    private volatile boolean serviceAvailable;
    private volatile boolean cancelled;

    ServiceSearchState(com.sonyericsson.cs.ma3.serviceclient.core.identity.store.IdentifierRepository scriptSession,
            com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionCallback serviceSession,
            com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity sessionEntity) {
        super(sessionEntity);
        identifierSource = scriptSession;
        // One locator built for each state instance supplies both the repository and the finder; a
        // new timer is created alongside them.
        ServiceLocator serviceLocator = new DefaultServiceLocator(STRINGS[1]);
        serviceCache = (ServiceRepository) serviceLocator.getService(ServiceRepository.class);
        serviceFacade = (com.sonyericsson.cs.ma.fc.core.services.ServiceFinder) serviceLocator.getService(
                com.sonyericsson.cs.ma.fc.core.services.ServiceFinder.class);
        timer = TimerFactory.getInstance().createTimer();
        session = serviceSession;
        searchFinished = false;
        noServiceFound = false;
        serviceSearchStarted = false;
        serviceAvailable = false;
        cancelled = false;
    }

    /** Reverses the character masking applied to the stored strings. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // Uses the same XOR scheme with its own five masks; for example, index 3 gives mask
            // 55.
            switch (index % 5) {
            case 0:
                mask = 47;
                break;
            case 1:
                mask = 86;
                break;
            case 2:
                mask = 38;
                break;
            case 3:
                mask = 55;
                break;
            default:
                mask = 9;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    StateMachineState execute(boolean isCancelled, IdentificationContext stateCallback) {
        boolean debug = ExitState.timestamp;
        if (!isCancelled) {
            // The exit state starts as SERVICE_SEARCH_FAILED. It is replaced below only when the
            // search has not finished and the context still reports success.
            applyExitState(ExitState.SERVICE_SEARCH_FAILED, stateCallback);
            ServiceFinder searchTask = new ServiceFinder(this, stateCallback);
            session.selectAndRunService(searchTask);
            try {
                lock.lock();
                // If the search has finished or the context has already failed, nothing changes.
                // Otherwise a no-service outcome gives -30 and returns, a started search with an
                // available service gives NO_SERVICE_AVAILABLE and 7, and any other case gives
                // NO_SERVICE_SELECTED and 2.
                if (!searchFinished && stateCallback.isSuccessful()) {
                    if (noServiceFound) {
                        stateCallback.updateResult(-30);
                        if (!debug) {
                            return StateMachineState.FINISHED;
                        }
                    }
                    if (serviceSearchStarted && serviceAvailable) {
                        applyExitState(ExitState.NO_SERVICE_AVAILABLE, stateCallback);
                        stateCallback.updateResult(7);
                        if (debug) {
                            applyExitState(ExitState.NO_SERVICE_SELECTED, stateCallback);
                            stateCallback.updateResult(2);
                        }
                    } else {
                        applyExitState(ExitState.NO_SERVICE_SELECTED, stateCallback);
                        stateCallback.updateResult(2);
                    }
                }
            } finally {
                lock.unlock();
            }
            if (debug) {
                stateCallback.updateResult(-28);
            }
        } else {
            // A cancelled run skips the search entirely and records -28.
            stateCallback.updateResult(-28);
        }
        return StateMachineState.FINISHED;
    }

    /**
     * Does nothing when cancelled. Otherwise it sets NO_SERVICE_AVAILABLE with result 3 and adds
     * one entry for each identifier, its name directly followed by its value.
     */
    void reportIdentifiers(boolean isCancelled, IdentificationContext stateCallback) {
        boolean debug = ExitState.timestamp;
        if (!isCancelled) {
            applyExitState(ExitState.NO_SERVICE_AVAILABLE, stateCallback);
            stateCallback.updateResult(3);
            logger.info(STRINGS[0]);
            Iterator iterator = identifierSource.getIdentifiers().iterator();
            boolean checkNext = !debug;
            // The loop alternates a hasNext check with a next call, so with two identifiers it
            // adds two entries and returns on the third check.
            while (true) {
                if (checkNext) {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    checkNext = false;
                } else {
                    Identifier identifier = (Identifier) iterator.next();
                    stateCallback.addOtherInformation(identifier.getName() + "" + identifier.getValue());
                    checkNext = true;
                }
            }
        }
    }

    ReentrantLock getLock() {
        return this.lock;
    }

    com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionCallback getSession() {
        return this.session;
    }

    void setSearchFinished(boolean value) {
        this.searchFinished = value;
    }

    static LoggerInterface getLogger() {
        return logger;
    }

    Timer getTimer() {
        return this.timer;
    }

    com.sonyericsson.cs.ma.fc.core.services.ServiceFinder getServiceFacade() {
        return this.serviceFacade;
    }

    com.sonyericsson.cs.ma3.serviceclient.core.identity.store.IdentifierRepository getIdentifierSource() {
        return this.identifierSource;
    }

    boolean isCancelled() {
        return this.cancelled;
    }

    void setCancelled(boolean value) {
        this.cancelled = value;
    }

    void setNoServiceFound(boolean value) {
        this.noServiceFound = value;
    }

    ServiceRepository getServiceCache() {
        return this.serviceCache;
    }

    void setServiceAvailable(boolean value) {
        this.serviceAvailable = value;
    }

    void setServiceSearchStarted(boolean value) {
        this.serviceSearchStarted = value;
    }
}
