/*
 * Acts as the single entry point through which the client layer reaches devices, script
 * synchronisation, user registration, server queries, permissions and shutdown, mostly by handing
 * each call to another singleton such as DeviceManager, ScriptSync, ScriptDatabase,
 * ServerRequestSender, ClientSettings or ClientController. Lower-layer failures (SQL, cache,
 * communication, connection, P2P) are logged and turned into a ServiceClientException with a
 * numeric code, so callers see one exception type, while several query methods return null or an
 * empty array instead. The constructor loads a name-to-ClientCallback registry from the
 * controller's TaskProvider, and lookup and getSession depend on that registry. Log and dialog
 * texts are taken from the MESSAGES table, which decode unmasks once when the class is
 * initialised.
 */
package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.exception.ClientException;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.GetUserRegistrationInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.common.GetUserRegistrationInfoResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServiceClientAuthentication;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.common.logic.UserInformationValidator;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.KeyValue;
import com.sonyericsson.cs.ma3.serviceclient.script.PermissionSet;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceRecord;
import com.sonyericsson.cs.ma3.serviceclient.data.UserRegistrationInfo;
import com.sonyericsson.cs.ma3.serviceclient.api.ClientCallback;
import com.sonyericsson.cs.ma3.serviceclient.api.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.api.NullListener;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.api.SessionHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptDatabase;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.CommunicationService;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerClient;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.UserInfoMapper;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.net.AuthSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.P2PException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.FilePresentationCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.RegistrationRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.ServerInfoRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.config.FilePresentationFormatter;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ScriptSync;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ServiceSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.config.StatisticsUploader;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.io.ZipExtractor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.filesync.ScriptSynchronizer;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientController;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;
import com.sonyericsson.cs.ma3.serviceclient.core.task.TaskProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.autologin.ServiceLocator;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.BaseServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.ServiceErrorException;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.Flags;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.RequestHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.ThreadRegistry;

import java.io.File;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Singleton
 */
public class ServiceClientManager implements DeviceList
{

    /**
     * Masked message table.
     */
    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Delegate objects.
     */
    private static ServiceLocator delegate = null;

    /**
     * Logger.
     */
    private static Logger2 logger = Log.getDefaultLogger();

    /**
     * Save instance.
     */
    private static ServiceClientManager instance = null;

    /**
     * Handles found by lookup, keyed by name. Only the constructor fills it, from the
     * TaskProvider, and it stays null when the controller has no TaskProvider, in which case every
     * lookup throws ServiceException.
     */
    private Hashtable<String, ClientCallback> registry = null;

    /**
     * Public and also reachable through getHandler and setHandler. The sync task runs in this
     * class pass their own NullListener and do not use this field.
     */
    public ProgressListener handler = null;

