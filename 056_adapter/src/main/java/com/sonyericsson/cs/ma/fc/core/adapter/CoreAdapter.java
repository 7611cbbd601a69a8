/*
 * Starts, runs and stops a client core session through global singletons and the fields of one
 * adapter object. The constructor sets the shared configuration, logging, console, connection
 * monitoring and service registrations. initialize installs the console, exception logging, local
 * store and lifecycle service. One runDownload overload builds the download session and its worker
 * thread, and the other sets up proxies and connects. shutdown undoes this work once, and its null
 * checks let it run even when no session, worker or lifecycle registration was ever created. Log
 * and error message texts come from a static table that is decoded when the class loads.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.prefs.PreferenceKey;
import com.sonyericsson.cs.common.service.DefaultServiceLocator;
import com.sonyericsson.cs.common.service.ServiceLocator;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.profile.error.ProfileException;
import com.sonyericsson.cs.ma.devicecleanup.DeviceCleanup;
import com.sonyericsson.cs.ma.fc.core.adapter.auth.UserRegistrationAdapter;
import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.report.ClientEventSubmitter;
import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.report.ClientEventSummary;
import com.sonyericsson.cs.ma.fc.core.adapter.console.ConsoleOutput;
import com.sonyericsson.cs.ma.fc.core.adapter.console.ConsoleSetup;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorRegistry;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.SessionRegistry;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.ServiceUtil;
import com.sonyericsson.cs.ma.fc.core.adapter.lifecycle.LifecycleServiceAdapter;
import com.sonyericsson.cs.ma.fc.core.adapter.update.UpdateInfoProvider;
import com.sonyericsson.cs.ma.fc.core.adapter.worker.SerialExecutor;
import com.sonyericsson.cs.ma.fc.core.download.DownloadInfo;
import com.sonyericsson.cs.ma.fc.core.lifecycle.LifecycleService;
import com.sonyericsson.cs.ma.fc.core.persistence.LocalStore;
import com.sonyericsson.cs.ma.fc.core.session.CoreListener;
import com.sonyericsson.cs.ma.fc.core.registration.RegistrationService;
import com.sonyericsson.cs.ma.fc.core.components.ComponentFactory;
import com.sonyericsson.cs.ma.fc.core.api.ActivationListener;
import com.sonyericsson.cs.ma.fc.core.spi.CoreAdapterService;
import com.sonyericsson.cs.ma.fc.core.spi.DownloadSession;
import com.sonyericsson.cs.ma.fc.core.api.InfoSource;
import com.sonyericsson.cs.ma.fc.core.spi.InitializationListener;
import com.sonyericsson.cs.ma.fc.core.spi.Notifier;
import com.sonyericsson.cs.ma.fc.core.spi.StatusProvider;
import com.sonyericsson.cs.ma.fc.core.update.UpdateInfo;
import com.sonyericsson.cs.ma.fc.domain.download2.DefaultFileDownloaderFactory;
import com.sonyericsson.cs.ma.fc.localdb.DownloadDatabase;
import com.sonyericsson.cs.ma.fc.localdb.LocalDatabase;
import com.sonyericsson.cs.ma.maintenance.task.MaintenanceTask;
import com.sonyericsson.cs.ma3.serviceclient.core.api.ActivationStatusListener;
import com.sonyericsson.cs.ma3.serviceclient.core.api.ServiceConnector;
import com.sonyericsson.cs.ma3.serviceclient.core.api.ServiceConnectorRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.cleanup.CleanupTask;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfiguration;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfigurationHolder;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.ConnectionMonitor;
import com.sonyericsson.cs.ma3.serviceclient.core.download.DownloadSetup;
import com.sonyericsson.cs.ma3.serviceclient.core.operation.OperationInitializer;
import com.sonyericsson.cs.ma3.serviceclient.core.operation.OperationMonitor;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ApplicationArguments;
import com.sonyericsson.cs.ma3.serviceclient.core.state.ClientState;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.DefaultServiceConnector;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.SyncContext;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.SyncContextFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.SyncOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.SyncSession;
import com.sonyericsson.cs.ma3.serviceclient.core.usage.UsageConfigurator;
import com.sonyericsson.cs.ma3.serviceclient.core.usage.UsageManager;
import com.sonyericsson.cs.network.connection.ConnectionListener;
import com.sonyericsson.cs.network.connection.ConnectionManager;
import com.sonyericsson.cs.network.connection.ConnectionManagerFactory;
import com.sonyericsson.cs.network.detection.ProxyDetectorFactory;
import com.sonyericsson.cs.network.proxy.CredentialsProvider;
import com.sonyericsson.cs.network.proxy.ProxyConfigMode;
import com.sonyericsson.cs.network.proxy.ProxyManager;
import com.sonyericsson.cs.network.proxy.ProxyManagerHolder;
import com.sonyericsson.cs.network.proxy.ProxySource;
import com.sonyericsson.cs.uac.UacControl;
import com.sonyericsson.cs.uac.UacHelper;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.osgi.framework.ServiceRegistration;

/**
 * Core adapter implementation. Provides an access point for the operations
 * required to start, handle and stop a session.
 */
