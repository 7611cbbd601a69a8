package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.serviceclient.data.KeyValue;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceRecord;
import com.sonyericsson.cs.ma3.serviceclient.data.UserRegistrationInfo;
import com.sonyericsson.cs.ma3.serviceclient.script.PermissionSet;
import com.sonyericsson.cs.ma3.serviceclient.api.ClientCallback;

import java.util.ArrayList;

/**
 * What the windows of the stand-alone client ask of its core: the devices, the scripts and files of the
 * server, the user's registration and permissions, the client's settings and its status.
 * {@link ServiceClientManager} is the one implementation.
 */
public interface DeviceList
{
    /**
     * @param handleName the name of a service registered by the task provider
     * @return the service
     * @throws ServiceException if no service of that name is registered
     */
    ClientCallback lookup(String handleName) throws ServiceException;

    /**
     * @return the devices known to the client
     */
    CoreRequest[] getDevices();

    /**
     * Creates the default device.
     *
     * @throws ServiceClientException if the script database is missing
     */
    void startDevice() throws ServiceClientException;

    /**
     * Stops the default device (asking first while it is connected).
     */
    void syncDevice();

    DataScriptSynchError[] syncScripts(ScriptDescriptor[] updateList) throws ServiceClientException;

    ServiceRecord fetchUserRegistration();

    UserRegistrationInfo fetchServerInfo();

    void registerUser(ServiceRecord user) throws ServiceClientException;

    void checkPermission(KeyValue permission) throws ServiceClientException;

    /**
     * @return the permissions of the logged-in user
     */
    PermissionSet getPermissions();

    boolean isPasswordValid(String password);

    ServiceConnection adaptDevice(CoreRequest request);

    DataFilePresentation[] fetchFilePresentations(ScriptDescriptor bootstrap) throws ServiceClientException;

    void deleteScripts(ScriptDescriptor[] delList) throws ServiceClientException;

    /**
     * @return the client's settings
     */
    ClientConfig getConfig();

    ArrayList<ScriptDescriptor> listRequests() throws ServiceClientException;

    DataScriptListInfo[] searchScripts(DataServerUpdateSearchCriteria criteria) throws ServiceClientException;

    String[] getScriptNames(DataScriptListInfo script) throws ServiceClientException;

    void refreshAll();

    void synchronize();

    String formatPresentation(DataFilePresentation presentation);

    CommunicationState getCommunication();

    void shutdown();

    /**
     * @return the client's type, 1 to 4 (0 before the start)
     */
    int getStatus();
}
