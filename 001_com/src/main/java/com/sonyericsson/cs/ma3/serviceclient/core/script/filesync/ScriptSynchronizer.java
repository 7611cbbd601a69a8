package com.sonyericsson.cs.ma3.serviceclient.core.script.filesync;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ProductDatabase;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptDatabase;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptSynchStore;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.SuperScriptSynchResult;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.SynchResultBase;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestProcessor;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.DataFileSynchP2P;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.P2PDownloadThread;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.P2PException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteComputerInterface;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteServer;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.responses.P2PFileResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.FileContentCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.FileSynchCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;
import com.sonyericsson.cs.ma.b.synch.ProductRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.ScriptFetch;
import com.sonyericsson.cs.ma.servicehandler.ScriptSynchTask;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.SynchSettings;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;
import com.sonyericsson.cs.p2p.P2PController;
import com.sonyericsson.cs.p2p.responses.P2PResponse;

import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Responsible for handling several of the synchronization steps.
 * 
 */
public class ScriptSynchronizer {

    public static final int STATE_NONE = -1;
    public static final int STATE_SYNCHED = 1;
    public static final int STATE_PARTIAL = 2;
    public static final int STATE_FAILED = 3;

    private RequestProcessor communicator;
    private static Thread[] downloadThreads;
    private ArrayList synchErrors;
    private ArrayList skippedSynchs;
    private int updateCount;
    private int syncCounter;
    private static Logger2 logger;
    public static int flagMode;
    private static String sentinelValue;
    private static final String[] encodedStrings;

    static {
        String[] strings = new String[19];
        strings[0] = decodeString(decodeChars(""));
        strings[1] = decodeString(decodeChars(""));
        strings[2] = decodeString(decodeChars(""));
        strings[3] = decodeString(decodeChars(""));
        strings[4] = decodeString(decodeChars(""));
        strings[5] = decodeString(decodeChars(""));
        strings[6] = decodeString(decodeChars(""));
        strings[7] = decodeString(decodeChars(""));
        strings[8] = decodeString(decodeChars(""));
        strings[9] = decodeString(decodeChars(""));
        strings[10] = decodeString(decodeChars(""));
        strings[11] = decodeString(decodeChars(""));
        strings[12] = decodeString(decodeChars(""));
        strings[13] = decodeString(decodeChars(""));
        strings[14] = decodeString(decodeChars(""));
        strings[15] = decodeString(decodeChars(""));
        strings[16] = decodeString(decodeChars(""));
        strings[17] = decodeString(decodeChars(""));
        strings[18] = decodeString(decodeChars(""));
        encodedStrings = strings;
        logger = Log.getDefaultLogger();
        sentinelValue = decodeString(decodeChars(""));
    }

    /**
     * Constructs a ScriptSynchronizer.
     * 
     * @param communicator
     *            the message communicator
     */
    public ScriptSynchronizer(RequestProcessor communicator) {
        this.communicator = communicator;
        synchErrors = new ArrayList();
        skippedSynchs = new ArrayList();
    }

    /**
     * Retrieves the newest scripts from the server.
     * 
     * @param comm
     *            communicator
     * @param scripts
     *            scripts to synch
     * @return synch results
     * @throws ClientException3
     *             In case of connection errors.
     * @throws InterruptedException
     *             In case the thread was interrupted.
     */
    public static DataScriptSynchResult[] synchronize(RequestProcessor comm, ScriptDescriptor[] scripts)
            throws ClientException3, InterruptedException {
        return synchronize(comm, scripts, null);
    }