class CoreAdapter implements CoreAdapterService {

    /**
     * Local locator created in the constructor, where the activation listener and registration
     * service are registered, and used by initialize to look up and register services.
     */
    private final ServiceLocator serviceLocator;
    private LoggerInterface logger;
    /**
     * Handle for the lifecycle service registered in initialize, kept so that shutdown can
     * unregister it and clear it.
     */
    private ServiceRegistration registration;
    private final ClientConfiguration configuration;
    private final RegistrationService registrationService;
    private CoreListener coreListener;
    /**
     * Set by the first runDownload overload and cleared by shutdown after its events are collected
     * and its resources released.
     */
    private CoreSession session;
    private InfoSource infoSource;
    /**
     * Guards shutdown so that it runs once. openSession resets it, so a session opened after a
     * shutdown can be shut down again.
     */
    private boolean closed;
    /**
     * Made in the constructor from this adapter and the caller's ActivationListener. It is shared
     * with the service connector and also receives the failure status from initialize.
     */
    private ActivationStatusListener statusListener;
    private ServiceConnector serviceConnector;
    /**
     * Single worker handed to both the connector and the session registries. It is started at the
     * end of runDownload and stopped in shutdown.
     */
    private SerialExecutor worker;
    private ConsoleOutput consoleOutput;

    /**
     * Creates a new instance of the {@link CoreAdapter}.
     *
     * @param configuration The client configuration. Must not be null.
     * @param flag The flag whose negation is passed to the UAC environment.
     * @param callback The {@link ActivationListener} passed to the activation
     * callback.
     */
    CoreAdapter(ClientConfiguration configuration, boolean flag, ActivationListener callback) {
        // A null configuration is rejected before any global state is touched, so a failed
        // construction leaves the holders unchanged.
        if (configuration == null) {
            throw new IllegalArgumentException(strings[20]);
        }
        this.configuration = configuration;
        // Publishes the configuration globally before any collaborator below is built, so those
        // collaborators can read it from the holder.
        ClientConfigurationHolder.setConfiguration(this.configuration);
        this.closed = false;
        this.serviceLocator = new DefaultServiceLocator(strings[21]);
        // The logger factory must be installed before createLogger. The logger must exist before
        // initializeConnectionMonitor, which logs through it.
        LoggingHandler.setLoggerFactory(LoggingHandler.getFactory());
        this.logger = LoggingHandler.createLogger();
        boolean debug = this.configuration.isDebug();
        this.consoleOutput = new ConsoleOutput(debug);
        // UAC is enabled when flag is false and disabled when flag is true.
        UacControl.setEnabled(!flag);
        // The message is built here but logged later. This keeps the logging step apart from the
        // directory check and the property change.
        String s = prepareOutputDirectory();
        initializeConnectionMonitor();
        this.infoSource = new DeviceInfoSource();
        // The status listener must exist before the service connector below, which takes it as an
        // argument.
        this.statusListener = new ActivationCallback(this, callback);
        this.serviceLocator.registerService(statusListener,
                ActivationStatusListener.class);
        if (s != null) {
            logger.info(s);
        }
        this.worker = new SerialExecutor();
        ClientState clientState = ClientState.getInstance();
        serviceConnector = new DefaultServiceConnector(clientState, statusListener);
        // Makes this connector available globally, separate from the local service locator.
        ServiceConnectorRegistry.setConnector(serviceConnector);
        // Stores the platform launch arguments through ApplicationArguments.
        new ApplicationArguments().store(
                Platform.getApplicationArgs());
        int registrationType = this.configuration.getRegistrationType();
        // The registration type is read once here. createFactory reads it again each time it
        // builds a new adapter.
        registrationService = new UserRegistrationAdapter(registrationType);
        serviceLocator.registerService(registrationService, RegistrationService.class);
    }

