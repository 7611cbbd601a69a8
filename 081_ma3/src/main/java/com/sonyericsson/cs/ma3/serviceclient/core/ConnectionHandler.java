package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.result.AccountUpdateResult;
import com.sonyericsson.cs.ma3.serviceclient.data.CountryListData;
import com.sonyericsson.cs.ma3.serviceclient.data.UserInfo;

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
     * @return the local path of the presentation's file
     * @throws ServiceException if it can't be fetched
     */
    String getPresentation(DataFilePresentation presentation) throws ServiceException;
}