    /**
     * Sends a script synch request for the given scripts to the server.
     * 
     * @param comm
     *            communicator
     * @param ids
     *            scripts to synch
     * @param subscribedProductIds
     *            subscribed products
     * @return synch results, or null if no scripts were given
     * @throws ClientException3
     *             In case of connection errors.
     * @throws InterruptedException
     *             In case the thread was interrupted.
     */
    public static DataScriptSynchResult[] synchronize(RequestProcessor comm, ScriptDescriptor[] ids,
            DataIdentifier[] subscribedProductIds) throws ClientException3, InterruptedException {
        if (ids == null) {
            return null;
        }

        int length = ids.length;
        if (length < 1) {
            // nothing to update
            return new DataScriptSynchResult[0];
        }

        boolean hasNewSH = ids[0].isFromListInfo();

        ScriptSynchTask synchRequest;

        if (hasNewSH) {
            synchRequest = new ScriptSynchTask(buildSecureIds(ids), subscribedProductIds);
        } else {
            synchRequest = new ScriptSynchTask(buildIds(ids), subscribedProductIds);
        }

        // send request
        comm.processRequest(synchRequest);
        return synchRequest.getResults();
    }

    /**
     * Updates (or synchs to server's list) an existing script.
     * 
     * @param comm
     *            the RequestProcessor to use for communication
     * @param script
     *            the script to update
     * @param subscribedProductIds
     *            the set of subscribed product ids
     * @return the synch results
     * @throws ClientException3
     *             In case of connection errors.
     * @throws InterruptedException
     *             In case the thread was interrupted.
     */
    public static DataScriptSynchResult[] synchronizeSingle(RequestProcessor comm, ScriptDescriptor script,
            DataIdentifier[] subscribedProductIds) throws ClientException3, InterruptedException {
        ScriptDescriptor[] scripts = new ScriptDescriptor[] { script };

        return synchronize(comm, scripts, subscribedProductIds);
    }

    /**
     * Goes through synch results, updating scripts and collecting data for the
     * next steps.
     * 
     * @param results
     *            the synch results to go through
     * @param fullSynch
     *            whether a fullSynch is desired
     * @param listener
     *            a listener to get progress events
     * @param showWarning
     *            whether the user may be asked before files are synchronized
     * @return an int code indicating if script synch is complete
     * @throws ClientException3
     *             In case of connection errors.
     * @throws SQLException
     *             In case of database error.
     * @throws InterruptedException
     *             In case the thread was interrupted.
     * @throws CacheException
     *             In case of cache error.
     * @throws P2PException
     *             In case of P2P error.
     * @throws CommunicationException3
     *             In case of communication error.
     * @throws MalformedURLException
     *             In case a non-valid URL is used.
     */
    public int processResults(DataScriptSynchResult[] results, boolean fullSynch, ProgressListener listener, boolean showWarning)
            throws ClientException3, SQLException, InterruptedException, CacheException, P2PException, CommunicationException3,
            MalformedURLException {
        return processResults(results, new DataProductSynch[0], fullSynch, listener, showWarning);
    }

