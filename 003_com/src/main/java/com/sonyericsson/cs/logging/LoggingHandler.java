package com.sonyericsson.cs.logging;

import com.velnenor.cs.equinox.preferences.EquinoxPreferenceStorageImpl;
import com.velnenor.cs.osgi.preferences.PreferenceStorage;
import com.velnenor.swup.ma.logging.adapter.EmmaLoggerAdapter;

import java.io.File;
import java.io.IOException;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.rolling.RollingFileManager;
import org.apache.logging.log4j.core.appender.rolling.RolloverDescription;
import org.apache.logging.log4j.core.appender.rolling.action.Action;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.xml.XmlConfiguration;
import org.eclipse.core.runtime.Platform;
import org.slf4j.LoggerFactory;
import org.slf4j.ext.LoggerWrapper;

/**
 * The log handler makes it easy to control the logging
 * engine. @see LoggerInterface
 */
public final class LoggingHandler {
    /**
     * Keyed by logger name. computeIfAbsent keeps the first adapter, so later calls with the same
     * name get the cached one.
     */
    private static final ConcurrentMap<String, LoggerInterface> LOGGERS = new ConcurrentHashMap<String,
        LoggerInterface>();
    /**
     * Index 0 is createLogger() itself and index 1 is its caller. A helper method between them
     * would bind the logger to the helper's class.
     */
    private static final int STACK_TRACE_INDEX_FACTORY = 1;
    private static boolean isInitialized;
    private static final ErrorCodeCounter ERROR_CODE_COUNTER = new ErrorCodeCounter();
    /** Makes the logger of a name; by default an EmmaLoggerAdapter over the slf4j logger of that name. */
    private static Function<String, LoggerInterface> aFactory = pName -> new EmmaLoggerAdapter(
            new LoggerWrapper(LoggerFactory.getLogger(pName), EmmaLoggerAdapter.class.getCanonicalName()));
    private static final String EMMA_APPENDER_NAME = "emma";
    /**
     * Set only in init. getCreateDebugHtml returns false until the first logger is created.
     */
    private static boolean aCreateDebugHtml;
    /**
     * Time in milliseconds when this class was loaded.
     */
    public static final long STARUP_TIMESTAMP_MILLIS = System.currentTimeMillis();

    private LoggingHandler() {
    }

    /**
     * Creates a new logger and binds it to the current callee.
     * Loglevel should be current at the time of calling and will not be updated if
     * loglevel changes for current class or package.
     *
     * @return the logger.
     */
    public static LoggerInterface createLogger() {
        StackTraceElement[] vStackTrace = new Throwable().getStackTrace();
        String vClassName = vStackTrace[STACK_TRACE_INDEX_FACTORY].getClassName();
        return createLogger(vClassName);
    }

    /**
     * Creates a new logger and binds it to the class pClass.
     *
     * @param pClass The class of which the logger is bound to
     * @return The logger
     */
    public static LoggerInterface createLogger(Class<?> pClass) {
        return createLogger(pClass.getName());
    }

    /**
     * Creates a new logger and binds it to the passed in pName-String.
     *
     * @param pName The logger name
     * @return The logger
     */
    public static LoggerInterface createLogger(String pName) {
        // init must come first so the system properties exist before log4j2 loads its
        // configuration.
        init();
        LOGGERS.computeIfAbsent(pName, aFactory);
        return LOGGERS.get(pName);
    }


