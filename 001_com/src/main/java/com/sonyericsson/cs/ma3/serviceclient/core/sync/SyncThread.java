/*
 * Runs one background synchronization pass. It fetches script results and products through
 * SyncClient, has ScriptSynchronizer process them, removes deleted scripts and old products, then
 * waits for the data file cache to drain and verifies each cached entry. Problems are not thrown
 * out of run: each becomes a SessionException recorded with SyncClient.setLastError. An empty
 * script list or failed cache entries are recorded without stopping the pass. Once the try is
 * entered, the callback's finish runs in every case, followed by SyncClient.endSync.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.cache2.ScriptSync;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.P2PException;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.ServiceErrorException;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.SessionException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.filesync.ScriptSynchronizer;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.ArrayList;

final class SyncThread extends Thread
{
    /**
     * Installed as the manager's handler at the start of run and told to finish at the end.
     */
    final ProgressListener callback;
    final SyncClient syncer;
    private static final String[] SER;

    static {
        // string table, each entry XOR-decoded with a five-character key
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        final char[] key = { 48, 10, 92, 90, 59 };
        final String[] s = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] charArray = encoded[n].toCharArray();
            for (int k = 0; k < charArray.length; k++) {
                charArray[k] ^= key[k % key.length];
            }
            s[n] = new String(charArray).intern();
        }
        SER = s;
    }

    SyncThread(final SyncClient syncer, final ProgressListener callback) {
        super();
        this.syncer = syncer;
        this.callback = callback;
    }

    @Override
    public void run() {
        int i = Flags.instance;
        // Set before the try, so an exception here skips both finish and endSync.
        ServiceClientManager.getInstance().setHandler(this.callback);
        try {
            this.setName(SER[10]);
            final ScriptSynchronizer scriptSynchronizer = new ScriptSynchronizer(this.syncer);
            final DataScriptSynchResult[] fetchScripts = this.syncer.fetchScripts();
            // An empty script list is logged and recorded, but the pass still fetches and
            // processes products. With Flags.instance non-zero, the error is recorded without
            // logging, whatever the list length.
            if (i != 0 || fetchScripts.length == 0) {
                if (i == 0) {
                    SyncClient.getLogger().logVerbose(IdConstants.LOG_NO_SCRIPT_RESULTS, SER[7]);
                }
                SyncClient.setLastError(new SessionException(SER[14], SER[22]));
            }
            final DataProductSynch[] fetchProducts = this.syncer.fetchProducts();
            final int processResults;
            // processResults runs while holding the lock on ScriptSynchronizer's sentinel object,
            // so any other code synchronizing on that object waits until it returns.
            synchronized (ScriptSynchronizer.getSentinelValue()) {
                processResults = scriptSynchronizer.processResults(fetchScripts, fetchProducts, true, null, false);
            }
            // A result of 3 reports the collected sync errors to the session's request handler
            // along with a verbose-only message. Other results go on without a report.
            if (processResults == 3) {
                final FormattedMessage verboseOnly = FormattedMessage.verboseOnly(SER[9]);
                final FormattedMessage buildSyncError = ScriptSync.buildSyncError(scriptSynchronizer.getSynchErrors(), true);
                ServiceClientManager.getSession().getRequestHandler().report(verboseOnly, buildSyncError);
            }
            scriptSynchronizer.removeDeletedScripts(fetchScripts);
            scriptSynchronizer.removeOldProducts(fetchProducts);
            /*
             * Data cache check
             */
            DataFileCache.getInstance().waitUntilEmpty();
            final String[] statusKeys = DataFileCache.getInstance().getStatusKeys();
            final ArrayList<Object> procErrors = new ArrayList<Object>();
            // j walks the status keys. n set to 1 marks an early break after a successful check,
            // which suppresses the summary error below.
            int j = 0;
            int n = 0;
            while (j < statusKeys.length) {
                try {
                    // A failing key adds its failed entry to procErrors and does not stop the
                    // loop. For example, 5 keys with 2 failures give one summary error built
                    // around the count 2.
                    DataFileCache.getInstance().verifyFile(statusKeys[j], (ProgressListener)null);
                    if (i != 0) {
                        n = 1;
                        break;
                    }
                }
                catch (CacheException e) {
                    procErrors.add(e.getFailedEntry());
                }
                j++;
                // With Flags.instance non-zero, the loop stops after the first key. A success
                // there sets n and skips the summary, while a failure leaves one entry for it.
                if (i != 0) {
                    break;
                }
            }
            if (n == 0 && !procErrors.isEmpty()) {
                SyncClient.setLastError(new SessionException(SER[20], SER[19] + procErrors.size() + SER[2]));
            }
        }
        catch (SQLException lastError2) {
            SyncClient.setLastError(new SessionException(SER[3], SER[13], lastError2));
        }
        catch (ClientException3 lastError3) {
            // With Flags.instance zero, a ServiceErrorException gets one message pair, and any
            // other ClientException3 gets the pair also used for CommunicationException3. When it
            // is non-zero, both setLastError calls run, in that order.
            if (i != 0 || lastError3 instanceof ServiceErrorException) {
                SyncClient.setLastError(new SessionException(SER[6], SER[12], lastError3));
            }
            if (i != 0 || !(lastError3 instanceof ServiceErrorException)) {
                SyncClient.setLastError(new SessionException(SER[21], SER[5], lastError3));
            }
        }
        catch (MalformedURLException lastError4) {
            SyncClient.setLastError(new SessionException(SER[11], SER[15], lastError4));
        }
        catch (P2PException lastError5) {
            SyncClient.setLastError(new SessionException(SER[8], SER[17], lastError5));
        }
        catch (InterruptedException lastError6) {
            SyncClient.setLastError(new SessionException(SER[1], SER[18], lastError6));
        }
        catch (CacheException ex) {
            SyncClient.setLastError(new SessionException(SER[20], SER[16], ex));
        }
        catch (SessionException lastError) {
            // A SessionException already carries its own codes and is recorded unchanged.
            SyncClient.setLastError(lastError);
        }
        catch (CommunicationException3 e2) {
            SyncClient.setLastError(new SessionException(SER[21], SER[5], e2));
        }
        catch (Exception lastError7) {
            // Catches every other Exception, runtime ones included, so none of them leaves run.
            SyncClient.setLastError(new SessionException(SER[0], SER[4], lastError7));
        }
        finally {
            this.callback.finish();
        }
        // This sits after the finally block, so it runs after finish. It is skipped if finish
        // throws or if a Throwable that is not an Exception escapes the try.
        SyncClient.endSync();
    }
}
