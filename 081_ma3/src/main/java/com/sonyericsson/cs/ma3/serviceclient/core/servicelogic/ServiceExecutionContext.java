/*
 * Serves one service-logic execution with the device connection, session statistics,
 * identification, setting-backed messages and properties, a cancellation check and progress
 * reporting. Start time, statistics and identification come from the connection's session context
 * when the context is built. Progress budgeting is cumulative: the constructor seeds workDone with
 * totalWork, and each createTicker call adds its converted units and resets the monitor's
 * remaining work before handing out a WorkProgressTracker. The static ServiceRunner.flag is read
 * in the constructor and in createTicker, and ScriptCommand.active, which ServiceRunner.execute
 * reads after the logic runs, can be flipped here.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.servicelogic;

import com.sonyericsson.cs.prefs.PreferenceKey;
import com.sonyericsson.cs.device.servicelogic.ProgressUnit;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.device.servicelogic.ProgressListener;
import com.sonyericsson.cs.device.servicelogic.TickListener;
import com.sonyericsson.cs.device.servicelogic.a.ResultProvider;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.domain.execution.ExecutionSettings;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.constants.ServiceConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.device.activation.DongleActivationService;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.tools.zip.ChannelOpener;
import com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.IdentificationResultImpl;
import com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.StatisticsUtilImpl;

import org.eclipse.core.runtime.Platform;

/**
 * Represents a context for a service logic execution.
 */
class ServiceExecutionContext implements ServiceContext {

    /**
     * Prefix of the error logged when createTicker gets a unit it does not convert.
     */
    private static final String STRING = decode("");

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private final ProgressMonitor monitor;

    private final ServiceConfig connection;

    private final ExecutionSettings domainSettings;

    private final StatisticsUtil statistics;

    private final IdentificationResult identification;

    private final long sessionId;

    private final int totalWork;

    /**
     * Running budget that starts at totalWork and grows by each ticker's work units.
     */
    private int workDone;

    /**
     * Creates a context for a service execution.
     *
     * @param connection
     *            wrapper object for the phone connection.
     * @param domainSettings
     *            service domain specific settings.
     * @param monitor
     *            service execution progress monitor.
     * @param totalWork
     *            expected max duration for the execution.
     */
    ServiceExecutionContext(ServiceConfig connection, ExecutionSettings domainSettings, ProgressMonitor monitor,
        int totalWork) {

        // The flag is read once; when it is nonzero, each construction inverts
        // ScriptCommand.active, so two such constructions leave it as it was.
        int currentFlag = ServiceRunner.flag;
        this.connection = connection;
        this.domainSettings = domainSettings;
        this.monitor = monitor;
        this.totalWork = totalWork;
        // Starting at totalWork rather than zero means the first ticker's remaining work includes
        // the whole expected duration plus its own units.
        this.workDone = totalWork;

        DeviceSessionContext sessionContext = connection.getSessionContext();
        sessionId = sessionContext.getTimestamp();
        statistics = new StatisticsUtilImpl(sessionContext);
        identification = new IdentificationResultImpl(connection);
        if (currentFlag != 0) {
            ScriptCommand.active = !ScriptCommand.active;
        }
    }

    // Restores a stored text by XOR with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    public StatisticsUtil getStatistics() {
        return statistics;
    }

    @Override
    public IdentificationResult getIdentificationResult() {
        return identification;
    }

    @Override
    public GenericCommunicationChannel getCommunicationChannel() {
        // Returns the channel already active on the device; unlike openChannel, nothing is opened.
        Device device = connection.getDevice();
        return device.getActiveCommunicationChannel();
    }

    @Override
    public GenericCommunicationChannel openChannel(RestartOperation restartInstruction, long startTicks)
            throws ServiceException {

        Device device = connection.getDevice();
        ChannelOpener opener = new ChannelOpener(device);
        return opener.open(restartInstruction, startTicks);
    }

    @Override
    public long getStartTime() {
        // Returns the session timestamp captured at construction.
        return sessionId;
    }

    @Override
    public boolean isConnected() {
        return connection.getDevice().isConnected();
    }

    @Override
    public boolean isCancelled() {
        PreferenceKey key = ServiceConstants.preferenceKey;
        // Read from the platform preferences on every call, so a change there takes effect at the
        // next check; the key's default must be a Boolean or the cast fails.
        return Platform.getPreferencesService().getBoolean(key.getNodeName(), key.getKey(),
            (Boolean) key.getDefaultValue(), null);
    }

    @Override
    public void setMessage(String message) {
        domainSettings.addMessage(message);
    }

    @Override
    public String getProperty(String identifier, String defaultValue) {
        return domainSettings.getString("", identifier, defaultValue);
    }

    @Override
    public ResultProvider getResultProvider() {
        // A new result provider is built per call, sharing this execution's monitor.
        return new DongleActivationService(connection, monitor);
    }

    @Override
    public ProgressListener getProgressListener() {
        // Each call gets a fresh monitor scaled to 100 units; the sink forwards only increases, so
        // updates of 30, 20 and 50 report 30, nothing, then 20.
        ProgressMonitor internalMonitor = domainSettings.createMonitor();
        internalMonitor.setWorkRemaining(100);
        return new ProgressSink(this, internalMonitor);
    }

    @Override
    public TickListener createTicker(ProgressUnit unit, int steps, int totalSteps) {
        int currentFlag = ServiceRunner.flag;
        int workUnits;

        // With the shared flag set, each case falls through to the next one.
        switch (unit) {
            case TIME_IN_SECONDS:
                // Each second is weighted as 965000 units, so 2 steps give 1930000.
                workUnits = 965000 * steps;
                if (currentFlag == 0) {
                    break;
                }
            case PERCENT_OF_FILE_TRANSFER:
                // Percent is taken of totalWork and rounded: totalWork 250 with 3 steps gives 750
                // / 100 = 7.5, rounded to 8.
                workUnits = Math.round(totalWork * steps / 100.0F);
                if (currentFlag == 0) {
                    break;
                }
            case FILE_TRANSFER_IN_KILOBYTES:
                workUnits = steps;
                if (currentFlag == 0) {
                    break;
                }
            default:
                // Any other unit is logged with its step count and yields null, so callers must
                // check for null.
                logger.error(ErrorCodes.EC_A3_003, STRING + steps);
                return null;
        }

        workDone += workUnits;
        // Example: totalWork 1000 and a 75-unit ticker raise workDone to 1075; with 200 already
        // worked, the monitor is told 875 remain.
        monitor.setWorkRemaining(workDone - monitor.getTotalWorked());

        // The tracker spreads workUnits over totalSteps ticks on the shared monitor.
        return new WorkProgressTracker(monitor, workUnits, totalSteps);
    }
}
