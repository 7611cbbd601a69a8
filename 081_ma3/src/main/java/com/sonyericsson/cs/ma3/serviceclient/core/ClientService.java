/*
 * Connects the workbench to the service server and to a local store of services, behind the
 * ConnectionHandler contract. Account calls go through AccountManager's static fetch and store
 * methods. Service searches and downloads go through RequestDispatcher, and downloaded services
 * are kept by a LocalServices object that is created lazily under a "services" folder. The private
 * ServerMonitor holds the connected and online state and fires a SessionUpdate whenever that state
 * changes. The constructor gives RequestDispatcher an AuthListener, so an authenticated call made
 * without a session first runs GoOnlineAction. The Bluetooth part refuses to start, reports itself
 * idle and stops without effect.
 */
package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.generic.exception.GenericException;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListForUserRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListForUserResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedScriptSynchRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedScriptSynchResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.common.validation.FieldValidator;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.GoOnlineAction;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.RegistrationResult;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.UserRegistrar;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.Action;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.AuthListener;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.RequestDispatcher;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.StatusListener;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.GetFilePresentationOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.StaticDataHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.events.ConnectionEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.events.SessionUpdate;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.net.ServerStatus;
import com.sonyericsson.cs.ma3.serviceclient.core.permissions.SessionStore;
import com.sonyericsson.cs.ma3.serviceclient.core.result.AccountUpdateResult;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ConnectionProperties;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.storage.FileStore;
import com.sonyericsson.cs.ma3.serviceclient.data.CountryListData;
import com.sonyericsson.cs.ma3.serviceclient.data.UserInfo;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.ServiceSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The service client as the workbench holds it: the user's account and login, the server's services and files, the
 * state of the connection to the server, and the Bluetooth connection of devices.
 */
public class ClientService implements ConnectionHandler {

    /** The error code of a Bluetooth service that is not installed. */
    public static final int BLUETOOTH_NOT_INSTALLED = 10;

    private final ConnectionProperties properties;

    /**
     * One instance per client holds the last login's listener and the new-password counts, so
     * callers must reach it through getAccountManager for those counts to add up.
     */
    private final AccountManager accountManager = new AccountManager();

    /**
     * The same instance is returned by getMonitor and passed to GoOnlineAction, so both work from
     * one connection state.
     */
    private final ServerMonitor monitor = new ServerMonitor();

    /**
     * Volatile so that isShutdown, called from another thread, sees the write made in shutdown;
     * nothing sets it back to false.
     */
    private volatile boolean shutdown;

    /**
     * Stays null until the first service call; only localServices() reads or writes it, under the
     * instance lock.
     */
    private LocalServices localServices;

    /**
     * Makes the service client; an authenticated call without a session first takes the client online again with the
     * stored credentials.
     * 
     * @param properties how the client presents itself to the server
     */
    public ClientService(final ConnectionProperties properties) {
        this.properties = properties;
        // The action is built once, here, and the anonymous listener below only forwards to it,
        // returning whether going online worked.
        final Action goOnline = new GoOnlineAction(SessionStore.getInstance(), monitor);
        RequestDispatcher.setAuthListener(new AuthListener() {
            @Override
            public boolean authenticate() {
                return goOnline.goOnline();
            }
        });
    }