    /**
     * Goes through synch results, updating scripts and collecting data for the
     * next steps.
     * 
     * @param results
     *            the synch results to go through
     * @param products
     *            product synchs for later transfer of product content
     * @param fullSynch
     *            whether a fullSynch is desired
     * @param listener
     *            a listener to get progress events
     * @param showWarning
     *            whether the user may be asked before files are synchronized
     * @return an int code indicating if script synch is complete
     * @throws ClientException3
     *             In case of connection errors.
     * @throws SQLException
     *             In case of database error.
     * @throws InterruptedException
     *             In case thread was interrupted.
     * @throws CacheException
     *             In case of cache error.
     * @throws P2PException
     *             In case of P2P error.
     * @throws CommunicationException3
     *             In case of communication error.
     * @throws MalformedURLException
     *             In case a non-valid URL is used.
     */
    public int processResults(DataScriptSynchResult[] results, DataProductSynch[] products, boolean fullSynch,
            ProgressListener listener, boolean showWarning) throws ClientException3, SQLException, InterruptedException,
            CacheException, P2PException, CommunicationException3, MalformedURLException {
        int processState = ScriptSynchronizer.STATE_SYNCHED;
        Hashtable superSyncScripts = new Hashtable();
        ArrayList scriptSynchsToDownload = new ArrayList();

        for (int length = 0; length < results.length; length++) {
            DataScriptSynchResult result = results[length];

            SuperScriptSynchResult scriptSync = ScriptSynchStore.processScriptResult(result);

            if (scriptSync != null && !scriptSync.hasResults()) {
                superSyncScripts.put(new Long(scriptSync.getSuperScript().aScriptId), scriptSync);
                scriptSynchsToDownload.add(scriptSync.getSuperScript());
            } else if (result instanceof DataScriptSynch) {
                DataScriptSynch scriptResult = (DataScriptSynch) result;
                synchErrors.addAll(scriptResult.getFileAndScriptSynchErrors());
            } else if (result instanceof DataScriptSynchError) {
                synchErrors.add(result);
            } else {
                logger.logMessage(IdConstants.LOG_UNKNOWN_SYNCH_RESULT, encodedStrings[0]);
            }
        }

        Hashtable productResults = new Hashtable();

        for (int i = 0; i < products.length; i++) {
            DataProductSynch productSynch = products[i];

            SynchResultBase prodResult = ScriptSynchStore.processProduct(productSynch);

            if (prodResult != null) {
                if (!prodResult.hasResults()) {
                    productResults.put(new Long(productSynch.aId), prodResult);
                } else {
                    skippedSynchs.add(productSynch);
                }
            } else {
                skippedSynchs.add(productSynch);
            }
        }

        if (synchErrors.size() > 0) {
            processState = ScriptSynchronizer.STATE_FAILED;
        } else if (skippedSynchs.size() > 0) {
            processState = ScriptSynchronizer.STATE_FAILED;
        }

        FileSynchHelper fileSynch = new FileSynchHelper();
        fileSynch.addRequests(superSyncScripts);
        ArrayList fileSynchCommands = fileSynch.getRequests();
        if (showWarning) {
            if (fileSynch.getFileCount() > 0) {
                if (SynchSettings.getWarningMode() == 1) {
                    String[] args = new String[2];
                    args[0] = fileSynch.getSizeText();
                    args[1] = "";

                    FormattedMessage msg1 = FormattedMessage.verboseOnly(encodedStrings[2]);
                    FormattedMessage msg2 = FormattedMessage.verboseWithArgs(encodedStrings[10], args);
                    int answer = ServiceClientManager.getSession().getDialogs().showQuestion(msg1, msg2);
                    if (answer == 2) {
                        return STATE_PARTIAL;
                    }
                }
            }
        }
        if (listener != null) {
            listener.logDebug(FormattedMessage.warningOnly(encodedStrings[6]));
            listener.update(0L);
        }

        ArrayList iconSynchs = IconSyncHelper.collectIcons(superSyncScripts);
        iconSynchs.addAll(IconSyncHelper.collectIcons(productResults));
        ProductRequest productReq = ProductSyncHelper.collectProducts(productResults);
        ScriptFetch scripts = ScriptSyncHelper.collectScripts(superSyncScripts);
        ArrayList filesToDownload = FileSynchHelper.collectP2PRequests(superSyncScripts);

        logger.logDebug(encodedStrings[9] + filesToDownload.size() + encodedStrings[1]);
        if (filesToDownload.size() > 0) {
            P2PResponse[] s = FileSynchHelper.sendRequests(filesToDownload);
            downloadThreads = new Thread[s.length];
            for (int index = 0; index < s.length; index++) {
                boolean bd = s[index] instanceof P2PFileResponse;

                if (bd) {
                    P2PFileResponse hr = (P2PFileResponse) s[index];
                    hr = new P2PFileResponse(hr.getId(), hr.getPort(), hr.getDataFileSynch());

                    RemoteComputerInterface rc = RemoteServer.getInstance().establishConnection(s[index].getSenderIpAddress(),
                            hr.getPort());
                    if (rc == null) {
                        // the peer cannot be reached: the server sends the file
                        continue;
                    }

                    DataFileSynchP2P p2pSynch = hr.getDataFileSynch();

                    String fileName = String.valueOf(System.currentTimeMillis());
                    DataFile dataFile = rc.getDataFile(p2pSynch);
                    Thread thread = new P2PDownloadThread(p2pSynch, rc, dataFile, listener, fileName);
                    downloadThreads[index] = thread;
                    thread.start();
                }
            }
        }

        // threads from an earlier run are joined and recorded as well
        if (downloadThreads != null) {
            joinThreads(downloadThreads, this);

            for (int index = 0; index < downloadThreads.length; index++) {
                Thread thread = downloadThreads[index];
                if (thread != null) {
                    // p2p download complete
                    if (((P2PDownloadThread) thread).aExitOk) {
                        FileSynchHelper.removeRequests(((P2PDownloadThread) downloadThreads[index]).aDataFileSynch,
                                fileSynchCommands, filesToDownload.size());
                        downloadThreads[index] = null;
                    }
                }
            }
        }

        ArrayList descriptors = new ArrayList();
        descriptors.addAll(fileSynchCommands);
        descriptors.addAll(iconSynchs);

        descriptors.add(scripts);
        if (productReq != null) {
            // register product synch also
            descriptors.add(productReq);
        }

        int descrSize = descriptors.size();
        if (descrSize > 0) {
            logger.logVerbose(encodedStrings[8] + descriptors.size());
            PendingRequest[] msgs = new PendingRequest[descriptors.size()];
            descriptors.toArray(msgs);

            this.communicator.processRequests(msgs);

            int totalSize = sumTransferSizes(msgs);

            if (fullSynch) {
                int size = 0;

                for (Iterator synchs = fileSynchCommands.iterator(); synchs.hasNext();) {
                    Object tmp = synchs.next();

                    if ((tmp instanceof FileSynchCommand)) {
                        size += ((FileSynchCommand) tmp).getFiles().length;
                    }
                }
                size += scripts.getScriptCount();
                size += iconSynchs.size();

                int productCount = productReq == null ? 0 : productReq.getProductCount();
                size += productCount;

                setUpdateCount(size);
            }

            boolean successful = false;
            if (P2PController.getInstance().isActive()) {
                if (P2PController.getInstance().getStatus() != 1) {
                    try {
                        FileSynchHelper.synchronizeQuietly(msgs, fileSynchCommands.size(), listener, totalSize, this, fullSynch);

                        successful = true;
                    } catch (Exception e) {
                        logger.logError(IdConstants.LOG_P2P_SYNCH_ERROR, encodedStrings[7], e);
                    }
                }
            }
            if (successful) {
                logger.logMessage(IdConstants.LOG_FILE_SYNCH_SKIPPED, encodedStrings[5]);
            } else if (ConnectionManager.getInstance().isOnline()) {
                FileSynchHelper.synchronize(msgs, fileSynchCommands.size(), listener, totalSize, this, fullSynch);
            } else {
                logger.logMessage(IdConstants.LOG_FILE_SYNCH_SKIPPED, encodedStrings[5]);
            }
            IconSyncHelper.syncIcons(msgs, fileSynchCommands.size(), fileSynchCommands.size() + iconSynchs.size(), this, fullSynch);

            ScriptSyncHelper.syncScripts(msgs, fileSynchCommands.size() + iconSynchs.size(), fullSynch, listener, this);

            if (productReq != null) {
                ProductSyncHelper.syncProducts(msgs, fileSynchCommands.size() + iconSynchs.size() + 1, msgs.length, fullSynch,
                        this);
            }
        } else if (listener != null) {
            listener.finished();
        }

        logger.logDebug(encodedStrings[4] + scriptSynchsToDownload.size() + encodedStrings[3]);
        for (int step = 0; step < scriptSynchsToDownload.size(); step++) {
            boolean isSSS = scriptSynchsToDownload.get(step) instanceof DataSuperScriptSynch;

            if (isSSS) {
                DataSuperScriptSynch synch = (DataSuperScriptSynch) scriptSynchsToDownload.get(step);
                ScriptSynchStore.storeScript(synch);
            }
        }

        return processState;
    }

