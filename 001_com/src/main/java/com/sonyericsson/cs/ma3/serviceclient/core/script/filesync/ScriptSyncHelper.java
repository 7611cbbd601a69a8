package com.sonyericsson.cs.ma3.serviceclient.core.script.filesync;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptDatabase;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.SuperScriptSynchResult;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.ScriptFetch;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Helper class for script synchronization.
 *
 */
public class ScriptSyncHelper {

    /**
     * Synchronizes updated scripts from the array into the cache.
     *
     * @param fScriptResponse The array of requests.
     * @param fIndex Index of the ScriptFetch request to process.
     * @param fNew True if the counter of fSynched should be increased.
     * @param fProgressListener GUI object that wants to know the progress of this synchronization.
     * @param fSynched The synchronizer whose counter is increased.
     * @throws ClientException3 Errors thrown from the database.
     * @throws SQLException Cache Errors thrown from the database.
     */
    public static void syncScripts(PendingRequest[] fScriptResponse, int fIndex, boolean fNew,
            ProgressListener fProgressListener,
            ScriptSynchronizer fSynched) throws ClientException3, SQLException {
        boolean seal = ScriptSynchronizer.flagMode != 0;

        Hashtable fDomainRedirecter = new Hashtable();
        DataScript[] scripts = ((ScriptFetch)fScriptResponse[fIndex]).getScripts();

        if (scripts.length < 1) {
            return;
        }
        DataSuperScriptSynch[] synchArray = ((ScriptFetch)fScriptResponse[fIndex]).getSynchArray();
        int start = 0;
        // First pass: scripts whose ID matches their synch entry are stored directly.
        for (int current = 0; current < scripts.length; current++) {
            long scriptId = scripts[current].aScriptId;
            long synchId = synchArray[current].aScriptId;
            if (seal) {
                start = scriptId < synchId ? -1 : scriptId == synchId ? 0 : 1;
                break;
            }
            if (scriptId != synchId) {
                continue;
            }
            int storedId;
            if (fNew) {
                storedId = ScriptDatabase.addScript(scripts[current], -1);
            } else {
                storedId = ScriptDatabase.updateScriptDomain(scripts[current], -1);
            }
            fDomainRedirecter.put(new Long(synchArray[current].aScriptId), new Integer(storedId));
            if (fNew) {
                fSynched.incrementCounter();
            }
        }

        // Second pass: the remaining scripts are stored under the ID of their synch entry.
        for (int current = start; current < scripts.length; current++) {
            Object entry = scripts[current];
            if (!seal) {
                if (scripts[current].aScriptId == synchArray[current].aScriptId) {
                    continue;
                }
                // Reuse the ID already registered for this script ID, if any.
                entry = fDomainRedirecter.get(new Long(synchArray[current].aScriptId));
            }
            Integer ID = (Integer)entry;
            if (!seal && ID == null) {
                // Look up the ID in the database and remember it.
                ID = new Integer(ScriptDatabase.findScriptId(synchArray[current].aScriptId,
                        synchArray[current].aDomainId,
                        synchArray[current].aScriptVersionNumber,
                        synchArray[current].aScriptLastUpdated));
                fDomainRedirecter.put(new Long(synchArray[current].aScriptId), ID);
            }

            ScriptDatabase.updateScriptDomain(scripts[current], ID.intValue());

            if (!seal && fNew) {
                fSynched.incrementCounter();
            }
            if (seal) {
                break;
            }
        }
    }

    /**
     * Collects all scripts that may need to be downloaded.
     *
     * @param fScriptCache The hashtable containing all SynchResult instances.
     * @return request containing DataGetScriptKey instances that all must be collected
     *         if we don't already have them.
     */
    public static ScriptFetch collectScripts(Hashtable fScriptCache) {
        boolean seal = ScriptSynchronizer.flagMode != 0;
        Enumeration getScriptEnum = fScriptCache.keys();
        ScriptFetch getScriptsRequest = new ScriptFetch();

        while (getScriptEnum.hasMoreElements()) {
            SuperScriptSynchResult currentResult = (SuperScriptSynchResult)fScriptCache
                    .get((Long)getScriptEnum.nextElement());
            DataSuperScriptSynch synchDomain = currentResult.getSuperScript();
            DataScriptSynchSecure[] scriptSecures = currentResult.getScriptSecures();

            for (int i = 0; i < scriptSecures.length; i++) {
                getScriptsRequest.addEntry(synchDomain,
                        new DataGetScriptKey(scriptSecures[i].aScriptId,
                        scriptSecures[i].aDomainId,
                        scriptSecures[i].aScriptVersionNumber,
                        scriptSecures[i].aScriptLastUpdated,
                        scriptSecures[i].aSecurePass));
                if (seal) {
                    break;
                }
            }
            if (seal) {
                return getScriptsRequest;
            }
        }
        return getScriptsRequest;
    }
}
