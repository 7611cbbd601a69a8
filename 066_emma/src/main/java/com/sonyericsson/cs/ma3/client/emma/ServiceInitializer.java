package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.ma3.client.emma.ui.AppContext;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.core.localdb.LocalFileProviderHolder;
import com.sonyericsson.cs.ma3.core.p2p.P2pFileDownloaderFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.ClientService;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ConnectionProperties;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ServiceFactory;
import com.sonyericsson.cs.ma3.serviceclient.startup.api.ProgressHandler;
import com.sonyericsson.cs.network.connection.ConnectionManager;

/**
 * The client's start around the login window: makes the service client (initialize), connects to the server while
 * the startup window shows (connect, run by the server connection thread) and, once the user has logged in,
 * hands it and the P2P file sharing to the workbench's UI (login).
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
    public void login(ProgressHandler progress) {
        progress.setIndeterminate(true);
        progress.setStatusText(Messages.EmmaLifecycleController_Initializing);
        UiController controller = AppContext.getInstance().getUiController();
        controller.setConnection(service);
        controller.setP2pHandler(new P2pFileDownloaderFactory(LocalFileProviderHolder.getLocalFileProvider()));
        progress.setStatusText(Messages.EmmaLifecycleController_LaunchingApplication);
    }
}