    /**
     * Collects the size of each incoming file, which will be used for
     * calculating progress of the synchronization.
     * 
     * @param msgs
     *            the incoming messages
     * @return the total number of bytes to transfer
     */
    protected int sumTransferSizes(PendingRequest[] msgs) {
        int totalSize = 0;

        for (int i = 0; i < msgs.length; i++) {
            if (msgs[i] instanceof FileContentCommand) {
                totalSize += ((FileContentCommand) msgs[i]).getContentLength();
            }
        }

        return totalSize;
    }

    private void setUpdateCount(int totalSteps) {
        this.updateCount = totalSteps;

        ServiceClientManager.getInstance().getHandler().setTotalSteps(this.updateCount);
    }

    public void incrementCounter() {
        syncCounter++;
        ServiceClientManager.getInstance().getHandler().setCompletedSteps(syncCounter);
    }

    /**
     * Waits for all background downloads to complete.
     */
    private static void joinThreads(Thread[] threads, ScriptSynchronizer synch) {
        for (int i = 0; i < threads.length; i++) {

            if (threads[i] != null && threads[i].isAlive()) {
                try {
                    threads[i].join();
                } catch (InterruptedException e) {
                    logger.logError(IdConstants.LOG_DOWNLOAD_INTERRUPTED, encodedStrings[13], e);
                }
            }

            if (synch != null) {
                // incrementing the counter to mark that the file
                // download is done
                synch.incrementCounter();
            }
        }
    }

