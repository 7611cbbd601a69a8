package com.sonyericsson.cs.ma.fc.core.spi;

import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.core.api.InfoSource;
import com.sonyericsson.cs.ma.fc.core.components.ComponentFactory;
import com.sonyericsson.cs.ma.fc.core.download.DownloadInfo;
import com.sonyericsson.cs.ma.fc.core.registration.RegistrationService;
import com.sonyericsson.cs.ma.fc.core.session.CoreListener;
import com.sonyericsson.cs.ma.fc.core.update.UpdateInfo;
import com.sonyericsson.cs.ma.profile.error.ProfileException;
import com.sonyericsson.cs.network.proxy.CredentialsProvider;

/**
 * The service through which the client starts, runs and stops the core: the access point for the
 * operations required to start, handle and stop a session.
 */
public interface CoreAdapterService {

    /**
     * @return the information on the update of the application
     */
    UpdateInfo createAdapter();

    /**
     * Opens a new session on the core.
     *
     * @return the factory of the session's components
     */
    ComponentFactory openSession();

    /**
     * Initialises the core and registers its services.
     *
     * @param listener told when the core has shut down
     * @param monitor the progress monitor of the operations
     * @param initializationListener the listener of the initialisation
     */
    void initialize(CoreListener listener, ProgressMonitor monitor, InitializationListener initializationListener);

    /**
     * Prepares the download components and starts the device work of the session.
     *
     * @param factory the factory of the file downloaders, null for the default one
     * @param monitor the progress monitor of the operations
     * @return the session
     * @throws ProfileException if the session can't be started
     */
    DownloadSession runDownload(FileDownloaderFactory factory, ProgressMonitor monitor) throws ProfileException;

    /**
     * Configures the proxy settings and connects to the server.
     *
     * @param info the address of the server
     * @param credentials asked for the credentials of a proxy
     * @param fallback true if the addresses of the preferences are used
     * @return true if the connection could be established
     */
    boolean runDownload(DownloadInfo info, CredentialsProvider credentials, boolean fallback);

    /**
     * Stops the core.
     *
     * @param force true to stop without waiting for running work
     */
    void shutdown(boolean force);

    /**
     * @return a new notifier of the core
     */
    Notifier createNotifier();

    /**
     * @return a new registration service
     */
    RegistrationService createFactory();

    /**
     * @return the source of the server's information
     */
    InfoSource getHandlers();

    /**
     * @return a new status provider of the core
     */
    StatusProvider createStatusProvider();
}
