/*
 * Runs one device identification under a shared lock, turns the runner's outcome into an integer
 * result code, and then either throws a ProfileException built from that code or classifies the
 * stored identifiers into a DeviceState. execute takes the lock, and performIdentification then
 * calls the runner, adds the identifiers to the repository, copies the statistics into the
 * repository's session and sets the manufacturer on extended devices. On success it copies
 * selected identifier values into the IdentificationContext, marks the task as succeeded, and runs
 * the classifier and the result preparer. Along the way it reports stages to the progress tracker
 * and result codes to the context.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.device.identification.GenericIdentificationStatistics;
import com.sonyericsson.cs.device.identification.IdentificationDeviceRestarter;
import com.sonyericsson.cs.device.identification.IdentificationResult;
import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.profile.error.ProfileException;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterFlags;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.identifier.Identifiers;
import com.sonyericsson.cs.ma.fc.domain.state.DeviceState;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ExtendedDeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.IdentificationExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;
import com.sonyericsson.cs.ma3.serviceclient.core.identity.IdentifierLookup;
import com.sonyericsson.cs.ma3.serviceclient.core.identity.analysis.message.ErrorMessageResolver;
import com.sonyericsson.cs.ma3.serviceclient.core.identity.analysis.result.IdentificationClassifier;
import com.sonyericsson.cs.ma3.serviceclient.core.identity.analysis.result.ResultPreparer;
import com.sonyericsson.cs.ma3.serviceclient.core.identity.store.IdentifierRepository;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.runtime.Status;

class IdentificationTask implements IdentificationExecutor {
    /**
     * Supplied by the caller, so tasks sharing this lock run execute one at a time.
     */
    private ReentrantLock lock;
    /**
     * Set to true when execute gets the lock and never reset here, so isRunning reports whether
     * execute has ever started.
     */
    private boolean running;
    /**
     * Becomes true only after a zero result code and storeDeviceInfo, before classification; a
     * classification error afterwards leaves it true.
     */
    private boolean succeeded = false;
    private IdentifierRepository identifierStore;
    private IdentificationContext deviceInfo;
    private Device device;
    private IdentificationRunner runner;
    private IdentificationDeviceRestarter restarter;
    /**
     * The package's own DeviceState type, distinct from the domain DeviceState that execute
     * returns; it only receives updateDevice pairs.
     */
    private com.sonyericsson.cs.ma.fc.core.adapter.identification.DeviceState progressTracker;

    private static LoggerInterface logger;
    /**
     * Table of texts used by position: identifier keys, log messages, pieces of the error message
     * and the status plug-in id.
     */
    private static final String[] STRINGS;

    static {
        // Each entry goes through toKeyedChars and then decode, once, when the class loads.
        STRINGS = new String[] {
                decode(toKeyedChars("")),
                decode(toKeyedChars("")),
                decode(toKeyedChars("")),
                decode(toKeyedChars("")),
                decode(toKeyedChars("")),
                decode(toKeyedChars("")),
                decode(toKeyedChars("")),
                decode(toKeyedChars("")),
                decode(toKeyedChars("")),
                decode(toKeyedChars("")),
                decode(toKeyedChars("")),
                decode(toKeyedChars("")),
                decode(toKeyedChars("")),
                decode(toKeyedChars(""))
        };
        // Static, so all instances share this logger.
        logger = LoggingHandler.createLogger(decode(toKeyedChars("")));
    }

    /**
     * Only stores the references; a null runner is handled in performIdentification, while the
     * other arguments are used without null checks.
     */
    IdentificationTask(ReentrantLock lock, IdentifierRepository identifierStore,
            IdentificationContext deviceInfo,
            Device device,
            IdentificationRunner runner,
            IdentificationDeviceRestarter reloader,
            com.sonyericsson.cs.ma.fc.core.adapter.identification.DeviceState progressTracker) {
        this.lock = lock;
        this.running = false;
        this.identifierStore = identifierStore;
        this.deviceInfo = deviceInfo;
        this.device = device;
        this.runner = runner;
        this.restarter = reloader;
        this.progressTracker = progressTracker;
    }

    boolean isRunning() {
        return running;
    }

    @Override
    public DeviceState execute(ProgressMonitor aMonitor) throws ProfileException {
        // The lock is held for the whole identification, and the finally block releases it even
        // when a ProfileException is thrown.
        this.lock.lock();
        try {
            this.running = true;
            return performIdentification(aMonitor);
        } finally {
            this.lock.unlock();
        }
    }

    private DeviceState performIdentification(ProgressMonitor aMonitor) throws ProfileException {
        boolean debug = AdapterFlags.TIMESTAMP;
        // Starts at -9, the same code given to any exception thrown inside the labeled block.
        int errorCode = -9;
        Exception cause = null;
        aMonitor.setCancelable(false);
        // Progress goes to (0, 3) at the start, (0, 0) once a result code is known, and (1, 1) on
        // failure.
        this.progressTracker.updateDevice(0, 3);
        // break identification jumps to the code after the catch with errorCode already set,
        // skipping the remaining checks.
        identification: try {
            if (this.runner == null) {
                errorCode = -35;
                logger.error(ErrorCodes.EC_A3_010, STRINGS[13]);
                if (!debug) {
                    break identification;
                }
            }
            IdentificationResult idResult = this.runner.runIdentification(
                    this.device.getActiveCommunicationChannel(), this.restarter, aMonitor);

            List<Identifier> identifiers = idResult.getIdentifiers();
            // Identifiers go into the store first, so that storeDeviceInfo, the classifier and the
            // error message resolver can read them later.
            this.identifierStore.addIdentifiers(identifiers);
            this.recordStatistics(this.runner.getName(), idResult.getStatistics(), this.identifierStore.getSession());

            applyIdentifiers(identifiers);

            if (idResult.isOK()) {
                errorCode = 0;
                if (!debug) {
                    break identification;
                }
            }
            // A canceled run gives 6 without the flag and -28 with it; any other non-OK run gives
            // -28, and the result's exception becomes the cause.
            if (idResult.isCanceled()) {
                errorCode = debug ? -28 : 6;
            } else {
                errorCode = -28;
            }
            cause = idResult.getException();
        } catch (Exception e) {
            // Any exception, including one from the store or from recording statistics, overrides
            // the code with -9.
            errorCode = -9;
            cause = e;
        }

        // The context receives the code before the success check, so failures are recorded as
        // well.
        this.deviceInfo.updateResult(errorCode);
        this.progressTracker.updateDevice(0, 0);
        if (errorCode == 0) {
            logger.info(STRINGS[12]);
        } else {
            this.progressTracker.updateDevice(1, 1);
            // Any nonzero code ends here with an exception; only 0 goes on to the device info and
            // classification.
            throw createError(errorCode, cause);
        }
        storeDeviceInfo(this.identifierStore);
        // Set before classification, so successful() is true even if classify then throws.
        this.succeeded = true;

        IdentificationClassifier classifier = new IdentificationClassifier(this.identifierStore);
        try {
            DeviceState result = classifier.classify();
            ResultPreparer.prepare(result);
            // A primary notice sets code 10 and returns unless the flag is set; a secondary notice
            // sets 14. With the flag and both notices, the context ends at 14.
            if (result.hasPrimaryNotice()) {
                logger.debug(STRINGS[10]);
                this.deviceInfo.updateResult(10);
                if (!debug) {
                    return result;
                }
            }

            if (result.hasSecondaryNotice()) {
                logger.debug(STRINGS[11]);
                this.deviceInfo.updateResult(14);
            }
            return result;
        } catch (IllegalArgumentException ex) {
            // Both exception types map to code -102.
            throw createError(-102, ex);
        } catch (UnsupportedEncodingException ex) {
            throw createError(-102, ex);
        }
    }

    private void applyIdentifiers(List<Identifier> identifiers) {
        // Only extended device entities get a manufacturer, and it is left unchanged when no
        // identifier matches the key.
        if (this.device instanceof ExtendedDeviceEntity) {
            ExtendedDeviceEntity extendedDevice = (ExtendedDeviceEntity) this.device;
            String manufacturer = Identifiers.findValue(STRINGS[0], identifiers);
            if (manufacturer != null) {
                extendedDevice.setManufacturer(manufacturer);
            }
        }
    }

    /**
     * Always copies IMEI, MEID, model and runner name into the session.
     */
    private void recordStatistics(String protocolName, GenericIdentificationStatistics stats,
            DeviceSessionContext session) {
        session.setImei(stats.getImei());
        session.setMeid(stats.getMeid());
        session.setModel(stats.getModel());
        session.setRunnerName(protocolName);

        // A CXC or CDA software slot (index 1, BEFORE the update) is written only when its number
        // or version is present, and then both fields are written even if one is null.
        if (stats.getCXC() != null || stats.getCXCVer() != null) {
            DataStatisticExecution.DeviceSoftwareInfo swInfo = session.getCxcSoftwareInfo(1, DeviceUpdateContext.BEFORE);
            swInfo.setSwNumber(stats.getCXC());
            swInfo.setSwVersion(stats.getCXCVer());
        }

        if (stats.getCDA() != null || stats.getCDAVer() != null) {
            DataStatisticExecution.DeviceSoftwareInfo swInfo = session.getCdaSoftwareInfo(1, DeviceUpdateContext.BEFORE);
            swInfo.setSwNumber(stats.getCDA());
            swInfo.setSwVersion(stats.getCDAVer());
        }
    }

    /**
     * Each value is null when its identifier is absent and is passed on to the context unchanged.
     */
    private void storeDeviceInfo(IdentifierLookup result) {
        String cid = result.getValue(STRINGS[8]);
        String otpCid = result.getValue(STRINGS[7]);
        this.deviceInfo.setCid(cid);
        this.deviceInfo.setOtpCid(otpCid);

        String accessorySerialNumber = result.getValue(STRINGS[5]);
        this.deviceInfo.setAccessorySerialNumber(accessorySerialNumber);

        String drmKey = result.getValue(STRINGS[6]);
        this.deviceInfo.setDrmKeys(drmKey);
        logger.info(STRINGS[9]);
    }

    private ProfileException createError(int errorCode, Throwable cause) {
        // Log text is prefix, code, separator, resolved message, separator, cause; a null cause is
        // appended as "null".
        StringBuilder sb = new StringBuilder();
        // The message for the code is resolved against the identifiers gathered so far.
        ErrorMessageResolver resolver = new ErrorMessageResolver(this.identifierStore);
        String errorMessage = resolver.getMessage(errorCode);
        sb.append(STRINGS[3]).append(errorCode).append(STRINGS[2])
                .append(errorMessage).append(STRINGS[1]).append(cause);
        logger.error(ErrorCodes.EC_A3_06A, sb.toString(), cause);
        // a blank plug-in id is refused by Status: the status then names this class's bundle
        Status status = STRINGS[4].length() == 0 ? new Status(4, IdentificationTask.class, errorMessage, cause)
            : new Status(4, STRINGS[4], errorMessage, cause);
        // Severity 4 is the Eclipse error severity; the exception carries both the status and the
        // message.
        return new ProfileException(status, errorMessage);
    }

    public boolean successful() {
        return this.succeeded;
    }

    // Masks the first character of a value shorter than two characters.
    private static char[] toKeyedChars(String value) {
        // toCharArray gives a fresh array, so the changes below never touch the literal. Lengths 0
        // and 2 or more come back unchanged; a single character with value 1 becomes 126.
        char[] chars = value.toCharArray();
        if (chars.length >= 2) {
            return chars;
        }
        if (chars.length == 0) {
            return chars;
        }
        chars[0] ^= 0x7f;
        return chars;
    }

    // XORs every character with a key that repeats every five positions.
    private static String decode(char[] chars) {
        // Works in place on the given array. The key follows the index modulo 5: index 7 gives 7 %
        // 5 = 2, so key 81. XORing twice with the same key restores the input, and intern returns
        // the canonical String instance.
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