    /**
     * Set the user name in the file appender where the logs will be written. If an empty username is passed,
     * the base filename will not get a username suffix.
     *
     * @param pUserName the username
     */
    public static synchronized void setUsername(Optional<String> pUserName) throws Exception {
        Optional<EmmaFileAppender> vCurrentEmmaFileAppenderOptional = getEmmaFileAppender();

        // This is a no-op when no EmmaFileAppender is configured, or when the current one is not
        // the startup appender.
        if (!vCurrentEmmaFileAppenderOptional.isPresent()) {
            return;
        }

        final EmmaFileAppender vCurrentEmmaFileAppender = vCurrentEmmaFileAppenderOptional.get();

        // only the startup appender is replaced
        if (!(vCurrentEmmaFileAppender.getSuffix().isPresent()
                && vCurrentEmmaFileAppender.getSuffix().get().equals(EmmaFileAppender.STARTUP))) {
            return;
        }

        // The current file is rolled first, as replaceWithUsernameAppender requires.
        runRolloverActions(vCurrentEmmaFileAppender);

        final LoggerContext vContext = (LoggerContext) LogManager.getContext(false);
        final XmlConfiguration vConfig = (XmlConfiguration) vContext.getConfiguration();

        final EmmaFileAppender vEmmaRollingFileAppender = vCurrentEmmaFileAppender
                .replaceWithUsernameAppender(pUserName, vContext.getConfiguration());

        final LoggerConfig vRootLogger = vConfig.getRootLogger();
        // The old appender is detached from the root logger and the configuration before the new
        // one is added. The returned appender is not registered by itself.
        vRootLogger.removeAppender(EMMA_APPENDER_NAME);
        vConfig.removeAppender(EMMA_APPENDER_NAME);
        vConfig.addAppender(vEmmaRollingFileAppender.getOutputStreamAppender());
        vRootLogger.addAppender(vEmmaRollingFileAppender.getOutputStreamAppender(), null, null);

        // Old files are removed only after logging has been moved to the new appender.
        vCurrentEmmaFileAppender.removeLogFiles();
        vContext.updateLoggers();
    }

    private static void runRolloverActions(final EmmaFileAppender pEmmaFileAppender) {
        final RollingFileManager vRollingFileManager = pEmmaFileAppender.getRollingFileManager();
        // A null description means there is nothing to roll. The asynchronous part runs on its own
        // thread, and an IOException from it is ignored.
        final RolloverDescription vRolloverDescription = vRollingFileManager.getRolloverStrategy()
            .rollover(vRollingFileManager);

        if (vRolloverDescription == null) {
            return;
        }

        final Action vAction = vRolloverDescription.getAsynchronous();
        final ExecutorService vExecutor = Executors.newSingleThreadExecutor();
        vExecutor.submit(() -> {
            try {
                vAction.execute();
            } catch (IOException pIOException) {
                // Failure of the rollover action is ignored
            }
        });
        vExecutor.shutdown();
    }

    private static Optional<EmmaFileAppender> getEmmaFileAppender() {
        final LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        final Configuration config = ctx.getConfiguration();

        // If several appenders match, any one of them is used.
        return config.getAppenders().values()
            .stream()
            .filter(appender -> appender instanceof EmmaFileAppender)
            .findAny()
            .flatMap(LoggingHandler::convertToEmmaFileAppender); // Cast Appender to EmmaFileAppender
    }

    private static Optional<EmmaFileAppender> convertToEmmaFileAppender(Appender pAppender) {
        if (pAppender instanceof EmmaFileAppender) {
            return Optional.of((EmmaFileAppender) pAppender);
        }
        return Optional.empty();
    }

    /**
     * Sets the logging level of the root LoggerConfig to the supplied value.
     *
     * @param pLevel the logging level to be set
     */
    public static void setLoggingLevel(final Level pLevel) {
        final LoggerContext vLoggerContext = (LoggerContext) LogManager.getContext(false);
        final Configuration vConfiguration = vLoggerContext.getConfiguration();
        final LoggerConfig vRootLogger = vConfiguration.getRootLogger();

        vRootLogger.setLevel(pLevel);

        // Refresh configuration
        vLoggerContext.updateLoggers();
    }

    /**
     * Retrieves the current logging level.
     *
     * @return the current logging level of the root logger.
     */
    public static Level getLoggingLevel() {
        final LoggerContext vLoggerContext = (LoggerContext) LogManager.getContext(false);
        final Configuration vConfiguration = vLoggerContext.getConfiguration();
        final LoggerConfig vRootLogger = vConfiguration.getRootLogger();

        return vRootLogger.getLevel();
    }

