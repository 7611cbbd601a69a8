package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.ma.fc.localdb.LocalDbSession;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.core.exception.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.impl.result.SynchResultBlock;

/**
 * Synchronization service operations.
 */
public interface SyncSessionApi {

    /**
     * Gets a script session for aIds.
     *
     * @param aIds
     *          device identifiers
     * @param forceUpdate
     *          true if force synchronization should be performed
     *
     * @throws ServiceException if there was a problem
     *
     * @return the session
     */
    ScriptSession getSession(
            DataIdentifier[] aIds,
            boolean forceUpdate) throws ServiceException;

    /**
     * Synchronize the scripts of a domain session.
     *
     * @param domainSession
     *          the domain session scripts are to be synchronized for
     * @param configs
     *          device configuration
     *
     * @throws ServiceException if there was a problem
     *
     * @return the synchronization result
     */
    DataScriptSynchResult synchronizeScripts(
            LocalDbSession domainSession,
            DataIdentifier[] configs
    ) throws ServiceException;

    /**
     * Apply the synchronization results.
     *
     * @param blocks
     *          the synchronization script blocks
     *
     * @throws ServiceException if there was a problem
     *
     */
    void applyResults(
            SynchResultBlock[] blocks
    ) throws ServiceException;

    /**
     * Get the last synchronized results for the specified domain.
     *
     * @param session
     *          the domain session to synch for
     *
     * @return the synchronization result for the specified domain
     *
     * @throws ServiceException if there was a problem
     */
    SynchResultBlock getSynchResult(
            LocalDbSession session
    ) throws ServiceException;
}