    /**
     * Kills all the background download threads.
     */
    public static void interruptDownloads() {
        if (downloadThreads == null) {
            return;
        }

        for (int i = 0; i < downloadThreads.length; i++) {
            if (downloadThreads[i] == null) {
                continue;
            }

            if (downloadThreads[i].isAlive()) {
                downloadThreads[i].interrupt();
            }
        }

        joinThreads(downloadThreads, null);
    }

    /**
     * Iterate through all the scripts in the database and delete all the
     * scripts that are not among the script synch results from the server.
     * 
     * @param synchResults
     *            the synch results from the server
     * @throws SQLException
     *             In case of database error
     */
    public void removeDeletedScripts(DataScriptSynchResult[] synchResults) throws SQLException {
        int[] selectedScriptIds = ScriptDatabase.loadScriptIds();

        for (int i = 0; i < selectedScriptIds.length; i++) {
            DataScriptDomainId idS = ScriptDatabase.loadDomainId(selectedScriptIds[i]);

            boolean found = false;
            if (idS != null) {
                for (int j = 0; j < synchResults.length; j++) {
                    DataScriptSynchResult res = synchResults[j];
                    if (res instanceof DataScriptSynch) {
                        DataScriptSynch dss = (DataScriptSynch) res;
                        if (idS.aScriptId == dss.aScriptId && idS.aDomainId == dss.aDomainId) {
                            found = true;
                            break;
                        }
                    }
                }
            }

            if (!found) {
                logger.logVerbose(encodedStrings[14] + selectedScriptIds[i]);
                ScriptDatabase.deleteScript(selectedScriptIds[i]);
            }
        }
    }

    /**
     * Goes through the scripts in the database and removes all the scripts
     * whose script id is not found in the list from the server.
     * 
     * @param domains
     *            the script list from the server
     * @param scriptTable
     *            the table used for loading the scripts from database
     * @throws SQLException
     *             In case of database error
     */
    public void removeDomains(DataScriptListInfo[] domains, Hashtable<String, String> scriptTable) throws SQLException {
        for (ScriptDescriptor script : ScriptDatabase.getScripts()) {
            boolean isFound = false;

            for (int i = 0; i < domains.length; i++) {
                if (script.getScriptId() == domains[i].aScriptId) {
                    isFound = true;
                    break;
                }
            }

            if (!isFound) {
                int[] ids = ScriptDatabase.findScriptIds(script.getScriptId(), script.getDomainId());

                for (int j = 0; j < ids.length; j++) {
                    String name = ScriptDatabase.getScriptName(ids[j]);
                    logger.logVerbose(encodedStrings[18] + ids[j] + encodedStrings[12] + name);
                    ScriptDatabase.deleteScript(ids[j]);
                }
            }
        }
    }

