/*
 * Wraps one DeviceEquipment unit as a session and passes its work to two collaborators that are
 * installed after construction. Identification, service preparation and termination go to the
 * SessionRunner given to setRunner, so that call must come first. Service queries go to the
 * MatchingServiceFinder given to setMatchingServiceFinder, and the guarded query methods throw
 * IllegalStateException until it is set. The session state is a volatile field written from
 * outside through setState, and isActive is derived from it. prepareServiceExecution records the
 * accepted service for getService, and the messages for exceptions, logging and toString come from
 * the STRINGS table built once when the class loads.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.profile.error.ProfileException;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.domain.service.ServiceConfig;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.support.DeviceEquipment;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;
import com.sonyericsson.cs.ma.fc.core.exception.EquipmentException;
import com.sonyericsson.cs.ma.fc.core.services.SearchResult;
import com.sonyericsson.cs.ma.fc.domain.execution.Job;
import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.state.DeviceState;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.MatchingServiceFinder;
import com.sonyericsson.cs.ma3.serviceclient.core.service.ServiceItemImpl;

import java.util.List;

/**
 * Holds state and data for a device session.
 */
public class EquipmentSession implements DeviceUnitSession {

    /**
     * Assigned once, at the very end of the static initializer after STRINGS is complete, and used
     * only by setName.
     */
    private static final LoggerInterface logger;

    /** The session runner. */
    private SessionRunner runner;

    /** The unit this session handles. */
    private final DeviceEquipment unit;

    /** The matching service finder. */
    private volatile MatchingServiceFinder matchingServiceFinder;

    /** The service item. */
    private ServiceRecord service;

    /** The state of this session. */
    private volatile SessionState state;

    /** The name of this session. */
    private String name;

    /**
     * Flow flag checked by the classes of this package; normally zero.
     */
    public static int debugMode = 0;

    /**
     * Seven message texts, used by index: 0 for a null monitor, 1 for an unsupported service type,
     * 2 when the finder is missing for update or remote queries, 6 when it is missing for local
     * queries, 4 and 3 as the parts of toString, and 5 as the prefix of the setName log line.
     */
    private static final String[] STRINGS;

