package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.generic.exception.GenericException;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.RegistrationResult;
import com.sonyericsson.cs.ma3.serviceclient.core.result.AccountUpdateResult;
import com.sonyericsson.cs.ma3.serviceclient.data.CountryListData;
import com.sonyericsson.cs.ma3.serviceclient.data.UserInfo;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.ServiceSession;

import java.util.List;

/**
 * The client's connection to the service server and the device, as the workbench sees it: starting and stopping the
 * connection, the user's account and the file presentations of a service.
 */
public interface ConnectionHandler {

    /**
     * Starts the connection.
     * 
     * @throws ServiceException if it can't be started (error code 10: the Bluetooth service is not installed)
     */
    void start() throws ServiceException;

    /**
     * Stops the connection.
     * 
     * @return true if it was stopped
     */
    boolean stop();

    /**
     * @return true while an operation runs on the connection
     */
    boolean isBusy();

    /**
     * @return the state of the connection to the server
     */
    ConnectionMonitor getMonitor();

    /**
     * @return the countries a user may register in
     */
    CountryListData getCountries();

    /**
     * @return the logged in user's account, or null if there is none
     */
    UserInfo getAccount();

    /**
     * Stores the changed account of the user on the server.
     * 
     * @param account the changed account
     * @return the outcome
     * @throws ServiceException if the server can't be reached
     */
    AccountUpdateResult updateAccount(UserInfo account) throws ServiceException;

    /**
     * @param service the service
     * @return the file presentations of the service
     * @throws ServiceException if they can't be fetched
     */
    DataFilePresentation[] getFilePresentations(ServiceInfo service) throws ServiceException;

    /**
     * @param presentation a file presentation
     * @return the text that presents the file
     * @throws ServiceException if it can't be fetched
     */
    String getPresentation(DataFilePresentation presentation) throws ServiceException;

    /**
     * @param criteria what to search for
     * @return the services the server offers the user that fit the criteria
     * @throws ServiceException if the server can't be asked
     */
    List<DataScriptListInfo> search(DataServerUpdateSearchCriteria criteria) throws ServiceException;

    /**
     * @return the services on this client
     * @throws ServiceException if they can't be read
     */
    List<ServiceInfo> getServices() throws ServiceException;

    /**
     * Brings the services from the server onto this client.
     * 
     * @param services the services
     * @param session the session that answers the server's questions
     * @param progress shows the progress
     * @throws ServiceException if the server can't be asked
     * @throws GenericException if some of the services could not be brought
     */
    void download(ServiceInfo[] services, ServiceSession session, ProgressMonitor progress)
            throws ServiceException, GenericException;

    /**
     * Updates services on this client from the server.
     * 
     * @param services the services
     * @param session the session that answers the server's questions
     * @param progress shows the progress
     * @throws ServiceException if the server can't be asked
     * @throws GenericException if some of the services could not be updated
     */
    void installServices(ServiceInfo[] services, ServiceSession session, ProgressMonitor progress)
            throws ServiceException, GenericException;

    /**
     * Removes services from this client.
     * 
     * @param services the services
     * @param progress shows the progress
     * @throws ServiceException if they can't be removed
     * @throws GenericException if some of them could not be removed
     */
    void removeServices(ServiceInfo[] services, ProgressMonitor progress) throws ServiceException, GenericException;

    /**
     * @return what the logged in user may do
     */
    PermissionProvider getPermissionProvider();

    /**
     * @param password a new password of the logged in user
     * @return whether the password may be used
     */
    boolean isValidPassword(String password);

    /**
     * @return where new users are registered
     */
    RegistrationService getRegistrationService();

    /**
     * Gives the permissions of the logged in user.
     */
    interface PermissionProvider {

        /**
         * @return the user's permissions; none before a login
         */
        DataPermission[] getPermissions();
    }

    /**
     * Registers a new user on the server.
     */
    interface RegistrationService {

        /**
         * @param user the new user's account
         * @return the outcome
         */
        RegistrationResult register(UserInfo user);
    }
}
