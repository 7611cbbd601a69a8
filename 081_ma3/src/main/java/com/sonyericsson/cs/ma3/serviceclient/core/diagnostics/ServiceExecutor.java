/*
 * Compiles a service script, narrows its configuration attributes to the keys the script declares
 * for its service type, and wraps them with the device session in a FileCache. The execute method
 * then sizes the progress task from the file lengths and registers services and cached file
 * entries in a ServiceRegistry. It runs either a located ServiceLogic through ServiceRunner, when
 * the script's entry method carries UseBundleLogic, or the compiled class through Engine. Failures
 * are turned into a ServiceResultState by handleError and raised again after timing is reported.
 * compile must run before execute, getEntries, usesBundleLogic or transferFile, because it sets
 * scriptClass and executionContext.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.diagnostics;

import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.generic.util.CollectionUtils;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressUnits;
import com.sonyericsson.cs.generic.time.Stopwatch;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.incremental.IncrementalSupport;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma.fc.domain.execution.ExecutionSettings;
import com.sonyericsson.cs.ma.fc.domain.execution.Job;
import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.execution.entry.ExecutionEntry;
import com.sonyericsson.cs.ma.fc.domain.file.NamedSize;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtension;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtensionProvider;
import com.sonyericsson.cs.ma.tess.api.inject.UseBundleLogic;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.engine.Engine;
import com.sonyericsson.cs.ma.tess.engine.GroovyClassCreator;
import com.sonyericsson.cs.ma.tess.engine.TessExceptionAnalyzer;
import com.sonyericsson.cs.ma.tess.engine.injector.BindingConfiguration;
import com.sonyericsson.cs.ma.tess.engine.injector.TypeNameKey;
import com.sonyericsson.cs.ma.tess.engine.scanner.ClassScanner;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache2.FileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.servicelogic.ServiceLogicLocator;
import com.sonyericsson.cs.ma3.serviceclient.core.servicelogic.ServiceRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;

import java.io.File;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.script.ScriptException;

/**
 * The Service Executor is responsible for constructing the {@link ServiceRegistry} and
 * executing the {@link ServiceLogic} (or the service logic embedded in the script).
 */
class ServiceExecutor implements Job {
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Stays null until compile runs, so getEntries, transferFile and execute depend on compile
     * having been called first.
     */
    private FileCache executionContext;
    private final DeviceSession session;
    /**
     * Fixed at construction from the IncrementalSupport passed in; it decides both isAvailable and
     * whether transferFile may store files.
     */
    private final boolean supported;
    private final DataServiceComposition composition;
    private final ServiceType serviceType;
    private final UsageLogger usageLogger;
    private final ServiceConfig context;
    private final LocalDbExtension localDbExtension;
    /**
     * Class parsed from the composition's code in compile; usesBundleLogic and the Engine path
     * both scan or run it.
     */
    private Class<?> scriptClass;

    ServiceExecutor(DataServiceComposition composition, ServiceConfig context, DeviceSession deviceSession,
            IncrementalSupport support, UsageLogger usageLogger) {
        this.composition = composition;
        this.usageLogger = usageLogger;
        supported = isSupported(support);
        // The type text is stripped of spaces and upper-cased in English, so "a b" becomes "AB";
        // the fixed locale avoids locale-specific case rules. valueOf throws
        // IllegalArgumentException when no constant matches, so such a composition fails
        // construction.
        this.serviceType = ServiceType.valueOf(this.composition.getServiceType().replace(" ", "").toUpperCase(
                Locale.ENGLISH));
        this.context = context;
        session = deviceSession;
        localDbExtension = LocalDbExtensionProvider.get();
    }

    @SuppressWarnings("synthetic-access")
    void compile() throws ScriptException {
        String serviceCode = composition.getCode();
        GroovyClassCreator compiler = new GroovyClassCreator(serviceCode);
        scriptClass = compiler.parse();
        Map<String, DataConfigurationAttribute> attributes = composition.getAttributes();
        ClassScanner reg = new ClassScanner(scriptClass);
        // The scanner reports the configuration keys the script's fields declare for this service
        // type; only the key set is used here.
        Set<String> set = reg.getConfigurationKeyFieldMap(serviceType).keySet();
        // Narrows the attribute map by that key set before it reaches the cache, so entries the
        // script does not declare are not handed to FileCache.
        CollectionUtils.retainKeys(attributes, set);
        executionContext = new FileCache(attributes, localDbExtension, session);
    }

