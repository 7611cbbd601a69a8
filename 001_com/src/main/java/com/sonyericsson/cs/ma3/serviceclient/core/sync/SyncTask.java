/*
 * Runs one background sync pass, and the client waits on it before syncing. It first waits for
 * SyncClient, then asks the server for scripts deleted since the timestamp stored in
 * PreferenceStore and removes their entries from ScriptDatabase. Next it pauses DataFileCache
 * while it requests data file entries and icons, and it exits the client if either whole set had
 * to be requested. It then cleans stale cache data and stores the new timestamp. The finally block
 * always releases the thread from ThreadRegistry and resumes the cache if it is still paused.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.IconStorage;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptDatabase;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.DeletedScriptsCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.config.PreferenceStore;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.BaseServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientController;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.io.File;
import java.sql.SQLException;

/**
 * The thread crunching away at the "sync"...
 */
class SyncTask extends Thread {

////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////

    /** Masked strings, unmasked once when the class is loaded. */
    private static final String[] STRINGS;

    static {
        // Entries are looked up only by index, from 0 to 27, so this table must keep at least 28
        // elements in this order.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Index i of STRINGS holds the unmasked form of index i of encoded.
        STRINGS = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * Reverses the XOR masking of a stored string.
     */
    private static String decode(final String value) {
        // The key repeats every five characters. For example, index 7 gives 7 % 5 = 2, so key 98
        // is used. XOR undoes itself, so the same key sequence both masks and unmasks a string.
        char[] chars = value.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the canonical pooled instance of the decoded text.
        return new String(chars).intern();
    }

////////////////////////////////////////////////////
// Declarations
////////////////////////////////////////////////////

    final ThreadRegistry manager;

////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////

    SyncTask(final ThreadRegistry manager) {
        // The registry is handed on to SyncProgress in syncEntries.
        this.manager = manager;
    }

////////////////////////////////////////////////////
// Run
////////////////////////////////////////////////////

    @Override
    public void run() {
        ThreadRegistry.getLog().info(STRINGS[11]);
        try {
            // On a BaseServiceException the error goes to ClientController, but run does not
            // return, so the sync below still proceeds.
            SyncClient.waitForSync();
            ThreadRegistry.getLog().info(STRINGS[24]);
        } catch(BaseServiceException e) {
            ThreadRegistry.getLog().error(IdConstants.EK, STRINGS[26], e);
            ClientController.getInstance().handleError(e);
        }

        // The thread is renamed only after the wait has finished.
        this.setName(STRINGS[22]);

        long lastId;
        ThreadRegistry.getLog().info(STRINGS[17]);
        try {
            // If the stored value is missing or not numeric, parseLong throws. The outer catch
            // then logs the error and the whole sync below is skipped.
            String lastPrefId = PreferenceStore.getInstance().get(STRINGS[14], "");
            lastId = Long.parseLong(lastPrefId);
            // When the client is offline, no deletions are fetched and lastId is written back
            // unchanged.
            if(ConnectionManager.getInstance().isConnected()) {
                DeletedScriptsCommand command = new DeletedScriptsCommand(lastId);
                // syncCommand throws when the response reports an error, which jumps to the outer
                // catch.
                syncCommand(command);
                long[] deletedScripts = command.getDeletedScriptIds();
                // If there are no deletions, lastId keeps its stored value.
                if(deletedScripts.length != 0) {
                    StringBuffer results = new StringBuffer(STRINGS[9] + deletedScripts.length + STRINGS[8]);
                    for(int i = 0; i < deletedScripts.length; i++) {
                        results.append(deletedScripts[i]);
                        // A line break replaces the separator after indexes 100, 200 and so on.
                        // For 250 ids, breaks follow ids 100 and 200, and no separator follows the
                        // last id.
                        if((i % 100 == 0) && (i != 0)) {
                            results.append("\n"); //$NON-NLS-1$
                        } else if(deletedScripts.length > i + 1) {
                            results.append(STRINGS[20]);
                        }
                        // One script id can map to several entry ids, and each of them is deleted
                        // by its entry id.
                        int[] deletedEntryIds = ScriptDatabase.getEntryIds(deletedScripts[i]);
                        for(int j = 0; j < deletedEntryIds.length; j++) {
                            String scriptFileName = ScriptDatabase.getScriptName(deletedEntryIds[j]);

                            ThreadRegistry.getLog().info(STRINGS[13] + deletedEntryIds[j] + STRINGS[25] + scriptFileName);

                            ScriptDatabase.deleteScript(deletedEntryIds[j]);
                        }
                    }
                    ThreadRegistry.getLog().info(STRINGS[19] + results.toString());
                    // Moving lastId forward to the server's last deletion timestamp means the next
                    // run asks only for later deletions.
                    lastId = command.getLastDeletedTimestamp();
                }
            }
            ThreadRegistry.getLog().info(STRINGS[18]);
            // Cache locations must be initialized before getCacheDirectory is read below.
            CacheLocations.initialize();

            ThreadRegistry.getLog().info(STRINGS[23]);
            // The cache stays paused while entries and icons are requested. It is resumed at the
            // line after the failure check, or in finally if an exception is thrown first.
            DataFileCache.getInstance().pause();

            // DataFiles
            int[] entryIds;
            entryIds = DataFileUtils.getEntryIds();
            // Entries are synced before icons, and both results are computed before either is
            // checked.
            boolean entriesFail = syncEntries(entryIds);

            // Icons
            int[] iconIds;
            iconIds = IconStorage.getIconIds();
            boolean iconsFail = syncIcons(iconIds);
        
            // check for and handle failed syncs
            if(iconsFail || entriesFail) {
                final FormattedMessage message = FormattedMessage.verboseOnly(STRINGS[27]);
                final FormattedMessage secondaryMessage = FormattedMessage.verboseOnly(STRINGS[21]);
                ServiceClientManager.getSession().getMessageHandler().showMessage(message, secondaryMessage);
                ThreadRegistry.releaseThread(this);
                ClientController.getInstance().exitWithCode(1);
            }

            DataFileCache.getInstance().resume();

            // The file name from STRINGS is appended directly to the cache directory string.
            File file = new File(CacheLocations.getCacheDirectory() + STRINGS[16]);
            if(file.exists()) {
                ThreadRegistry.getLog().warn(STRINGS[10]);
                file.delete();
            }
            DataFileUtils.removeStaleFiles();
            DataFileUtils.removeStaleEntries();
            ScriptDatabase.cleanUp();
            // The timestamp is saved only when every step above completed without an exception.
            PreferenceStore.getInstance().put(STRINGS[14], Long.toString(lastId));
            ThreadRegistry.getLog().info(STRINGS[12] + lastId);
        } catch(Exception e) {
            ThreadRegistry.getLog().error(IdConstants.FK, STRINGS[15], e);
        } finally {
            // finally runs on every path, including an exception between pausing and resuming the
            // cache. That is why the cache is resumed here if it is still paused.
            ThreadRegistry.releaseThread(this);
            if(DataFileCache.getInstance().isPaused()) {
                DataFileCache.getInstance().resume();
            }
        }
    }

////////////////////////////////////////////////////
// Icon specific
////////////////////////////////////////////////////

    /**
     * @return true only when every given icon had to be requested.
     */
    private boolean syncIcons(final int[] iconsToSync) throws CacheException, Exception {
        ThreadRegistry.getLog().info(STRINGS[6]);
        int count = 0;
        // Each icon counts as present when the cache holds a complete item under the key built
        // from its id and last-updated time.
        for(int i = 0; i < iconsToSync.length; i++) {
            DataIcon receivedIcon = IconStorage.getIcon(iconsToSync[i], false);
            boolean exists = DataFileCache.getInstance().isComplete(
                    DataFileCache.buildShortKey(receivedIcon.aIconId, receivedIcon.aIconLastUpdated), true);
            if(!exists) {
                count++;
                ThreadRegistry.getLog().info(STRINGS[3] + receivedIcon.aIconName + STRINGS[5]);
                IconStorage.requestIcon(iconsToSync[i]);
            } else {
                ThreadRegistry.getLog().info(STRINGS[4]);
            }
        }
        // For example, three icons with none cached give true, three with one cached give false,
        // and an empty array gives false.
        return (count == iconsToSync.length) && (iconsToSync.length != 0);
    }

////////////////////////////////////////////////////
// Entry specific
////////////////////////////////////////////////////

    /**
     * @return true only when every given entry had to be requested.
     */
    private boolean syncEntries(final int[] entriesToSync) throws CacheException, SQLException, Exception {
        ThreadRegistry.getLog().info(STRINGS[1]);
        // Progress is reported once per array index, whether the entry is requested or skipped.
        SyncProgress progress = new SyncProgress(manager, this, entriesToSync.length);
        int count = 0;
        StringBuffer failedIds = new StringBuffer();
        for(int i = 0; i < entriesToSync.length; i++) {
            // Entries already marked as failed are not requested again, and only their ids are
            // collected for the log.
            boolean failed = DataFileUtils.hasFailed(entriesToSync[i]);
            if(!failed) {
                count++;
                ThreadRegistry.getLog().info(STRINGS[0] + entriesToSync[i]);
                DataFileUtils.requestEntry(entriesToSync[i], true);
            } else {
                // The prefix is added once, before the first failed id.
                if(failedIds.length() <= 0) {
                    failedIds.append(STRINGS[2]);
                }
                failedIds.append(entriesToSync[i]);
                failedIds.append("");
            }
            progress.update(i);
        }
        if(failedIds.length() > 0) {
            ThreadRegistry.getLog().info(failedIds.toString());
        }
        // This uses the same rule as syncIcons: a non-empty set in which every entry was requested
        // gives true.
        return (count == entriesToSync.length) && (entriesToSync.length != 0);
    }

////////////////////////////////////////////////////
// Commands
////////////////////////////////////////////////////

    /**
     * Sends the command and checks its response.
     * @param cmd The command to perform.
     * @throws Exception If the response reports an error.
     */
    private void syncCommand(PendingRequest cmd) throws Exception {
        ServerResponse response = ServerRequestSender.sendAction(cmd, null);
        // A non-null result from handleResponse is treated as the error text.
        String err = cmd.handleResponse(response);
        if(err != null) {
            ThreadRegistry.getLog().info(STRINGS[7] + err);
            // The exception propagates out of run's try block and ends this sync pass in the outer
            // catch.
            throw new Exception(err);
        }
    }
}
