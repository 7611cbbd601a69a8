package com.sonyericsson.cs.ma3.serviceclient.core.script.filesync;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptDatabase;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestProcessor;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ScriptSync;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Manages the synchronization of scripts through a ScriptSynchronizer.
 *
 */
public class ScriptSyncManager {

    /** The synchronizer responsible for doing all of the work. */
    private ScriptSynchronizer engine;

    
    /** The request processor. */
    private RequestProcessor channel;

    /** A progress listener. */
    private ProgressListener settings;

    /**
     * Receives and stores the object to interact with.
     *
     * @param fRequestProcessor The module that will receive and process the requests
     *        that this class will be initiating.
     * @param pl The progress listener passed to the engine.
     */
    public ScriptSyncManager(RequestProcessor fRequestProcessor, ProgressListener pl) {
        channel = fRequestProcessor;
        engine = new ScriptSynchronizer(channel);
        settings = pl;
    }

    /**
     * Starts removal steps for the given (or missing) domains.
     *
     * @param fDomains The domains that are still in the database.
     * @param fAvailableDomains A mapping of UI names to external access IDs.
     * @throws SQLException in case there is a cache exception
     */
    public void removeDomains(DataScriptListInfo[] fDomains, Hashtable fAvailableDomains)
    throws SQLException {
        engine.removeDomains(fDomains, fAvailableDomains);
        engine.removeOnlineOnly(fDomains);
    }

    /**
     * Synchronizes the given script and returns the result.
     *
     * @param sd The script to synch
     * @param outpsAdditional Additional identifiers for the synch request
     * @return The result of the synchronization
     *
     * @throws ClientException3 If transceiving the packets fails for whatever reason.
     * @throws InterruptedException If this synchronization session was terminated
     *         prematurely.
     * @throws ScriptException Throws an exception if the script has an error
     * @throws CacheException If cache messes up during synching.
     * @throws IOException Throws an exception if synching fails
     */
    public ScriptSyncResult performSync(ScriptDescriptor sd, DataIdentifier[] outpsAdditional
            )
            throws ClientException3, InterruptedException, SQLException,
            IOException, CacheException, ScriptException {

        int flagMode = ScriptSynchronizer.flagMode;
        ScriptSyncResult result = null;

        Hashtable outpScripts = new Hashtable();
        outpScripts.put(ScriptSync.keyFor(sd.getDomainKey()), sd);

        // the engine will get a synch request for the given script
        DataScriptSynchResult res[] = ScriptSynchronizer.synchronizeSingle(
                    channel, sd, outpsAdditional);

        int i;
        synchronized (ScriptSynchronizer.getSentinelValue()) {
            i = engine.processResults(res, false, settings, true);
        }
        result = new ScriptSyncResult(this, i);
        if (i == 1) {
            // Load the synchronized script from the cache.
            DataScriptSynch syn = (DataScriptSynch) res[0];
            ScriptDatabase.refresh();
            result.script = ScriptDatabase.loadScript(syn.aScriptId,
                    syn.aDomainId,
                    -2,
                    syn.aScriptVersionNumber,
                    syn.aScriptLastUpdated,
                    true);
        }
        if (Log.debugMode) {
            flagMode++;
            ScriptSynchronizer.flagMode = flagMode;
        }
        return result;
    }

    /**
     * Returns the synch errors stored by the engine.
     */
    public DataScriptSynchError[] getErrors() {
        return engine.getSynchErrors();
    }

    /** Returns the state of connecting */
    public boolean isConnected() {
        return ConnectionManager.getInstance().isConnected();
    }

}
