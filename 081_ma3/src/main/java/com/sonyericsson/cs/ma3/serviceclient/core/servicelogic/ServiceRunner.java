package com.sonyericsson.cs.ma3.serviceclient.core.servicelogic;

import com.sonyericsson.cs.service.BundleServiceLookup;
import com.sonyericsson.cs.service.ServiceLookup;
import com.sonyericsson.cs.device.servicelogic.ServiceResources;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.execution.ExecutionSettings;
import com.sonyericsson.cs.ma.tess.api.ServiceRuntimeException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.engine.injector.TypeNameKey;
import com.sonyericsson.cs.ma3.secs.SecsHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.tools.zip.DongleReadinessChecker;

import java.util.Map;

/**
 * Represents a runnable service logic instance which is bound to parameters needed for its execution.
 */
public class ServiceRunner {

    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Shared control state that is read and changed by the execution classes of this package.
     */
    public static int flag;

    private final ServiceType serviceType;

    private final ServiceLogic serviceLogic;

    private final ServiceConfig connection;

    private final ExecutionSettings domainSettings;

    /**
     * Creates a new ServiceRunner instance with the given context.
     *
     * @param serviceType
     *            service type being executed.
     * @param serviceLogic
     *            logic of the service which is bound to this runner.
     * @param connection
     *            session context attachment.
     * @param domainSettings
     *            service domain specific settings.
     */
    public ServiceRunner(ServiceType serviceType, ServiceLogic serviceLogic, ServiceConfig connection,
            ExecutionSettings domainSettings) {

        this.serviceType = serviceType;
        this.serviceLogic = serviceLogic;
        this.connection = connection;
        this.domainSettings = domainSettings;
    }

    // Restores a stored text by XOR with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Executes the bound service logic and returns the resulting service result.
     *
     * @param parameters
     *            all parameters needed for the execution.
     * @param monitor
     *            triggers the abort and carries the progress.
     * @param maxExpectedDuration
     *            expected max duration for the execution.
     * @return the execution result of this service logic.
     * @throws ServiceRuntimeException
     *             if this service logic has some fatal execution errors that would be impossible to recover in runtime.
     */
    public ServiceResult execute(Map<TypeNameKey, Object> parameters, ProgressMonitor monitor, int maxExpectedDuration)
            throws ServiceRuntimeException {

        int currentFlag = flag;
        ServiceExecutionContext context = new ServiceExecutionContext(
            connection, domainSettings, monitor, maxExpectedDuration);

        ServiceContext actualContext = context;
        ServiceResources actualInput = new ServiceInputProvider(parameters, monitor);

        if (serviceType == ServiceType.ACTIVATION) {
            prepareActivation();
        }

        ServiceResult result = serviceLogic.execute(actualContext, actualInput);
        if (ScriptCommand.active) {
            currentFlag++;
            flag = currentFlag;
        }
        return result;
    }

    /**
     * Performs any preliminary actions that are needed before the activation logic can start.
     */
    void prepareActivation() {
        registerSecsHandler();

        new DongleReadinessChecker(connection.getSessionContext()).ensureDongleReady();
    }

    void registerSecsHandler() {
        ServiceLookup lookup = new BundleServiceLookup(STRINGS[0]);
        SecsHandler secsHandler = (SecsHandler) lookup.getService(SecsHandler.class);

        if (secsHandler == null) {
            secsHandler = new SecsRequestHandler();
            lookup.registerService(secsHandler, SecsHandler.class);

            logger.debug(STRINGS[2] + SecsHandler.class.getName() + STRINGS[1] + secsHandler);
            if (flag == 0) {
                return;
            }
        }
        logger.debug(STRINGS[3] + SecsHandler.class.getName());
    }
}
