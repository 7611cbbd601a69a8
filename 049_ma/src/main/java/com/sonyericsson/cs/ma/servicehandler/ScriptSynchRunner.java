/*
 * Sends one script synchronization request for a batch of local database sessions and returns the
 * per-domain results. The request carries either plain domain ids or secure ids built from each
 * session's name, password and identifier. The choice depends on whether the first session is
 * secure. The task is run through the given service client before its results are read.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.ma.fc.localdb.LocalDbSession;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.core.exception.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.impl.ServiceClient;

/**
 * Script synchronization runner class.
 */
public class ScriptSynchRunner {

    /**
     * Synchronizes the best fitting scripts for the given domains.
     *
     * @param serviceClient the serviceClient.
     * @param localDbSessions the local db session to synchronize scripts for.
     * @param deviceInfo the device information.
     *
     * @return the best fitting data script for each domain session.
     *
     * @throws ServiceException if something goes wrong with the ScriptSynchTask.
     */
    public static DataScriptSynchResult[] synchronizeDomains(final ServiceClient serviceClient,
            final LocalDbSession[] localDbSessions, final DataIdentifier[] deviceInfo)
            throws ServiceException {
        // An empty batch returns an empty array without contacting the service.
        if (localDbSessions.length == 0)
            return new DataScriptSynchResult[0];
        // Only the first session is checked, so the whole batch is treated as secure or plain on
        // its account and a mixed batch is not split.
        if (localDbSessions[0].isSecure()) {
            ScriptSynchTask secureTask =
                    new ScriptSynchTask(toSecureDomainIds(localDbSessions),
                            deviceInfo);
            if (ScriptRequest.instanceCount == 0) {
                serviceClient.execute(secureTask);
                return secureTask.getResults();
            }
        }

        ScriptSynchTask wpTask =
                new ScriptSynchTask(toDomainIds(localDbSessions), deviceInfo);
        serviceClient.execute(wpTask);
        return wpTask.getResults();
    }

    /**
     * Copies each session's domain id into an array of the same length and in the same order as
     * the sessions.
     */
    private static DataScriptDomainId[] toDomainIds(final LocalDbSession[] localDbSessions) {
        DataScriptDomainId[] scriptDomainIds = new DataScriptDomainId[localDbSessions.length];
        for (int index = 0; index < localDbSessions.length; index++) {
            scriptDomainIds[index] = localDbSessions[index].getDomainId();
        }

        return scriptDomainIds;
    }

    /**
     * Builds one secure id per session, in session order, from its name, password and identifier.
     * The array is created as DataScriptDomainSecure but returned as the DataScriptDomainId array
     * type that ScriptSynchTask takes.
     */
    private static DataScriptDomainId[] toSecureDomainIds(final LocalDbSession[] localDbSessions) {
        DataScriptDomainSecure[] secureDomainIds = new DataScriptDomainSecure[localDbSessions.length];
        for (int index = 0; index < localDbSessions.length; index++) {
            String name = localDbSessions[index].getName();
            String password = localDbSessions[index].getPassword();
            String identifier = localDbSessions[index].getIdentifier();
            secureDomainIds[index] = new DataScriptDomainSecure(name, password, identifier);
        }
        return secureDomainIds;
    }

}
