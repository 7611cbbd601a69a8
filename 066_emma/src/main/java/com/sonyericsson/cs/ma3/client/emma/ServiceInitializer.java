package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.generic.progress.SilentProgressMonitor;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.ServiceUtil;
import com.sonyericsson.cs.ma.fc.core.spi.CoreAdapterService;
import com.sonyericsson.cs.ma.profile.error.ProfileException;
import com.sonyericsson.cs.ma3.client.emma.ui.AppContext;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.core.localdb.LocalFileProviderHolder;
import com.sonyericsson.cs.ma3.common.runtime.EmmaException;
import com.sonyericsson.cs.ma3.common.runtime.ErrorPackage;
import com.sonyericsson.cs.ma3.core.p2p.P2pFileDownloaderFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.ClientService;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ConnectionProperties;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ServiceFactory;
import com.sonyericsson.cs.ma3.serviceclient.startup.api.ProgressHandler;
import com.sonyericsson.cs.network.connection.ConnectionManager;

import org.eclipse.core.runtime.IStatus;

/**
 * The client's start around the login window: makes the service client (initialize), connects to the server while
 * the startup window shows (connect, run by the server connection thread) and, once the user has logged in,
 * hands it and the P2P file sharing to the workbench's UI and starts the core (login).
 */
class ServiceInitializer implements StartupContext {

    private final ServiceFactory factory;

    private final ConnectionProperties properties;

    private ClientService service;

    ServiceInitializer(ServiceFactory factory, ConnectionProperties properties) {
        this.factory = factory;
        this.properties = properties;
    }

    /**
     * Makes the service client; the start and the login window take it from the application context.
     */
    void initialize() {
        service = factory.createClientService(properties);
        AppContext.getInstance().setService(service);
    }

    /**
     * Connects the client to its server (the one the base URL setting names); an unreachable server is told by the
     * login that follows.
     */
    void connect() {
        ConnectionManager.getInstance().connect(false);
    }

    @Override
    public void login(ProgressHandler progress) throws EmmaException {
        progress.setIndeterminate(true);
        progress.setStatusText(Messages.EmmaLifecycleController_Initializing);
        UiController controller = AppContext.getInstance().getUiController();
        controller.setConnection(service);
        controller.setP2pHandler(new P2pFileDownloaderFactory(LocalFileProviderHolder.getLocalFileProvider()));
        startCore();
        progress.setStatusText(Messages.EmmaLifecycleController_LaunchingApplication);
    }

    /**
     * Starts the core; its session hands the device tracking on to the device manager that the workbench activates
     * after its start. The P2P file sharing makes downloaders of another kind than the core takes: the core's default.
     */
    private static void startCore() throws EmmaException {
        CoreAdapterService core = ServiceUtil.getServices(CoreAdapterService.class).get(0);
        core.initialize(() -> { }, new SilentProgressMonitor(), null);
        try {
            core.runDownload(null, new SilentProgressMonitor());
        } catch (ProfileException e) {
            throw new EmmaException(new ErrorPackage(IStatus.ERROR, ServiceInitializer.class.getPackage().getName(),
                    e.getMessage(), e));
        }
    }
}