    /**
     * Makes sure the directory system property points to an existing
     * directory and returns a message to be logged.
     */
    private String prepareOutputDirectory() {
        if (strings[16].length() == 0) {
            return null;
        }
        // Looks up the directory system property. A null value means the property is unset, and
        // the existence check is then skipped.
        String directory = System.getProperty(strings[16]);
        boolean exists = false;
        if (directory != null) {
            // Only existence is tested, so a path that names a plain file also counts as present.
            exists = new File(directory).exists();
        }

        if (exists) {
            // The property already points at something that exists, so it is left as is and only a
            // message naming it is returned.
            return new StringBuilder(strings[15]).append(directory).toString();
        }

        StringBuilder builder = new StringBuilder();
        builder.append(UacHelper.getDataDirectory());
        builder.append(File.separator);
        // Holds the new value, which is the data directory followed by a separator. It is not the
        // previous property value.
        String old = builder.toString();
        System.setProperty(strings[16], old);
        StringBuilder s = new StringBuilder(strings[14]);
        // Appends the previous property value. When that value was null, StringBuilder appends the
        // text "null".
        s.append(directory);
        s.append(strings[13]);
        s.append(old);
        s.append(strings[12]);

        // The message combines the previous value and the new value in one line for the
        // constructor to log.
        return s.toString();
    }

    /**
     * @return The {@link UpdateInfo} instance created.
     * @see CoreAdapterService#createAdapter()
     */
    @Override
    public UpdateInfo createAdapter() {
        // Builds a new provider on every call. Nothing is cached in the adapter.
        return new UpdateInfoProvider();
    }

    /**
     * Opening a new session on the core service instance.
     * 
     * @see CoreAdapterService#openSession()
     */
    @Override
    public ComponentFactory openSession() {

        logger.debug(strings[3]);
        // Re-arms shutdown, so that a later shutdown call is not treated as a repeat.
        this.closed = false;

        SessionInitializer initializer = new SessionInitializer(this.configuration);
        // Runs synchronously on the caller's thread, so the session is initialised before the
        // factory is returned.
        initializer.run();
        SessionComponentFactory scf = new SessionComponentFactory();

        // Each open session gets a fresh id that replaces any earlier one in the shared client
        // state.
        this.registerInstanceId();

        return scf;
    }

    /**
     * Registers a random instance id with the client state.
     */
    private void registerInstanceId() {
        // A version-4 random UUID, stored and logged in its canonical 36-character text form.
        UUID random = UUID.randomUUID();
        ClientState.getInstance().setInstanceId(random.toString());
        logger.debug(strings[23]
                + random.toString());
    }