    /**
     * Deletes the local copies of all scripts in the supplied list that have
     * the online only flag set.
     * 
     * @param local
     *            the scriptIds and their domains
     * @throws SQLException
     *             In case of database error
     */
    public void removeOnlineOnly(DataScriptListInfo[] local) throws SQLException {
        DataScriptListInfo next;
        for (int i = 0; i < local.length; i++) {
            next = local[i];
            if (next.aOnlineOnly == true) {
                int[] ids = ScriptDatabase.findScriptIds(next.aScriptId, local[i].aDomainId);

                for (int j = 0; j < ids.length; j++) {
                    String name = ScriptDatabase.getScriptName(ids[j]);
                    logger.logVerbose(encodedStrings[11] + ids[j] + encodedStrings[12] + name);
                    ScriptDatabase.deleteScript(ids[j]);
                }
            }
        }
    }

    /**
     * Runs through all the products in database and deletes all the products
     * whose id, version and last update time are not found in the synch
     * results from the server.
     * 
     * @param synchResults
     *            the synch results from the server
     * @throws SQLException
     *             In case of database error
     */
    public void removeOldProducts(DataProductSynch[] synchResults) throws SQLException {
        DataProduct[] products = ProductDatabase.loadAllProducts();
        int i = 0;
        while (i < products.length) {

            DataProduct prodDB = products[i];
            boolean prodFound = false;
            for (DataProductSynch idServer : synchResults) {
                if (prodDB.aId == idServer.aId && prodDB.aProductVersionNumber == idServer.aProductVersionNumber
                        && prodDB.aProductLastUpdated == idServer.aProductLastUpdated) {
                    prodFound = true;
                    break;
                }
            }

            if (prodFound != true) {
                logger.logVerbose(encodedStrings[17] + prodDB.aId + encodedStrings[15] + prodDB.aProductVersionNumber + encodedStrings[16] + prodDB.aProductLastUpdated);
                ProductDatabase.removeProduct(products[i]);
            }
            i++;
        }
    }

    public static Object getSentinelValue() {
        return sentinelValue;
    }

    /**
     * Gets the script synch errors.
     * 
     * @return the synch errors
     */
    public DataScriptSynchError[] getSynchErrors() {
        DataScriptSynchError[] errors = new DataScriptSynchError[synchErrors.size()];
        synchErrors.toArray(errors);

        return errors;
    }

    private static DataScriptDomainId[] buildIds(ScriptDescriptor[] scripts) {
        int length = scripts.length;

        DataScriptDomainId[] ids = new DataScriptDomainId[length];

        int j = 0;
        while (j < length) {
            ids[j] = new DataScriptDomainId(scripts[j].getScriptId(), scripts[j].getDomainId());
            j++;
        }

        return ids;
    }

    private static DataScriptDomainId[] buildSecureIds(ScriptDescriptor[] scripts) {
        int length = scripts.length;

        DataScriptDomainSecure[] ids = new DataScriptDomainSecure[length];

        int j = 0;
        while (j < length) {
            ids[j] = new DataScriptDomainSecure(scripts[j].getScriptId(), scripts[j].getDomainId(), scripts[j].getSecurityPass());
            j++;
        }

        return ids;
    }

    // Decoding of the string table.
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            if (chars.length != 0) {
                chars[0] = (char) (chars[0] ^ 0x4C);
            }
        }
        return chars;
    }

    private static String decodeString(char[] s) {
        int length = s.length;
        for (int i = 0; i < length; i++) {
            s[i] = (char) (s[i] ^ key(i));
        }
        return new String(s).intern();
    }

    private static int key(int index) {
        switch (index % 5) {
            case 0:
                return 0x67;
            case 1:
                return 0x30;
            case 2:
                return 0x2F;
            case 3:
                return 0x49;
            default:
                return 0x4C;
        }
    }
}