    static {
        // Decodes the XOR-encoded message texts and then creates the logger.
        String[] texts = new String[7];
        // target and index name the slot that receives the next finished text, and nextStep starts
        // at -1 so that the first pass reaches the default case and fills slot 0.
        String[] target = texts;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        // Each pass of this loop turns one encoded string into one slot of texts; step records
        // which pass is running and so which slot the result goes into.
        decode: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase = 1;
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        // The key depends on the character's position modulo 5, so it repeats
                        // every five characters.
                        switch (position % 5) {
                            case 0:
                                key = 45;
                                break;
                            case 1:
                                key = 62;
                                break;
                            case 2:
                                key = 86;
                                break;
                            case 3:
                                key = 120;
                                break;
                            default:
                                key = 29;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once position has reached the end of the buffer, the finished characters become
                // an interned String and are stored.
                if ((limit = limit) <= position) {
                    String text = new String(buffer).intern();
                    int offset = limit;
                    // Slot order traced: default stores slot 0 and sets step 0, case 0 stores slot
                    // 1, and so on up to case 5, which stores slot 6 and ends the loop.
                    switch (step) {
                        case 0:
                            target[index] = text;
                            target = texts;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decode;
                        case 1:
                            target[index] = text;
                            target = texts;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue decode;
                        case 2:
                            target[index] = text;
                            target = texts;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue decode;
                        case 3:
                            target[index] = text;
                            target = texts;
                            index = 5;
                            encoded = "";
                            nextStep = 4;
                            continue decode;
                        case 4:
                            target[index] = text;
                            target = texts;
                            index = 6;
                            encoded = "";
                            nextStep = 5;
                            continue decode;
                        case 5:
                            target[index] = text;
                            // Both static finals are assigned here, the texts first and the logger
                            // second, so nothing in the class can see the logger without the
                            // table.
                            STRINGS = texts;
                            logger = LoggingHandler.createLogger();
                            break decode;
                        default:
                            target[index] = text;
                            target = texts;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Instantiates a new equipment session.
     *
     * @param unit the unit
     */
    public EquipmentSession(DeviceEquipment unit) {
        // Only the unit is set here; runner, finder, service, state and name stay null until their
        // setters or methods run. A null state makes isActive return true.
        this.unit = unit;
    }

    /**
     * Sets the runner for this session.
     * @param runner - the session runner to use for this session
     */
    void setRunner(SessionRunner runner) {
        // Required before identify, prepareServiceExecution or terminate, each of which calls the
        // runner without checking for null.
        this.runner = runner;
    }

    /**
     * Gets the unit.
     *
     * @return the unit
     */
    public DeviceEquipment getUnit() {
        return unit;
    }

    @Override
    public SessionState getState() {
        return state;
    }

    /**
     * Identifies the equipment.
     *
     * @param monitor the progress monitor
     * @return the identification result
     * @throws ProfileException
     *             on error during identification
     */
    public DeviceState identify(final ProgressMonitor monitor)
            throws ProfileException {
        // A null monitor is rejected before the runner is touched, with message 0.
        if (monitor == null) {
            throw new IllegalArgumentException(STRINGS[0]);
        }
        // The result is not taken from the runner; it is whatever identity the unit holds once the
        // runner returns.
        runner.runIdentification(monitor);
        return unit.getIdentity();
    }

    /**
     * Prepare service execution.
     *
     * @param aService the service to execute
     * @param settings the settings
     * @param monitor the progress monitor
     * @return the product registry
     * @throws UserCanceledException if user aborts
     * @throws ServiceExecutionException on other errors
     */
    public Job prepareServiceExecution(ServiceRecord aService, ServiceConfig settings,
            final ProgressMonitor monitor) throws UserCanceledException, ServiceExecutionException {
        if (monitor == null) {
            throw new IllegalArgumentException(STRINGS[0]);
        }
        // A null service also fails the instanceof test, so both null and any ServiceRecord that
        // is not a ServiceItemImpl end in IllegalArgumentException with message 1.
        if (!(aService instanceof ServiceItemImpl)) {
            throw new IllegalArgumentException(STRINGS[1]);
        }
        // The service is stored before the runner runs, so getService returns it even if
        // preparation throws.
        service = aService;
        return runner.prepareServiceExecution(aService, settings, monitor);
    }

    public Device getDeviceEntity() {
        return unit.getDevice();
    }

    public void setIdentity(DeviceState identity) {
        // Writes the identity into the unit itself, not into this session.
        unit.setState(identity);
    }

    /**
     * Sets the state.
     *
     * @param state the state to set
     */
    public void setState(SessionState state) {
        this.state = state;
    }

    public boolean isActive() {
        // Example: a null state or any state other than FAILED and SERVICE_COMPLETED counts as
        // active.
        return state != SessionState.FAILED && state != SessionState.SERVICE_COMPLETED;
    }


    /**
     * Gets the matching update services.
     *
     * @return the available update services
     * @throws EquipmentException on error
     */
    public SearchResult getMatchingUpdateServices() throws EquipmentException {
        // Throws IllegalStateException until setMatchingServiceFinder has been called with a
        // non-null finder.
        if (matchingServiceFinder != null) {
            return matchingServiceFinder.getAvailableUpdates();
        } else {
            throw new IllegalStateException(STRINGS[2]);
        }
    }

    @Override
    public boolean isGetAvailableRemoteServicesPossible() {
        return matchingServiceFinder.isGetAvailableRemoteServicesPossible();
    }

    @Override
    public List<ServiceRecord> getAvailableLocalServices() {
        if (matchingServiceFinder != null) {
            return matchingServiceFinder.getAvailableLocalServices();
        } else {
            // The local query reports a missing finder with message 6, while the update and remote
            // queries use message 2.
            throw new IllegalStateException(STRINGS[6]);
        }
    }


    @Override
    public List<ServiceRecord> getAvailableRemoteServices() throws EquipmentException {
        if (matchingServiceFinder != null) {
            return matchingServiceFinder.getAvailableRemoteServices();
        } else {
            throw new IllegalStateException(STRINGS[2]);
        }
    }

    /**
     * Sets the matching service finder.
     *
     * @param matchingServiceFinder the new matching service finder
     */
    void setMatchingServiceFinder(MatchingServiceFinder matchingServiceFinder) {
        // The field is volatile, so a finder set on one thread is seen by queries made on another.
        this.matchingServiceFinder = matchingServiceFinder;
    }


    public void terminate() {
        // Only the runner is told to stop; this session's state field is left as it is.
        runner.terminate();
    }



    @Override
    public ServiceRecord getService() {
        return service;
    }


    /**
     * Sets the name.
     *
     * @param deviceName            the new name
     */
    public void setName(String deviceName) {
        // The new name is logged before it is stored.
        logger.debug(STRINGS[5] + deviceName + "");
        this.name = deviceName;
    }

    @Override
    public String toString() {
        // String concatenation prints a name that is still null as "null", for example before
        // setName has run.
        return STRINGS[4] + unit + STRINGS[3] + name;
    }

    @Override
    public DeviceUnit getDeviceUnit() {
        // Returns the same DeviceEquipment object as getUnit, seen through the DeviceUnit
        // interface.
        return getUnit();
    }

}
