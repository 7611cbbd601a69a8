/*
 * Synchronizes scripts with the server and acts as the RequestProcessor that sends the server
 * requests this involves. In syncScripts, a batch is checked, a progress listener is set up, and
 * the connection is checked. The batch then goes to ScriptSynchronizer, and syncResults turns the
 * synchronizer's results into errors and refreshes ScriptDatabase when needed. fetchScriptListInfo
 * and the two process methods send requests through ServerRequestSender and let each
 * PendingRequest handle its own response. updateScripts asks the user to confirm before updating
 * every database entry of the chosen scripts. The keyFor overloads give each script and domain
 * pair one shared string key.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptDatabase;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestProcessor;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;
import com.sonyericsson.cs.ma.servicehandler.MainScriptListForUserRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.P2PException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.filesync.ScriptSynchronizer;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Synchronizes scripts with the server.
 */
public class ScriptSync implements RequestProcessor
{
    private static Logger2 logger = Log.getDefaultLogger();

    private static ScriptSync instance;

    /**
     * Call sites pick messages by array index, so reordering entries changes which text each one
     * uses.
     */
    private static final String[] texts = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")};

    private ScriptSync()
    {

    }

    /**
     * Reverses the character masking of the stored texts.
     */
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five keys chosen by its position modulo 5, and the
        // result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public synchronized static ScriptSync getInstance()
    {
        if (instance == null) {
            instance = new ScriptSync();
        }
        return instance;
    }

    /**
     * Starts synchronizing the passed scripts with the server.
     * 
     * @return The synchronization errors.
     * @throws ConnectException If there is no connection.
     * @throws ServiceClientException If too many scripts are to be synchronized in one batch.
     */
    public DataScriptSynchError[] syncScripts(ScriptDescriptor[] scriptsToSynch) throws SQLException,
        ClientException3, InterruptedException, P2PException, CacheException, ConnectException,
        MalformedURLException, ServiceClientException
    {
        // A null batch is logged and rejected, while an empty batch skips all work and returns an
        // empty array.
        if (scriptsToSynch == null) {
            logger.logVerbose(IdConstants.SCRIPTS_NULL, texts[16]);
            throw new NullPointerException(texts[11]);
        }

        if (scriptsToSynch.length > 0) {
            ProgressListener progressListener =
                ServiceClientManager.getSession().getProgressHandler().createProgressListener();
            try {
                // The first descriptor decides the branch for the whole batch, and only batches
                // built from list info are size-checked.
                if (!scriptsToSynch[0].isFromListInfo()) {
                    progressListener.setTitle(FormattedMessage.warningOnly(texts[10]));
                    progressListener.setMessage(FormattedMessage.warningOnly(texts[17]));
                }
                else {
                    // The limit comes from the preference store and defaults to 5, so with the
                    // default a batch of 6 list-info scripts is refused with
                    // ServiceClientException code 6.
                    int maxScriptCount = PreferenceStore.getInstance().getInt(texts[12], 5);
                    if (scriptsToSynch.length > maxScriptCount) {
                        logger.logVerbose(IdConstants.TOO_MANY_SCRIPTS, texts[20] + scriptsToSynch.length
                            + texts[14] + maxScriptCount + texts[19]);
                        throw new ServiceClientException(6);
                    }
                    progressListener.setTitle(FormattedMessage.warningOnly(texts[13]));
                    progressListener
                        .setMessage(FormattedMessage.warningOnly(texts[15]));
                }

                // The connection is checked only after the progress listener exists, so the
                // finally block also closes it when ConnectException is thrown.
                if (ConnectionManager.getInstance().isConnected()) {
                    // Passes this object in so the synchronizer sends its server requests through
                    // processRequest and processRequests.
                    return syncResults(ScriptSynchronizer.synchronize(this, scriptsToSynch), progressListener);
                }
                else {
                    logger.logVerbose(
                        IdConstants.NO_CONNECTION, texts[21]);
                    throw new ConnectException(texts[18]);
                }
            } finally {
                progressListener.close();
            }
        }
        return new DataScriptSynchError[0];
    }

    private DataScriptSynchError[] syncResults(DataScriptSynchResult[] result,
        ProgressListener progressListener) throws ClientException3, SQLException, P2PException,
        InterruptedException, CacheException, MalformedURLException
    {
        // A fresh synchronizer is created here, and the synch errors returned below come from it.
        ScriptSynchronizer synchronizer = new ScriptSynchronizer(this);
        int results;
        // Locks the shared sentinel object from ScriptSynchronizer so this result processing
        // cannot overlap other code holding the same lock.
        synchronized (ScriptSynchronizer.getSentinelValue()) {
            results = synchronizer.processResults(result, false, progressListener, true);
        }
        // The script database is refreshed only when processResults returns 1.
        if (results == 1) {
            ScriptDatabase.refresh();
        }
        return synchronizer.getSynchErrors();
    }