    @Override
    public NamedSize execute(ExecutionSettings domainHandler, ProgressMonitor monitor)
            throws ServiceExecutionException {
        ServiceResultState rs = new ServiceResultState(session);

        // A usage record is logged only when the cache holds files.
        if (executionContext.hasFiles()) {
            usageLogger.logUsage(STRS[2]);
        }

        Stopwatch stopwatch = new Stopwatch();
        stopwatch.start();

        // get the file for a task to get some workload
        Collection<DataFileSynch> files = composition.getFileAttributes().values();
        // Summed as a long so many large files do not overflow before conversion to progress
        // units.
        long workload = 0;
        for (DataFileSynch file : files) {
            workload += file.getFileContentLength();
        }

        int work = ProgressUnits.toWorkUnits(workload);
        // The same work total is passed to the ServiceRunner, so the bundle path reports progress
        // against this task size.
        monitor.beginTask("", work, false);
        
        try {
            ServiceRegistry registry = new ServiceRegistry(context, domainHandler, monitor);
            registry.registerServices();
            // The file entries go both into the registry for script injection and, unchanged, to
            // the ServiceRunner on the bundle path.
            Map<TypeNameKey, Object> fileMap = executionContext.createEntries();
            registry.registerAll(fileMap);

            BindingConfiguration scriptRegistry = registry.getRegistry();
            ServiceResult scriptResult = null;

            logger.debug(STRS[5]);
            // Choosing the path rescans scriptClass each time, so compile must already have run.
            if (usesBundleLogic()) {
                ServiceLogic serviceLogic = ServiceLogicLocator.requireServiceLogic(serviceType, context);
                logger.debug(STRS[4]);
                ServiceRunner runner = new ServiceRunner(serviceType, serviceLogic, context, domainHandler);
                scriptResult = runner.execute(fileMap, monitor, work);
            } else {
                logger.debug(STRS[1]);
                Engine interpreter = new Engine();
                scriptResult = interpreter.execute(scriptClass, scriptRegistry, serviceType);
            }
            rs.setResult(scriptResult);
            logger.debug(STRS[3]);

        } catch (Throwable e) {
            handleError(e, rs);
        } finally {
            // Runs on success and failure alike, so the progress task is always closed and the
            // time is always measured before any rethrow.
            monitor.done();
            stopwatch.stop();
            long duration = stopwatch.getElapsed();
            // the messages bundle's name is a hidden blank: without the text there is no time message
            if (CoreMessages.MainScriptExecution_ServiceExecutionTime != null) {
                domainHandler.addMessage(MessageFormat.format(CoreMessages.MainScriptExecution_ServiceExecutionTime,
                        (duration / 1000)));
            }
            // If rethrow throws the recorded failure, the success message and return below are
            // skipped, so they are reached only when it returns normally.
            rs.rethrow();
        }
        
        domainHandler.addMessage(CoreMessages.SERVICE_ACTIONMESSAGE_SUCCESS);

        // Elapsed time is read again after the stopwatch was stopped, so it matches the duration
        // reported above.
        return new NamedSizeEntry(stopwatch.getElapsed(), rs.getMessage());
    }

    /**
     * Returns true only when the scanner finds the service type's method and that method carries
     * UseBundleLogic; a missing method or missing annotation both give false.
     */
    boolean usesBundleLogic() {
        // check scripts annotation
        ClassScanner serviceRegistry = new ClassScanner(scriptClass);
        Method method = serviceRegistry.getMethodWithAnnotation(serviceType);
        if (method != null) {
            UseBundleLogic bundleLogic = method.getAnnotation(UseBundleLogic.class);
            if (bundleLogic != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * The analyzer's technical details go to the session as its error message and to the warning
     * log, and the result built from the analyzer carries its result type and relevant cause.
     */
    void handleError(Throwable exceptionThrown, ServiceResultState resultStateContainer) {
        TessExceptionAnalyzer converter = new TessExceptionAnalyzer();
        converter.analyze(exceptionThrown);
        String message = converter.getTechnicalDetails();
        session.setErrorMessage(message);

        logger.warn(converter.getErrorCode(), message, converter.getRelevantCause());
        ServiceResult result = new ServiceResult(converter.getResultType(), null, converter.getRelevantCause());
        Integer resultCode = null;
        // The phase picks the result code: execution uses the analyzer's specific code,
        // compilation and injection use fixed codes, and any other phase leaves it null.
        switch (converter.getPhase()) {
        case EXECUTION:
            resultCode = converter.getSpecificResultCode();
            break;
        case COMPILATION:
            // Service script compilation failure
            resultCode = -37;
            break;
        case INJECTION:
            // Failed to inject objects in script.
            resultCode = -38;
            break;
        default:
            break;
        }

        // With no code chosen, the result is stored through the overload without a code.
        if (resultCode != null) {
            resultStateContainer.setResult(result, resultCode);
        } else {
            resultStateContainer.setResult(result);
        }
    }

    @Override
    public Collection<ExecutionEntry> getEntries() {
        // Delegates to the cache built in compile.
        return executionContext.getEntries();
    }

    @Override
    public void transferFile(String id, File file) throws IllegalArgumentException, UnsupportedOperationException {
        // Refused before touching the cache when incremental support was missing or unavailable at
        // construction.
        if (!supported) {
            throw new UnsupportedOperationException(STRS[0]);
        }
        executionContext.setFile(id, file);
    }

    @Override
    public boolean isAvailable() {
        return supported;
    }

    static boolean isSupported(IncrementalSupport support) {
        // A null support object counts as unsupported rather than failing.
        return support != null && support.isAvailable();
    }

    /**
     * Filled once by the static block below and indexed as STRS[0] to STRS[5] by the methods
     * above.
     */
    private static final String[] STRS;
    static {
        // the strings are stored XOR-encoded with a five-character key
        String[] encoded = { "", "", "", "", "", "" };
        String[] strs = new String[encoded.length];
        for (int num = 0; num < encoded.length; num++) {
            char[] chars = encoded[num].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int xorKey = 45;
                // The key cycles with the character position: positions 0 to 3 of each group of
                // five use the listed keys and position 4 falls through to 45. For example, index
                // 7 gives 7 % 5 = 2 and key 98.
                switch (index % 5) {
                case 0:
                    xorKey = 110;
                    break;
                case 1:
                    xorKey = 103;
                    break;
                case 2:
                    xorKey = 98;
                    break;
                case 3:
                    xorKey = 94;
                    break;
                default:
                    break;
                }
                // XOR with the same key is its own inverse, so this one pass restores each
                // character.
                chars[index] = (char) (chars[index] ^ xorKey);
            }
            // Interning makes equal decoded strings share one instance.
            strs[num] = new String(chars).intern();
        }
        STRS = strs;
    }
}