    /**
     * Reverses the XOR masking of a message table entry.
     */
    private static String decode(String masked)
    {
        // Works on a new character array from toCharArray, so the argument String itself is not
        // changed.
        char[] chars = masked.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int mask;

            // The mask repeats with period five, because position i uses the mask picked by i % 5.
            // Positions 0, 5 and 10 share one mask, and position 7 takes the case 2 mask.
            switch (i % 5)
            {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 96;
                    break;
                default:
                    mask = 74;
                    break;
            }

            // XOR with the same mask is its own inverse, so running a result through decode again
            // gives back the input. The char cast keeps the low 16 bits, which already hold the
            // whole result.
            chars[i] = (char) (chars[i] ^ mask);
        }

        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Singleton constructor.
     */
    private ServiceClientManager()
    {
        // The registry depends on the controller's listener being set before the first getInstance
        // call. Once the singleton is built it is never rebuilt, so a provider set later is not
        // picked up.
        final TaskProvider taskProvider = ClientController.getInstance().getListener();

        if (taskProvider != null)
        {
            // loadSettings receives this manager while the constructor is still running and before
            // getInstance has assigned it to instance.
            registry = taskProvider.loadSettings(this);
        }
        else
        {
            // Without a provider the registry stays null, but the manager is still created and
            // cached.
            logger.logVerbose(IdConstants.TASK_PROVIDER_MISSING, MESSAGES[28]);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one manager.
     */
    public synchronized static ServiceClientManager getInstance()
    {
        if (instance == null)
        {
            instance = new ServiceClientManager();
        }

        return instance;
    }

    public static ConnectionManager getSession()
    {
        try
        {
            // The registry entry under this name is cast to ConnectionManager. An entry of another
            // type would throw ClassCastException, which is not caught here.
            return (ConnectionManager) getInstance().lookup(MESSAGES[9]);
        }

        catch (ServiceException lookupException)
        {
            // A missing registry or a missing entry is logged and yields null, so callers of
            // getSession must expect null.
            logger.logVerbose(IdConstants.SESSION_LOOKUP_FAILED, MESSAGES[8]);
        }

        return null;
    }

    @Override
    public ClientCallback lookup(String handleName) throws ServiceException
    {
        // Hashtable cannot hold null values, so once both checks pass the returned handle is never
        // null.
        if (null == registry || !registry.containsKey(handleName))
        {
            throw new ServiceException();
        }

        return registry.get(handleName);
    }

    @Override
    public CoreRequest[] getDevices()
    {
        return DeviceManager.getInstance().getAllDevices();
    }

    @Override
    public void startDevice() throws ServiceClientException
    {
        // A default device is created only when the database file checked by databaseExists is
        // present. Otherwise code 10 is raised.
        if (databaseExists())
        {
            DeviceManager.getInstance().createDefaultDevice(null);
        }
        else
        {
            throw new ServiceClientException(10);
        }
    }

    @Override
    public void syncDevice()
    {
        // Looks up one device by the name in MESSAGES[5]. If there is no such device, the method
        // does nothing beyond the debug log.
        AbstractDevice device = DeviceManager.getInstance().getDevice(MESSAGES[5]);
        logger.logDebug(MESSAGES[7]);

        if (device != null)
        {
            // A connected device is stopped only after the user answers the confirmation with 1,
            // and any other answer leaves it running. A disconnected device is stopped without
            // asking.
            if (device.isConnected())
            {
                final String msg = MESSAGES[6];
                String title = MESSAGES[4];

                if (getSession().getDialogs().confirm(FormattedMessage.verboseOnly(title),
                    FormattedMessage.verboseOnly(msg)) == 1)
                {
                    device.stop();
                }
            }
            else
            {
                device.stop();
            }

        }
    }

    private boolean databaseExists()
    {
        File database = null;

        try
        {
            // Resolves the database path through ZipExtractor. A failure to resolve the path
            // counts as no database and gives false.
            database = new File(ZipExtractor.getInstance().resolvePath(MESSAGES[26]));
        }

        catch (ClientException ioEFile)
        {
            logger.logVerbose(IdConstants.DATABASE_PATH_ERROR, MESSAGES[25], ioEFile);
            return false;
        }

        if (database.exists())
        {
            return true;
        }

        return false;
    }

    /**
     * Maps each failure of ScriptSync.syncScripts to a code: null input or interruption give -1,
     * SQL 2, cache and general client errors 1, communication 3, P2P 4, connection and URL
     * problems 5, and service errors 7.
     */
    @Override
    public DataScriptSynchError[] syncScripts(ScriptDescriptor[] updateList) throws ServiceClientException
    {
        if (updateList == null)
        {
            throw new ServiceClientException(-1);
        }

        try
        {
            return ScriptSync.getInstance().syncScripts(updateList);
        }

        catch (SQLException sqlExscripts)
        {
            logger.logVerbose(IdConstants.SYNC_SQL_ERROR, MESSAGES[31], sqlExscripts);
            throw new ServiceClientException(2);
        }

        catch (ClientException3 comCommunicationException)
        {
            logger.logVerbose(IdConstants.SYNC_CLIENT_ERROR, MESSAGES[38], comCommunicationException);

            // A ServiceErrorException is checked first. Otherwise an unavailable AuthSettings is
            // reported as a connection problem (5), and anything else as a general client error
            // (1).
            if (comCommunicationException instanceof ServiceErrorException)
            {
                throw new ServiceClientException(7);
            }
            else if (!AuthSettings.getInstance().isAvailable())
            {
                throw new ServiceClientException(5);
            }
            else
            {
                throw new ServiceClientException(1);
            }
        }
        catch (InterruptedException intEx)
        {
            // Interruption is only logged. Control then leaves the try and reaches the final throw
            // with code -1.
            logger.logVerbose(IdConstants.SYNC_INTERRUPTED, MESSAGES[37], intEx);
        }

        catch (P2PException p2pCommunicationException)
        {
            logger.logVerbose(IdConstants.SYNC_P2P_ERROR, MESSAGES[36], p2pCommunicationException);
            throw new ServiceClientException(4);
        }

        catch (CacheException cacheExscripts)
        {
            logger.logVerbose(IdConstants.SYNC_CACHE_ERROR, MESSAGES[33], cacheExscripts);
            throw new ServiceClientException(1);
        }

        catch (ConnectException httpCommExeption)
        {
            logger.logVerbose(IdConstants.SYNC_CONNECT_ERROR, MESSAGES[32], httpCommExeption);
            throw new ServiceClientException(5);
        }
        catch (MalformedURLException httpCommExeption)
        {
            logger.logVerbose(IdConstants.SYNC_URL_ERROR, MESSAGES[35], httpCommExeption);
            throw new ServiceClientException(5);
        }

        catch (CommunicationException3 comCommunicationException)
        {
            logger.logVerbose(IdConstants.SYNC_COMMUNICATION_ERROR, MESSAGES[34], comCommunicationException);
            throw new ServiceClientException(3);
        }

        // Reached only after an InterruptedException, since every other path returns or throws.
        throw new ServiceClientException(-1);
    }

    /**
     * Sends a GetUserRegistrationInfoRequest, authenticated with the client settings data, to
     * ServerRequestSender.serverUrl and converts the reply. An unexpected response type or a
     * client or communication failure yields null rather than an exception.
     */
    @Override
    public ServiceRecord fetchUserRegistration()
    {
        GetUserRegistrationInfoResponse response;
        ServiceRecord userInfo;
        GetUserRegistrationInfoRequest request = new GetUserRegistrationInfoRequest();

        ServiceClientAuthentication serviceClientAuth =
            new ServiceClientAuthentication(ClientSettings.getInstance().getData());
        request.setAuthentication(serviceClientAuth);

        try
        {
            ServerResponse serverResponse = ServerRequestSender.sendRequest(request, ServerRequestSender.serverUrl);

            if (!(serverResponse instanceof GetUserRegistrationInfoResponse))
            {
                return null;
            }

            response = (GetUserRegistrationInfoResponse) serverResponse;
            userInfo = UserInfoMapper.toUserInfo(response.getUserRegistrationInfo());
            // The category of the returned record is overwritten with the locally stored account
            // id, whatever the mapper set.
            userInfo.category = ClientSettings.getInstance().getAccountId();
            return userInfo;
        }

        catch (ClientException3 ioExeRequest)
        {
            logger.logVerbose(IdConstants.REGISTRATION_INFO_CLIENT_ERROR, MESSAGES[47], ioExeRequest);
            return null;
        }

        catch (CommunicationException3 comCommunicationException)
        {
            logger.logVerbose(IdConstants.REGISTRATION_INFO_COMMUNICATION_ERROR, MESSAGES[46],
                comCommunicationException);
            return null;
        }
    }

    /**
     * The status from ClientState2 is sent with the request. The method returns null when the
     * server answers with an error code or when any exception is thrown.
     */
    @Override
    public UserRegistrationInfo fetchServerInfo()
    {
        UserRegistrationInfo info = null;
        ServerInfoRequest request = new ServerInfoRequest(ClientState2.getStatus());
        try
        {
            logger.logDebug(MESSAGES[41]);

            // handleResponse returns null on success and an error code otherwise, and
            // getServerInfo is read only on success.
            String errorCode = request.handleResponse(ServerClient.sendRequest(request));
            if (errorCode == null)
            {
                logger.logDebug(MESSAGES[42]);
                info = request.getServerInfo();
            }
            else
            {
                logger
                    .logVerbose(IdConstants.SERVER_INFO_REQUEST_FAILED,
                        MESSAGES[40] + errorCode);
            }
        }
        catch (Exception cs)
        {
            // Catches every Exception, including runtime ones, so this method never throws.
            logger.logVerbose(IdConstants.SERVER_INFO_ERROR,
                MESSAGES[39], cs);
        }

        return info;
    }

    /**
     * User registration
     * <p/>
     * This method instructs the connector to register user info against the server.
     */
    @Override
    public void registerUser(ServiceRecord user) throws ServiceClientException
    {
        // The session handle is fetched before the request is sent and is used to show the outcome
        // to the user.
        SessionHandle session = getSession().getSessionHandle();

        String result = null;
        DataUserRegistrationInfo info = UserInfoMapper.toRegistrationInfo(user);
        // The request is built field by field from the mapped DataUserRegistrationInfo.
        RegistrationRequest request = new RegistrationRequest(info.aFirstName, info.aLastName, info.aUserName,
            info.aPassword,
            info.aEmail, info.aOfficePhone,
            info.aMobilePhone, info.aTitle, info.aUserType, info.aCompany, info.aStreet, info.aZipCode,
            info.aCity, info.aState, info.aCountry, info.aBuilding, info.aUserDescription, info.aLastUpdated);
        try
        {
            logger.logDebug(MESSAGES[11]);
            // null is passed as the URL argument here, unlike fetchUserRegistration, which passes
            // serverUrl.
            final ServerResponse rawResponse = ServerRequestSender.sendRequest(request, null);
            result = request.handleResponse(rawResponse);

            // A null result means success. The account id may be replaced, a confirmation is
            // shown, and the method returns normally.
            if (result == null)
            {
                logger.logDebug(MESSAGES[15]);
                final String accountId = ClientSettings.getInstance().getAccountId();

                // The comparison uses != on the String references, so a category equal to the
                // current id but held in a distinct String still triggers setAccountId. A null
                // category never does.
                if (user.category != null && user.category != accountId)
                {
                    ClientSettings.getInstance().setAccountId(user.category);
                }

                session.showMessage(FormattedMessage.verboseOnly(MESSAGES[13]));
                return;
            }

            // A rejection is parsed into a user-facing message and shown as an error. Control then
            // falls through to the code 11 throw.
            logger.logDebug(IdConstants.REGISTRATION_REJECTED,
                MESSAGES[12] + result);

            final FormattedMessage parsedMessage = UserInfoMapper.parseResult(result);
            session.showError(FormattedMessage.detailOnly(MESSAGES[16]), parsedMessage);

        }

        catch (ClientException3 ioExeRequest)
        {
            logger.logVerbose(IdConstants.REGISTRATION_CLIENT_ERROR, MESSAGES[10], ioExeRequest);
        }

        catch (CommunicationException3 comCommunicationException)
        {
            logger.logVerbose(IdConstants.REGISTRATION_COMMUNICATION_ERROR, MESSAGES[14], comCommunicationException);
        }

        // Reached after a rejection or a caught failure, so every unsuccessful registration ends
        // with code 11. Only the rejection case has already shown an error to the user.
        throw new ServiceClientException(11);
    }

    @Override
    public void checkPermission(KeyValue permission) throws ServiceClientException
    {
        // Code 12 signals a missing permission. A granted permission returns silently.
        if (!AuthSettings.getInstance().hasPermission(permission))
        {
            throw new ServiceClientException(12);
        }
    }

    @Override
    public PermissionSet getPermissions()
    {
        return ClientSettings.getInstance().getListener();
    }

    @Override
    public boolean isPasswordValid(String password)
    {
        // The password is validated together with the stored account id.
        return new UserInformationValidator().isPasswordValid(password, ClientSettings.getInstance().getAccountId());
    }

    @Override
    public ServiceConnection adaptDevice(CoreRequest request)
    {
        // The request must actually be an AbstractDevice. Any other CoreRequest makes the cast
        // throw ClassCastException.
        return (AbstractDevice) request;
    }

    public ProgressListener getHandler()
    {
        return handler;
    }

    public void setHandler(ProgressListener hn)
    {
        handler = hn;
    }

    /**
     * Descriptors that came from list info are fetched from the server through loadPresentations,
     * and all others are read from the local ScriptDatabase. Failures map to codes 3
     * (communication), 1 (client) and 2 (SQL).
     */
    @Override
    public DataFilePresentation[] fetchFilePresentations(ScriptDescriptor bootstrap) throws ServiceClientException
    {
        try
        {
            if (bootstrap.isFromListInfo())
            {
                return loadPresentations(bootstrap);
            }

            return ScriptDatabase.getFilePresentations(bootstrap);
        }
        catch (CommunicationException3 comCommunicationException)
        {
            logger.logVerbose(IdConstants.PRESENTATION_COMMUNICATION_ERROR, MESSAGES[3], comCommunicationException);
            throw new ServiceClientException(3);
        }

        catch (ClientException3 ioExeRequest)
        {
            logger.logVerbose(IdConstants.PRESENTATION_CLIENT_ERROR, MESSAGES[1], ioExeRequest);
            throw new ServiceClientException(1);
        }

        catch (SQLException sqlExfilepresentation)
        {
            logger.logVerbose(IdConstants.PRESENTATION_SQL_ERROR, MESSAGES[2], sqlExfilepresentation);
            throw new ServiceClientException(2);
        }
    }

    @Override
    public void deleteScripts(ScriptDescriptor[] delList) throws ServiceClientException
    {
        try
        {
            // Deletion is done through updateScripts, and only SQL failures are mapped, to code 2.
            ScriptSync.getInstance().updateScripts(delList);
        }

        catch (SQLException sqlExauthentication)
        {
            logger.logVerbose(IdConstants.DELETE_SQL_ERROR, MESSAGES[0], sqlExauthentication);
            throw new ServiceClientException(2);
        }
    }

    @Override
    public ClientConfig getConfig()
    {
        return ServiceSettings.getInstance();
    }

    @Override
    public ArrayList<ScriptDescriptor> listRequests() throws ServiceClientException
    {
        ArrayList<ScriptDescriptor> scripts;

        try
        {
            // SQL failures become code 2. Otherwise the list is returned as ScriptDatabase gives
            // it.
            scripts = ScriptDatabase.getScripts();
        }
        catch (SQLException sqlException)
        {
            logger.logVerbose(IdConstants.LIST_SCRIPTS_SQL_ERROR, MESSAGES[45], sqlException);
            throw new ServiceClientException(2);
        }

        return scripts;
    }

    @Override
    public DataScriptListInfo[] searchScripts(DataServerUpdateSearchCriteria criteria) throws ServiceClientException
    {
        try
        {
            // Client failures map to code 1 and communication failures to code 3, matching the
            // codes of fetchFilePresentations.
            return ScriptSync.getInstance().fetchScriptListInfo(criteria);
        }
        catch (ClientException3 ioExeRequest)
        {
            logger.logVerbose(IdConstants.SEARCH_CLIENT_ERROR, MESSAGES[24], ioExeRequest);
            throw new ServiceClientException(1);
        }

        catch (CommunicationException3 comCommunicationException)
        {
            logger.logVerbose(IdConstants.SEARCH_COMMUNICATION_ERROR, MESSAGES[23], comCommunicationException);
            throw new ServiceClientException(3);
        }
    }

    private DataFilePresentation[] loadPresentations(ScriptDescriptor bootstrap) throws CommunicationException3, ClientException3
    {
        // Guards the same precondition that fetchFilePresentations already checks, so a direct
        // call with a local descriptor fails with a RuntimeException.
        if (!bootstrap.isFromListInfo())
        {
            throw new RuntimeException(MESSAGES[43]);
        }

        // getDomainKey must return a DataScriptDomainSecure. The same object is sent in the
        // request and then used as the key into the response's presentations.
        final DataScriptDomainSecure scriptDomain = (DataScriptDomainSecure) bootstrap.getDomainKey();
        FilePresentationCommand request = new FilePresentationCommand(new DataScriptDomainSecure[]
        {scriptDomain});
        logger.logDebug(MESSAGES[21]);
        ServerResponse rawResponse = ServerRequestSender.sendRequest(request, null);
        String errorMsg = request.handleResponse(rawResponse);

        if (errorMsg == null)
        {
            logger.logDebug(MESSAGES[44]);
            return (DataFilePresentation[]) request.getPresentations().get(scriptDomain);
        }
        logger.logVerbose(IdConstants.PRESENTATION_REQUEST_FAILED, MESSAGES[20] + errorMsg);
        // A server-side error message gives an empty array instead of an exception.
        return new DataFilePresentation[0];
    }

    @Override
    public String[] getScriptNames(DataScriptListInfo script) throws ServiceClientException
    {
        // Builds the domain key from the list info's script id, domain id and security pass, so no
        // local descriptor is needed.
        final DataScriptDomainSecure scriptDomain = new DataScriptDomainSecure(script.aScriptId, script.aDomainId,
            script.aSecurityPass);
        FilePresentationCommand request = new FilePresentationCommand(new DataScriptDomainSecure[]
        {scriptDomain});
        String errorMsg = null;

        try
        {
            logger.logDebug(MESSAGES[21]);
            ServerResponse rawResponse = ServerRequestSender.sendRequest(request, null);
            errorMsg = request.handleResponse(rawResponse);

            if (errorMsg == null)
            {
                logger.logDebug(MESSAGES[22]);
                final DataFilePresentation[] presentations =
                    (DataFilePresentation[]) request.getPresentations().get(scriptDomain);
                String[] names = new String[presentations.length];

                // Stops at the first presentation that carries an error message and raises code 13
                // with that message. The presentations before it have already been changed by
                // then.
                for (int i = 0; i < names.length; i++)
                {
                    if (presentations[i].aErrorMessage != null)
                    {
                        throw new ServiceClientException(13,
                            presentations[i].aErrorMessage);
                    }
                    // Each presentation's aFilePresentation is overwritten with a fixed table text
                    // before formatting, so the objects in the response are changed in place.
                    presentations[i].aFilePresentation = MESSAGES[19];
                    names[i] = FilePresentationFormatter
                        .formatPresentation(presentations[i]);
                }

                return names;
            }
            // An error reply is logged and ends in the empty array at the end of the method.
            logger.logVerbose(IdConstants.SCRIPT_NAMES_REQUEST_FAILED, MESSAGES[20] + errorMsg);
        }

        catch (CommunicationException3 comException)
        {
            // A communication failure closes the session handle. When CommunicationService also
            // reports no connection, the client is shut down.
            logger.logVerbose(IdConstants.SCRIPT_NAMES_COMMUNICATION_ERROR, MESSAGES[17], comException);
            final ConnectionManager session = getSession();
            session.getSessionHandle().close();

            if (!getCommunication().isConnected())
            {
                shutdown();
            }
        }

        catch (ClientException3 ieException)
        {
            logger.logVerbose(IdConstants.SCRIPT_NAMES_CLIENT_ERROR, MESSAGES[18], ieException);
        }

        // Every failure path that does not raise code 13 returns an empty array.
        return new String[0];
    }

    @Override
    public void refreshAll()
    {

        // Downloads are interrupted before the new tasks run. The tasks from createTasks then run
        // with a NullListener, and any exception, including a NullPointerException from a missing
        // listener, is only logged.
        ScriptSynchronizer.interruptDownloads();
        try
        {
            final ClientController controller = ClientController.getInstance();
            runSyncTasks(controller.getListener().createTasks(), new NullListener());
        }
        catch (Exception e)
        {
            logger.logDebug(IdConstants.REFRESH_FAILED, MESSAGES[27], e);
        }
    }

    @Override
    public void synchronize()
    {

        try
        {
            final ClientController controller = ClientController.getInstance();
            // Runs the controller's stop tasks. If anything throws, the whole client is shut down
            // instead.
            runSyncTasks(controller.getListener().getStopTasks(), new NullListener());
        }
        catch (Exception e)
        {
            shutdown();
        }
        // The busy flag is cleared after either path.
        getSession().setBusy(false);
    }

    private void runSyncTasks(RequestHandler[] tasks, ProgressListener handler) throws Exception
    {
        // Before any task runs, waits on Flags and then on the registered threads, giving each
        // call 10000L. Exceptions from these waits propagate to the caller.
        Flags.await(10000L);

        ThreadRegistry.awaitThreads(10000L);

        // Tasks run one after another in array order on the calling thread.
        for (RequestHandler task : tasks)
        {
            try
            {
                // Only BaseServiceException is swallowed. Any other exception leaves the remaining
                // tasks unrun and reaches the caller.
                task.execute(handler);
            }
            catch (BaseServiceException ignored)
            {
                // a failing task does not stop the remaining ones
            }
        }
    }

    @Override
    public String formatPresentation(DataFilePresentation presentation)
    {
        return FilePresentationFormatter.formatPresentation(presentation);
    }


    @Override
    public CommunicationState getCommunication()
    {
        return CommunicationService.getInstance();
    }

    /**
     * Told when a device of the list stopped. The windows read the list through {@link #getDevices()} when they
     * show it; neither the core nor the windows' interface takes a notice of the change, so there is no one to tell.
     */
    public static void notifyDeviceListChanged()
    {
    }

    /**
     * A device stopped: the windows release it (the pair of the session's addDevice when it started).
     *
     * @param device the stopped device
     */
    public void onDeviceStopped(AbstractDevice device)
    {
        // getSession gives null when the registry has no session entry, and then nothing is
        // released.
        final ConnectionManager session = getSession();
        if (session != null)
        {
            session.disconnect(device);
        }
    }

    /**
     * @param device a device that is released
     * @return the queue of the statistics records of the running requests, whose records are cancelled when a
     *         device is released
     */
    public StatisticsUploader getRequestQueue(AbstractDevice device)
    {
        // The device argument is not used, so every device gets the same StatisticsUploader
        // singleton.
        return StatisticsUploader.getInstance();
    }

    public static ServiceLocator getDelegate()
    {
        // Held in a static field shared by all callers, and not read anywhere else in this class.
        return delegate;
    }

    public static void setDelegate(ServiceLocator dlegate)
    {
        delegate = dlegate;
    }

    @Override
    public void shutdown()
    {
        // Downloads are interrupted before the controller exits, with a debug log before and
        // after.
        logger.logDebug(MESSAGES[30]);
        ScriptSynchronizer.interruptDownloads();
        ClientController.getInstance().exit();
        logger.logDebug(MESSAGES[29]);
    }

    @Override
    public int getStatus()
    {
        // Reads the same ClientState2 status that fetchServerInfo sends to the server.
        return ClientState2.getStatus();
    }
}