    /**
     * Initialises the adapter and its dependencies and registers its
     * services.
     * 
     * @see CoreAdapterService#initialize(CoreListener, ProgressMonitor,
     *      InitializationListener)
     */
    @Override
    public void initialize(CoreListener listener,
            ProgressMonitor monitor, InitializationListener initializationListener) {

        // Checked before any setup step, so a null listener leaves the console and the exception
        // handler untouched.
        if (listener == null) {
            throw new IllegalArgumentException(strings[18]);
        }
        this.coreListener = listener;

        try {
            consoleOutput.start();

            // Replaces the JVM-wide default handler for uncaught exceptions in all threads.
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionLogger(this));

            // Initialises the operation monitor with the caller's monitor. runDownload later
            // attaches the monitor it is given, and shutdown shuts the operation monitor down.
            OperationMonitor.initialize(monitor, null);
            ClientState clientState = ClientState.getInstance();
            clientState.setDatabase(LocalDatabase.getInstance());
            // The local store is registered only when the locator does not already have one, which
            // keeps repeated calls from adding a duplicate.
            if (serviceLocator.getService(LocalStore.class) == null) {
                ServiceUtil.registerService(clientState.getLocalStore(), LocalStore.class);
                logger.debug(strings[19]);
            }
            // The registration handle is kept so that shutdown can remove this service.
            this.registration = serviceLocator
                    .registerService(new LifecycleServiceAdapter(), LifecycleService.class);
            ConsoleSetup.install();

            LoggingHandler.applicationStarted();

        } catch (Exception e) {
            // Any failure here is reported rather than thrown. The status listener gets false with
            // the exception message, which may be null, and the caller gets no exception.
            String message = e.getMessage();
            logger.error(AdapterConstants.EC_B5_003, strings[17] + message, e);

            this.statusListener.notifyStatus(false, message);
        }
    }

    /**
     * Prepares the download components and starts the session.
     * 
     * @return the download session instance.
     * @see CoreAdapterService#runDownload(FileDownloaderFactory,
     *      ProgressMonitor)
     */
    @Override
    public DownloadSession runDownload(FileDownloaderFactory factory,
            ProgressMonitor monitor) throws ProfileException {

        FileDownloaderFactory downloaderFactory = factory;
        // A null factory is replaced by a default downloader factory built with the argument true.
        if (downloaderFactory == null) {
            downloaderFactory = new DefaultFileDownloaderFactory(true);
        }
        new OperationInitializer().run();
        DownloadSetup.initialize(DownloadDatabase.getInstance(), downloaderFactory);

        // Maintenance runs only when the device info source reports that it is enabled.
        if (infoSource.isEnabled()) {
            new MaintenanceTask(monitor).run();
        }

        OperationMonitor.attach(monitor);

        new SessionPreparer().run();

        new UsageConfigurator()
                .configure(configuration.getUsageConfiguration());

        new CleanupTask().run();

        DeviceCleanup.getInstance().cleanup();

        // Both registries share the single worker, so their tasks run on that one serial executor.
        ConnectorRegistry connectorRegistry = new ConnectorRegistry(worker);
        SessionRegistry sessionRegistry = new SessionRegistry(worker);
        DeviceSessionListener sessionListener = new DeviceSessionListener(connectorRegistry,
                sessionRegistry);
        // Each call replaces the session field with a new session that combines the registries,
        // the listener and the global service connector.
        session = new CoreSession(connectorRegistry, sessionRegistry, sessionListener, serviceConnector);

        // The worker starts only after both registries and the session have been built around it.
        worker.start();

        return session;
    }

    /**
     * Configures the proxy settings and starts the connection manager.
     * 
     * @param dataInfo containing the initial URL.
     * @param poller the callback handed to the proxy configuration.
     * @param fallback true if the URLs from the preferences should be used.
     * @return true if the connection could be established, otherwise false.
     * @see CoreAdapterService#runDownload(DownloadInfo, CredentialsProvider, boolean)
     */
    @Override
    public boolean runDownload(DownloadInfo dataInfo, CredentialsProvider poller,
            boolean fallback) {

        // A null service list ends the method with false before any listener or proxy state is
        // changed. An empty list goes on with an empty proxy source array.
        List<ProxySource> list = ServiceUtil
                .getServices(ProxySource.class);
        if (list == null) {
            return false;
        }

        // Copies the services into an array, because the proxy manager's start method takes an
        // array of sources.
        ProxySource[] headers = new ProxySource[list.size()];
        for (int index = 0; index < headers.length; index++) {
            headers[index] = list.get(index);
        }

        ProxyManager config = ProxyManagerHolder.getInstance().getProxyManager();

        URL primary = dataInfo.getUrl();
        // By default the only address is the URL from the download info.
        URL[] addresses = new URL[] { dataInfo.getUrl() };
        ConnectionListener handler = null;
        boolean someTest = false;
        if (fallback) {
            URL[] values = readPreferenceUrls();
            // Preference URLs replace the default only when both of them parse. Otherwise the
            // download info URL stays as the single address.
            if (values != null) {
                addresses = values;
            }

            handler = new FallbackConnectionListener(this);
        } else {
            logger.info(strings[30] + primary);
            handler = new DirectConnectionListener(this, dataInfo);
        }
        // The listener is installed on the factory before the connection manager is fetched and
        // used below.
        ConnectionManagerFactory.getInstance().setListener(handler);

        ConnectionManager manager = ConnectionManagerFactory.getInstance().getConnectionManager();

        String uris = strings[25];
        ProxyConfigMode type = config.getMode(uris);
        // Detection runs only in auto mode. In every other mode someTest stays false, so the proxy
        // manager below is always started.
        if (type == ProxyConfigMode.CONFIG_AUTO) {
            logger.debug(strings[24]);
            Pattern clazz = dataInfo.getPattern();
            // Probes the download URL with the value 2000 and the pattern from the download info.
            // The boolean result decides whether proxy configuration is needed.
            someTest = ProxyDetectorFactory.getInstance().getDetector().detect(
                    dataInfo.getUrl(), 2000, clazz);
            logger.debug(strings[28]
                    + someTest);

        }

        // Reached when auto detection fails or when the mode is not auto. The proxy manager is
        // then started with the sources and addresses, and the credentials provider is set.
        if (someTest == false) {
            logger.debug(strings[26]);

            config.start(headers, addresses);
            config.setCredentialsProvider(poller);
        }

        boolean value = manager.connect(true);

        // Only a failed direct-mode connection gets a second try. For example, a direct mode whose
        // first connect returns false switches to auto mode and connects once more, and that
        // second result is returned.
        if (type.equals(ProxyConfigMode.CONFIG_DIRECT)
                && (value == false)) {
            logger.info(strings[29]);

            // Changes the mode for the same key that was read above, so the retry goes through
            // auto configuration.
            config.enableAutoMode(uris);
            value = manager.connect(true);

            if (value) {
                logger.info(strings[27]);
            }
        }

        return value;
    }

    /**
     * Reads two URLs from the preferences. Returns null if one of them is
     * malformed.
     */
    private URL[] readPreferenceUrls() {
        URL[] urls = null;
        IPreferencesService service = Platform.getPreferencesService();

        // Key for the URL that becomes the first element of the result.
        PreferenceKey nodeName = new PreferenceKey(
                strings[7],
                strings[6], strings[11], new DefaultScope());

        // Key for the URL that becomes the second element of the result.
        PreferenceKey step = new PreferenceKey(
                strings[4],
                strings[5], strings[10], new DefaultScope());

        // Reads the value from the preferences service and falls back to the key's default value.
        // Passing null for the contexts uses the service's default lookup order.
        String id = service.getString(nodeName.getQualifier(), nodeName.getKey(),
                (String) nodeName.getDefaultValue(), null);
        logger.info(strings[9] + id);
        try {
            String name = service.getString(step.getQualifier(),
                    step.getKey(), (String) step.getDefaultValue(), null);
            // Both values are parsed inside the try block. A malformed value in either one leaves
            // urls null, and the error is logged.
            URL check = new URL(name);
            URL first = new URL(id);
            // Order matters: the first key's URL comes first, then the second key's URL.
            urls = new URL[] { first, check };
        } catch (MalformedURLException e) {
            logger.error(AdapterConstants.EC_B5_030, strings[8], e);
        }
        return urls;
    }

    void unregisterServices() {
        // Builds a sync context and runs one sync session with it synchronously. shutdown later
        // releases the context factory.
        SyncContext context = SyncContextFactory.create();
        SyncOperation client = new SyncSession(context);
        client.execute();

    }

    /**
     * Terminate
     * 
     * @see CoreAdapterService#shutdown(boolean)
     */
    @Override
    public void shutdown(boolean force) {
        // A repeated shutdown only logs and returns, and it leaves all state as the first call
        // left it.
        if (closed) {
            logger.info(strings[2]);
            return;
        }

        closed = true;
        logger.info(strings[1]);
        // The force flag is passed only to the usage manager. Every other step below runs the same
        // way either way.
        UsageManager.getInstance().stop(force);
        ClientEventSummary summary = null;

        if (session != null) {
            session.terminate();

            // The event summary is taken after the session terminates and before its resources are
            // released and the client state is cleared.
            summary = session.getClientEventSummary();
            session.getResources().release();
        }
        // Cleared even when no session existed, so the adapter holds no session after shutdown.
        session = null;

        if (worker != null) {
            worker.stop();
        }

        if (ConnectionMonitor.isRunning()) {

            ConnectionMonitor.stop();
        }
        ClientState.getInstance().clear();

        if (summary != null) {

            // The error count is the logging handler's running total at this moment. Errors logged
            // later in shutdown are not counted.
            summary.setErrorCount(LoggingHandler.getErrorCodeCounter().getTotal());
            submitClientEvents(summary);
        }

        try {
            // A failure here is logged as fatal, and the remaining shutdown steps still run.
            OperationMonitor.shutdown();
        } catch (ProfileException e) {
            logger.fatal(AdapterConstants.EC_B5_01E, strings[0], e);
        }

        if (registration != null) {
            registration.unregister();
            registration = null;
        }

        // Releases what the sync context factory holds, after the client events have been
        // submitted.
        SyncContextFactory.release();

        consoleOutput.stop();

        if (coreListener != null) {
            // The listener is told last, after all teardown is done, and is then cleared so that
            // it is notified only once.
            coreListener.coreShutDown();
            coreListener = null;
        }
    }

    /**
     * Submits the collected client events if the usage manager allows it.
     * 
     * @param summary The collected client events to be submitted
     */
    private void submitClientEvents(ClientEventSummary summary) {
        UsageManager manager = UsageManager.getInstance();
        // The usage settings are loaded again before the check, so the decision uses the stored
        // state rather than cached state.
        manager.load();

        // When submission is not allowed, the summary is dropped without being submitted.
        if (manager.isSubmissionAllowed()) {
            ClientEventSubmitter.create(summary).submit();
        }
    }

    /**
     * @see CoreAdapterService#createNotifier()
     */
    @Override
    public Notifier createNotifier() {
        return new CoreNotifier();
    }

    /**
     * @see CoreAdapterService#createFactory()
     */
    @Override
    public RegistrationService createFactory() {
        // Builds a new registration adapter on every call. It is not the instance registered in
        // the constructor.
        return new UserRegistrationAdapter(this.configuration.getRegistrationType());
    }

    /**
     * @see CoreAdapterService#getHandlers()
     */
    @Override
    public InfoSource getHandlers() {
        // Returns the single device info source made in the constructor. runDownload also uses it
        // to decide whether maintenance runs.
        return this.infoSource;
    }

    private void initializeConnectionMonitor() {
        logger.debug(strings[22]);
        // Called from the constructor. shutdown stops the monitor only while it reports that it is
        // running.
        ConnectionMonitor.start();
    }

    /**
     * @see CoreAdapterService#createStatusProvider()
     */
    @Override
    public StatusProvider createStatusProvider() {
        return new CoreStatusProvider();
    }

    static LoggerInterface getLogger(CoreAdapter adapter) {
        // Static accessor that gives code elsewhere in the package the adapter's private logger.
        return adapter.logger;
    }

    private static final String[] strings;

    // XOR-encoded string table, decoded once when the class is loaded
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "" };
        // The decoded array has the same length and order as the encoded array, so each index
        // keeps its position.
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Each character is XORed with one of five keys, chosen by the character's position modulo 5,
     * and the pattern repeats every five characters. For example, index 7 gives 7 % 5 = 2, so it
     * uses key 39. Because XOR is its own inverse, applying the same keys again gives back the
     * input. An empty input gives an empty result.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 85;
                break;
            case 1:
                key = 102;
                break;
            case 2:
                key = 39;
                break;
            case 3:
                key = 99;
                break;
            default:
                key = 30;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