    public ConnectionProperties getProperties() {
        return properties;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    public ClientSettings getSettings() {
        return ClientSettings.getInstance();
    }

    /**
     * Ends the user's session: the session token is dropped and the listeners are told.
     */
    public void shutdown() {
        // The flag is set before disconnecting, so a listener woken by the disconnect event
        // already sees isShutdown as true.
        shutdown = true;
        monitor.disconnect();
    }

    /**
     * @return whether the service was shut down
     */
    public boolean isShutdown() {
        return shutdown;
    }

    /**
     * Starts the Bluetooth connection of devices. This client holds no Bluetooth stack.
     * 
     * @throws ServiceException always, with {@link #BLUETOOTH_NOT_INSTALLED}
     */
    @Override
    public void start() throws ServiceException {
        // Thrown on every call; callers must treat error code 10 as "no Bluetooth" rather than as
        // a connection failure.
        throw new ServiceException("No Bluetooth service is installed", BLUETOOTH_NOT_INSTALLED);
    }

    /**
     * @return true: no Bluetooth connection runs that could fail to stop
     */
    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public ConnectionMonitor getMonitor() {
        return monitor;
    }

    @Override
    public CountryListData getCountries() {
        // Only a null error from handleResponse copies the countries; on an error string the list
        // stays as the constructor left it, and on a thrown failure it is set to null.
        final StaticDataHandler handler = new StaticDataHandler(0);
        final CountryListData countries = new CountryListData();
        try {
            if (handler.handleResponse(RequestDispatcher.sendRequest(handler, null)) == null) {
                countries.countries = handler.getStaticData().countries;
            }
        } catch (BackendException e) {
            countries.countries = null;
        } catch (ServiceClientException e) {
            countries.countries = null;
        }
        return countries;
    }

    @Override
    public UserInfo getAccount() {
        try {
            // Any failure to fetch the registration, whether from the server or the client, is
            // turned into a null account.
            return toUser(AccountManager.fetchRegistrationInfo());
        } catch (BackendException e) {
            return null;
        } catch (ServiceClientException e) {
            return null;
        }
    }

    @Override
    public AccountUpdateResult updateAccount(final UserInfo account) throws ServiceException {
        try {
            AccountManager.storeRegistrationInfo(toRegistration(account));
            return new AccountUpdateResult(true, 0, null);
        } catch (BackendException e) {
            // Reason code 0 means the error carried no server reason, so it is raised as a
            // ServiceException; any other code comes back as a failed result, e.g. code 5 gives
            // AccountUpdateResult(false, 5, message).
            if (e.getReasonCode() == 0) {
                throw new ServiceException(e.getMessage());
            }
            return new AccountUpdateResult(false, e.getReasonCode(), e.getMessage());
        } catch (ServiceClientException e) {
            throw new ServiceException(e.getMessage());
        }
    }

    @Override
    public DataFilePresentation[] getFilePresentations(final ServiceInfo service) throws ServiceException {
        // Asks for one domain only, made from the service's script id and domain id.
        final DataScriptDomainSecure domain = new DataScriptDomainSecure(service.getDomainId().getScriptId(),
                service.getDomainId().getDomainId(), 0);
        final GetFilePresentationOperation operation =
                new GetFilePresentationOperation(false, new DataScriptDomainSecure[] {domain});
        try {
            final String error = operation.handleResponse(RequestDispatcher.sendRequest(operation, null));
            if (error != null) {
                throw new ServiceException(error);
            }
            final List<DataFilePresentation> result = new ArrayList<DataFilePresentation>();
            // The map can hold several arrays, so they are flattened into one array in the map's
            // iteration order.
            for (DataFilePresentation[] presentations : operation.getFilePresentations().values()) {
                result.addAll(Arrays.asList(presentations));
            }
            return result.toArray(new DataFilePresentation[result.size()]);
        } catch (BackendException e) {
            throw new ServiceException(e.getMessage());
        } catch (ServiceClientException e) {
            throw new ServiceException(e.getMessage());
        }
    }

    @Override
    public String getPresentation(final DataFilePresentation presentation) {
        return presentation.aFilePresentation;
    }

    @Override
    public List<DataScriptListInfo> search(final DataServerUpdateSearchCriteria criteria) throws ServiceException {
        try {
            // The criteria decide the search; the two 0L arguments are sent as they stand.
            final ServerResponse response =
                    RequestDispatcher.sendAuthenticated(new GetMainScriptListForUserRequest(0L, 0L, criteria));
            if (!(response instanceof GetMainScriptListForUserResponse)) {
                // String.valueOf gives "null" as the message when the dispatcher returns no
                // response.
                throw new ServiceException(String.valueOf(response));
            }
            final DataScriptListInfo[] found = ((GetMainScriptListForUserResponse) response).getMainScriptList();
            // With no list, a new mutable empty list is returned; otherwise it is a fixed-size
            // view of the array, where add or remove throws UnsupportedOperationException.
            return found == null ? new ArrayList<DataScriptListInfo>() : Arrays.asList(found);
        } catch (BackendException e) {
            throw new ServiceException(e.getMessage());
        } catch (ServiceClientException e) {
            throw new ServiceException(e.getMessage());
        }
    }

    @Override
    public List<ServiceInfo> getServices() {
        final List<ServiceInfo> services = new ArrayList<ServiceInfo>();
        // A new list of wrappers is built on every call, so changes to it never reach the local
        // store.
        for (DataScriptListInfo info : localServices().list()) {
            services.add(new com.sonyericsson.cs.ma3.serviceclient.data.ServiceInfo(info));
        }
        return services;
    }

    /**
     * Brings the services from the server onto this client: the server synchronises their scripts, and each one it
     * synchronised is kept as a local service.
     * 
     * @throws GenericException if the server could not synchronise some of them (the others are kept)
     */
    @Override
    public void download(final ServiceInfo[] services, final ServiceSession session, final ProgressMonitor progress)
            throws ServiceException, GenericException {
        // Results are matched to services by index, so the request must keep the order of the
        // services array.
        final DataScriptDomainId[] scripts = new DataScriptDomainId[services.length];
        for (int i = 0; i < services.length; i++) {
            scripts[i] = services[i].getDomainId();
        }
        final DataScriptSynchResult[] results;
        try {
            final ServerResponse response = RequestDispatcher.sendAuthenticated(new SelectedScriptSynchRequest(scripts));
            if (!(response instanceof SelectedScriptSynchResponse)) {
                throw new ServiceException(String.valueOf(response));
            }
            results = ((SelectedScriptSynchResponse) response).getSynchScripts();
        } catch (BackendException e) {
            throw new ServiceException(e.getMessage());
        } catch (ServiceClientException e) {
            throw new ServiceException(e.getMessage());
        }
        final StringBuilder errors = new StringBuilder();
        for (int i = 0; i < services.length; i++) {
            // A missing result counts as success, whether the array is null or shorter than the
            // request: with 3 services and 2 results, the third service is still stored.
            final DataScriptSynchResult result = results != null && i < results.length ? results[i] : null;
            if (result instanceof DataScriptSynchError) {
                // Each server error adds one line; continue skips storing that service.
                errors.append(((DataScriptSynchError) result).aErrorMessage).append('\n');
                continue;
            }
            try {
                localServices().put(services[i]);
            } catch (IOException e) {
                // An IOException ends the loop: services stored before it stay stored, and the
                // sync errors collected so far are dropped.
                throw new ServiceException(e.getMessage());
            }
        }
        // Raised only after the loop, so every service the server synchronised is already kept
        // when the caller learns of the others.
        if (errors.length() > 0) {
            throw new GenericException(errors.toString());
        }
    }

    /**
     * Updates the local services from the server, as {@link #download} does.
     */
    @Override
    public void installServices(final ServiceInfo[] services, final ServiceSession session,
            final ProgressMonitor progress) throws ServiceException, GenericException {
        // The session and progress are passed on, but download does not use them.
        download(services, session, progress);
    }

    @Override
    public void removeServices(final ServiceInfo[] services, final ProgressMonitor progress) throws ServiceException {
        for (ServiceInfo service : services) {
            try {
                // Removal stops at the first IOException; services removed before it stay removed.
                localServices().remove(service);
            } catch (IOException e) {
                throw new ServiceException(e.getMessage());
            }
        }
    }

    /**
     * Synchronized so that two threads making their first call create only one LocalServices. The
     * FileStore root is used when set, else the settings' file store root; a root of /x gives
     * /x/services.
     */
    private synchronized LocalServices localServices() {
        if (localServices == null) {
            final File root = FileStore.getInstance().getRoot();
            localServices = new LocalServices(
                    new File(root != null ? root : new File(getSettings().getFileStoreRoot()), "services"));
        }
        return localServices;
    }

    @Override
    public PermissionProvider getPermissionProvider() {
        // The provider reads the session store on each getPermissions call, so it reflects later
        // logins and logouts rather than the state when it was made.
        return new PermissionProvider() {
            @Override
            public DataPermission[] getPermissions() {
                return SessionStore.getInstance().getPermissions();
            }
        };
    }

    /**
     * @return whether the password is given and differs from the logged in user's name
     */
    @Override
    public boolean isValidPassword(final String password) {
        return new FieldValidator().isValidPassword(password, SessionStore.getInstance().getStoreId());
    }

    @Override
    public RegistrationService getRegistrationService() {
        return new RegistrationService() {
            @Override
            public RegistrationResult register(final UserInfo user) {
                // Going through toRegistration means a new user's password is encrypted before it
                // is sent.
                return UserRegistrar.register(toRegistration(user));
            }
        };
    }

    /**
     * The password is never read from the registration, so the returned user carries none. Title,
     * user type, building and last-updated are stored under the generic fields, and toRegistration
     * maps them back, so they survive a getAccount then updateAccount round trip.
     */
    static UserInfo toUser(final DataUserRegistrationInfo info) {
        final UserInfo user = new UserInfo();
        user.firstName = info.aFirstName;
        user.lastName = info.aLastName;
        user.userName = info.aUserName;
        user.email = info.aEmail;
        user.officePhone = info.aOfficePhone;
        user.mobilePhone = info.aMobilePhone;
        user.additionalText = info.aTitle;
        user.retainedCode = info.aUserType;
        user.company = info.aCompany;
        user.street = info.aStreet;
        user.zipCode = info.aZipCode;
        user.city = info.aCity;
        user.stateId = info.aState;
        user.countryId = info.aCountry;
        user.supplementaryText = info.aBuilding;
        user.description = info.aUserDescription;
        user.retainedValue = info.aLastUpdated;
        return user;
    }

    /**
     * @param user an account; its password is sent only when given
     * @return the registration the server takes
     */
    static DataUserRegistrationInfo toRegistration(final UserInfo user) {
        final DataUserRegistrationInfo info = new DataUserRegistrationInfo();
        info.aFirstName = user.firstName;
        info.aLastName = user.lastName;
        info.aUserName = user.userName;
        // A null or empty password leaves aPassword unset, so an account edited without a new
        // password sends no password.
        if (user.password != null && user.password.length() > 0) {
            info.aPassword = Crypt.cryptPassword(user.password);
        }
        info.aEmail = user.email;
        info.aOfficePhone = user.officePhone;
        info.aMobilePhone = user.mobilePhone;
        info.aTitle = user.additionalText;
        info.aUserType = user.retainedCode;
        info.aCompany = user.company;
        info.aStreet = user.street;
        info.aZipCode = user.zipCode;
        info.aCity = user.city;
        info.aState = user.stateId;
        info.aCountry = user.countryId;
        info.aBuilding = user.supplementaryText;
        info.aUserDescription = user.description;
        info.aLastUpdated = user.retainedValue;
        return info;
    }

    /**
     * The state of the client's connection to the server: connected while the login's session token is held, online
     * while the server answered last time it was asked.
     */
    private static final class ServerMonitor implements ConnectionMonitor, StatusListener {

        /**
         * Volatile because connect, onResult and disconnect may run on other threads than the
         * readers of isOnline; only these three methods write it.
         */
        private volatile boolean online;

        ServerMonitor() {
        }

        @Override
        public boolean isConnected() {
            // Derived from the session store, not from the online flag, so the client can be
            // connected while offline and the other way round.
            return SessionStore.getInstance().hasPayload();
        }

        @Override
        public boolean isOnline() {
            return online;
        }

        @Override
        public void connect(final ServiceSession session) throws ServiceException {
            // Every connect checks availability afresh, and the event is fired before any
            // exception, so listeners see the offline state even when the caller gets an error.
            online = ServerStatus.isServerAvailable();
            ConnectionEvents.getInstance().fire(new SessionUpdate(this));
            if (!online) {
                throw new ServiceException("The server can't be reached");
            }
        }

        /**
         * Told how taking the client online again went.
         */
        @Override
        public void onResult(final boolean connected, final String message) {
            // The message is ignored; only the outcome becomes the online flag.
            online = connected;
            ConnectionEvents.getInstance().fire(new SessionUpdate(this));
        }

        @Override
        public void disconnect() {
            // The payload is cleared before the event is fired, so listeners already find
            // isConnected false.
            SessionStore.getInstance().clearPayload();
            online = false;
            ConnectionEvents.getInstance().fire(new SessionUpdate(this));
        }
    }
}