    /**
     * Synchronized, so the properties are set once. They must all be set before getContext loads
     * the configuration below.
     */
    static synchronized void init() {
        if (isInitialized == false) {
            setupLogDir();

            final PreferenceStorage vStore = new EquinoxPreferenceStorageImpl(Platform.getPreferencesService());
            final String vSecureData = Boolean.toString(vStore.getBooleanValue(LogPreferences.LOG_SECURED));
            final String vLogToConsole = Boolean.toString(vStore.getBooleanValue(LogPreferences.LOG_TO_CONSOLE));
            final String vLogNamePrefix = vStore.getStringValue(LogPreferences.LOG_FILE_NAME);
            final String vNbrDaysToStoreFiles = Integer.toString(vStore
                .getIntegerValue(LogPreferences.LOG_FILE_STORAGE_DAYS));
            final String vLogLevel = vStore.getStringValue(LogPreferences.LOG_LEVEL_AT_STARTUP);
            aCreateDebugHtml = vStore.getBooleanValue(LogPreferences.LOG_CREATE_DEBUG_HTML);

            // set properties used by the log4j2 configuration
            System.setProperty("logSaveDays", vNbrDaysToStoreFiles);
            System.setProperty("logEmmaAppenderName", EMMA_APPENDER_NAME);
            System.setProperty("logFileUserName", EmmaFileAppender.STARTUP);
            System.setProperty("logToConsole", vLogToConsole);
            System.setProperty("logFilePrefix", vLogNamePrefix);
            System.setProperty("logFileDatePattern", "yyyy-MM-dd_HH.mm.ss");
            System.setProperty("logLevel", vLogLevel);
            System.setProperty("logSecured", vSecureData);
            System.setProperty("Log4jContextSelector", "org.apache.logging.log4j.core.selector.BasicContextSelector");
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.core.impl.Log4jContextFactory");
            System.setProperty("Log4jLogEventFactory", "org.apache.logging.log4j.core.impl.DefaultLogEventFactory");

            LogManager.getContext(false); // loads config

            isInitialized = true;
        }
    }

    /**
     * @return true if a debug HTML version of the log should be generated
     */
    public static boolean getCreateDebugHtml() {
        return aCreateDebugHtml;
    }

    /**
     * @return what makes the logger of a name
     */
    public static Function<String, LoggerInterface> getFactory() {
        return aFactory;
    }

    /**
     * @param pFactory what makes the loggers of names not asked for before
     */
    public static void setLoggerFactory(Function<String, LoggerInterface> pFactory) {
        aFactory = pFactory;
    }

    /**
     * @return the count of the errors logged with an error code
     */
    public static ErrorCodeCounter getErrorCodeCounter() {
        return ERROR_CODE_COUNTER;
    }

    /**
     * The application has started: logging moves from the startup file to the regular one.
     */
    public static void applicationStarted() {
        try {
            setUsername(Optional.empty());
        } catch (Exception e) {
            // The startup file stays in use
        }
    }

    /**
     * Shutdown down logging. For that we need to roll over.
     */
    public static void shutdown() {
        // Replace the startup appender with one without a username suffix
        try {
            // An empty username drops the suffix. Any failure is swallowed, so shutdown never
            // throws.
            setUsername(Optional.empty());
        } catch (Exception e) {
            // Ignore failure on shutdown of logger
        }
    }

    /**
     * Sets up the log dir.
     */
    private static void setupLogDir() {
        String vConfigurationArea = System.getProperty("osgi.configuration.area");
        if (vConfigurationArea == null) {
            vConfigurationArea = "";
        }
        // The configuration area is normally a file: URL. For example,
        // "file:/opt/app/configuration/" gives the log dir "/opt/app/configuration/../log".
        vConfigurationArea = vConfigurationArea.replace("file:", "");
        File vBaseDir = new File(vConfigurationArea, "..");
        File vLogDir = new File(vBaseDir, "log");
        if (!vLogDir.exists()) {
            vLogDir.mkdirs();
        }
        System.setProperty("logBaseDir", vBaseDir.getAbsolutePath());
        System.setProperty("logDirName", "log");
    }
}