    /**
     * Fetch meta data information for a list of scripts.
     * 
     * @param criteria The search criteria.
     * @return The list of <code>DataScriptListInfo</code> that
     *         contain information about the scripts requested.
     * 
     * @see ScriptSync#syncScripts(ScriptDescriptor[])
     * @see ScriptDescriptor
     */
    public DataScriptListInfo[] fetchScriptListInfo(DataServerUpdateSearchCriteria criteria) throws ClientException3,
        CommunicationException3
    {
        // The request is sent synchronously, and the returned list is read from the same request
        // object after its handleResponse has processed the server answer.
        MainScriptListForUserRequest request = new MainScriptListForUserRequest(0L, 0L, criteria);
        logger.logDebug(texts[0]);
        processRequest(request);
        return request.getScriptList();
    }

    public void updateScripts(ScriptDescriptor[] scriptDescriptor) throws SQLException
    {
        // args is reused: args[0] keeps the script count, while args[1] starts as a fixed text and
        // is overwritten with each 1-based script index in the loop.
        String[] args = new String[2];
        args[0] = "" + scriptDescriptor.length;
        args[1] = texts[6];
        // One text is used for zero or one descriptor and the other for two or more, whereas the
        // progress message below singles out exactly one.
        String suffix = (scriptDescriptor.length < 2) ? texts[9] : texts[2];
        com.sonyericsson.cs.ma3.serviceclient.api.ConnectionManager session = ServiceClientManager.getSession();
        FormattedMessage title = FormattedMessage.verboseOnly(texts[5]);
        FormattedMessage message =
            FormattedMessage.verboseWithArgs(suffix, args);
        // A confirmation answer of 2 returns before any progress listener is created or any entry
        // is touched.
        if (session.getDialogHandler().showConfirmation(title, message)
            == 2) {
            return;
        }
        logger.logDebug(texts[8]);
        ProgressListener progressListener = session.getProgressHandler().createProgressListener();
        // The total is the number of descriptors and one increment is made per descriptor, so the
        // bar advances per script, not per file.
        progressListener.setTotal(scriptDescriptor.length);
        progressListener.setTitle(FormattedMessage.verboseOnly(texts[4]));
        progressListener.setMessage(FormattedMessage.verboseWithArgs(
            (scriptDescriptor.length == 1) ? texts[3] : texts[7],
            new Object[] {new Integer(scriptDescriptor.length)}));
        for (int i = 0; i < scriptDescriptor.length; i++) {
            // Looks up every database entry id for this script and domain pair, and each one is
            // updated in turn.
            int[] files = ScriptDatabase.getIds(scriptDescriptor[i].getScriptId(), scriptDescriptor[i]
                .getDomainId());
            // For 3 descriptors the status shows indexes 1, 2 and 3 alongside the count in
            // args[0].
            args[1] = "" + (i + 1);
            progressListener.increment(1L);
            progressListener.setStatus(FormattedMessage.verboseWithArgs(texts[1], args));
            for (int fileCount = 0; fileCount < files.length; fileCount++) {
                ScriptDatabase.updateEntry(files[fileCount]);
            }
        }
        progressListener.complete();
    }

    @Override
    public String[] processRequests(PendingRequest[] pendingRequest) throws ClientException3
    {
        ServerResponse[] response;
        try {
            // Sends all requests in one call and pairs response i with request i, so the responses
            // must match the requests in count and order.
            response = ServerRequestSender.sendActions(pendingRequest, null);
        } catch (CommunicationException3 e) {
            // Communication failures are rethrown as ClientException3 with code -101.
            throw new ClientException3(e.getMessage(), -101);
        }
        List errorMessages = new ArrayList();
        for (int i = 0; i < response.length; i++) {
            // A null from handleResponse means no error, so when every request succeeds the result
            // is an empty array.
            String message = pendingRequest[i].handleResponse(response[i]);
            if (message != null) {
                errorMessages.add(message);
            }
        }
        String[] errorMessageArray = new String[errorMessages.size()];
        errorMessages.toArray(errorMessageArray);
        return errorMessageArray;
    }

    @Override
    public String processRequest(PendingRequest pendingRequest) throws ClientException3
    {
        ServerResponse response;
        try {
            // Single-request form that wraps failures the same way, with code -101, and returns
            // handleResponse's message or null.
            response = ServerRequestSender.sendAction(pendingRequest, null);
        } catch (CommunicationException3 e) {
            throw new ClientException3(e.getMessage(), -101);
        }
        return pendingRequest.handleResponse(response);
    }

    /**
     * @see ScriptSync#keyFor(DataScriptDomainId)
     */
    public static String keyFor(DataScriptListInfo info)
    {
        // Wraps the fields in a DataScriptDomainId so that every overload builds keys in the same
        // format.
        return keyFor(new DataScriptDomainId(info.aScriptId, info.aDomainId));
    }

    /**
     * @see ScriptSync#keyFor(DataScriptDomainId)
     */
    public static String keyFor(DataScript info)
    {
        return keyFor(new DataScriptDomainId(info.aScriptId, info.aDomainId));
    }

    /**
     * Convenience method to get the unique key for the script id/domain id combination.
     */
    public static String keyFor(DataScriptDomainId pair)
    {
        // Joins the two ids with a colon, so script 12 in domain 3 gets the key "12:3".
        return pair.aScriptId + ":" + pair.aDomainId;
    }

    /**
     * @see ScriptSync#keyFor(DataScriptDomainId)
     */
    public static String keyFor(DataScriptSynch result)
    {
        return keyFor(new DataScriptDomainId(result.aScriptId, result.aDomainId));
    }
}
