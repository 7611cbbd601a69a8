package com.sonyericsson.cs.ma3.common.communication;

import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.data.ng.ATCommandSet;
import com.sonyericsson.cs.ma3.common.data.ng.ResourceLocation;
import com.sonyericsson.cs.ma3.common.data.ng.ServiceSearchHistory;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfoList;

/**
 * Reads generated resources by ResourceLocation. Each getter either returns the decoded object or
 * throws GeneratedStorageCommunicationException. GeneratedStorageCommunicatorImpl wraps every
 * failure of a fetch in that exception, including a location that does not form a valid URL. It
 * resolves locations against a base path that always ends in '/'.
 */
public interface GeneratedStorageCommunicator {

    /**
     * Get the base path for this GeneratedStorageCommunicator.
     *
     * @return the base path
     */
    String getBasePath();

    /**
     * Gets the objectifier used by this GeneratedStorageCommunicator.
     *
     * @return the objectifier
     */
    Objectifier getObjectifier();

    /**
     * Get a ScriptSearchInfoList object from the Generated Storage.
     *
     * @param pSynonymDataKey
     *            the Resource Location of the list to be fetched.
     * @return a ScriptSearchInfoList object with the contents of the this location
     * @throws GeneratedStorageCommunicationException
     *             if the specified file cannot be found
     *             or if the contents of the file are invalid.
     */
    ScriptSearchInfoList getScriptSearchInfoList(ResourceLocation pSynonymDataKey)
            throws GeneratedStorageCommunicationException;

    /**
     * Get an AT command/Script mapping table from the Generated Storage.
     *
     * @param pLocation
     *            the Resource Location of the table to fetch.
     * @return an ATCommandSet object with the contents of the this location.
     * @throws GeneratedStorageCommunicationException
     *             if the specified file cannot be found
     *             or if the contents of the file are invalid.
     */
    ATCommandSet getATCommandSet(ResourceLocation pLocation) throws GeneratedStorageCommunicationException;

    /**
     * Get a service search history from the Generated Storage.
     *
     * @param pLocation
     *            the Resource Location of the history to fetch.
     * @return a ServiceSearchHistory object with the contents of the this location.
     * @throws GeneratedStorageCommunicationException
     *             if the specified file cannot be found
     *             or if the contents of the file are invalid.
     */
    ServiceSearchHistory getServiceSearchHistory(ResourceLocation pLocation)
            throws GeneratedStorageCommunicationException;

}
