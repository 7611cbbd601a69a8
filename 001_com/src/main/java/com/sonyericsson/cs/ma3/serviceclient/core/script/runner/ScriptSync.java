/*
 * Walks a script and every subscript it references, gathering each file row into one transfer
 * batch and recording per-row sizes in a tree of SizeTracker objects. synchronize drives the work:
 * collectRows fills the file list and the trackers, the tracker total becomes the progress total,
 * and a FileSyncScript transfers the batch. Subscript instances share the parent's subScriptCache,
 * keyed by script id, so a subscript referenced more than once is loaded and collected only once
 * and its tracker is reused. One SyncState object carries the online-only flag across the whole
 * recursion. scanBlock separately maps if/else/end-if blocks into slots and registers callbacks
 * for file transfer rows.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.runner;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptDatabase;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptException;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.script.slot.ScriptSlot;
import com.sonyericsson.cs.ma3.serviceclient.core.script.filesync2.FileSyncScript;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.SerialFileTransferMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.standard.ElseMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.standard.EndIfMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.standard.IfMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A class that synchronizes a script recursively, so all subscripts and files in scripts are syncronized with it.
 *
 */
public class ScriptSync {

    /**
     * Shared with SyncFile through getLogger.
     */
    private static Logger2 log = Log.getDefaultLogger();

    /**
     * Script whose rows are walked; setScript can replace it, which also changes what SyncFile
     * callbacks describe.
     */
    private DataScript script;
    private int serviceId;
    /**
     * Maps a subscript id (Long) to its SizeTracker; one table is shared by a root instance and
     * every instance it creates for subscripts.
     */
    private Hashtable subScriptCache;
    /**
     * True only for instances made by the private constructor, which then store their own tracker
     * in the shared cache at the end of collectRows.
     */
    private boolean fromCache;
    /**
     * Copied from the SyncState once synchronize has collected the rows; false before that.
     */
    private boolean onlineOnly;

    /**
     * Built by decode at class load: index 0 is logged for each subscript row, 1 names a method
     * whose file rows are skipped, and 2 and 3 are a setting key and the value that turns the
     * online flag off.
     */
    private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode("") };

    /**
     * Default constructor.
     *
     * @param theScript
     *            A <code>DataScript</code> object.
     * @param theServiceId
     *            The service id to get data provider and store.
     */
    public ScriptSync(final DataScript theScript, final int theServiceId) {

        this.script = theScript;
        this.serviceId = theServiceId;
        // A fresh table makes this instance the root of a new recursion.
        this.subScriptCache = new Hashtable();
        fromCache = false;
        onlineOnly = false;
    }

    /**
     * <code>ScriptSync</code> constructor, special for use from the cache (subscript instances of the parent only need
     * one cache instance).
     *
     * @param theScript
     * @param theServiceId
     * @param theSubScriptCache
     */
    private ScriptSync(final DataScript theScript, final int theServiceId, final Hashtable theSubScriptCache) {

        this.script = theScript;
        this.serviceId = theServiceId;
        // Sharing the parent's table is what lets collectRows recognise subscripts already
        // visited.
        this.subScriptCache = theSubScriptCache;
        fromCache = true;
        onlineOnly = false;
    }

    /**
     * The synchronize method, does the batch transfer of files to be synchronized.
     * @throws InterruptedException
     * @throws CacheException
     */
    public synchronized void synchronize(final ScriptRunner theRunner, final SizeTracker theTracker) throws SQLException,
            InterruptedException, CacheException, ScriptException {

        // Filled by collectRows depth first, so a subscript's files sit where its row appears in
        // the parent.
        Vector files = new Vector();
        ProgressListener progress = ServiceClientManager.getSession().forDevice(theRunner.getDevice())
                .getProgressListener();
        // One state object for the whole recursion, so an online-only flag met in any subscript
        // reaches this instance.
        SyncState syncState = new SyncState();

        // The given tracker receives this script's row sizes; its total must be complete before it
        // becomes the progress total below.
        collectRows(theRunner, theTracker, syncState, files);
        onlineOnly = syncState.onlineOnly;

        progress.setTotal(theTracker.getTotalSize());

        final FileSyncScript batch = new FileSyncScript(progress);

        // Files of a subscript referenced more than once appear here only once, because its rows
        // are collected only at the first reference.
        final Iterator iFile = files.iterator();

        while (iFile.hasNext()) {

            final DataFileSynch file = (DataFileSynch) iFile.next();

            batch.add(file);
        }

        // Transfers every queued file, reporting to the same progress listener.
        batch.run();

        // The listener is finished unless ClientState2 reports status 4; an exception from the run
        // skips this as well.
        if (ClientState2.getStatus() != 4) {
            progress.finish();
        }

    }

    /**
     * Collects all DataFileSynch objects recursively.
     *
     * @param theRunner
     * @param theTracker
     * @param theSyncState
     * @param theFiles
     */
    private void collectRows(final ScriptRunner theRunner, final SizeTracker theTracker, final SyncState theSyncState,
            final Vector theFiles) throws SQLException, ScriptException {

        // OR-ing keeps the flag true once any visited script is online only.
        theSyncState.onlineOnly |= this.script.aOnlineOnly;

        for (int i = 0; i < this.script.aScriptRows.length; i++) {

            if (this.script.aScriptRows[i] instanceof DataScriptRowWithSubScript) {

                log.logDebug(TEXTS[0]);

                DataScriptRowWithSubScript subScriptRow = (DataScriptRowWithSubScript) this.script.aScriptRows[i];

                // Checking before loading means each subscript id is loaded and collected at most
                // once per shared table.
                if (!this.subScriptCache.containsKey(new Long(subScriptRow.aSubScriptId))) {

                    final SizeTracker subTracker = new SizeTracker();

                    // Stored before the recursion, so a reference back to this id met during its
                    // own collection reuses this tracker instead of recursing again.
                    this.subScriptCache.put(new Long(subScriptRow.aSubScriptId), subTracker);

                    // Asks ScriptDatabase for the subscript by id, version number and last-updated
                    // value for this service.
                    ScriptDescriptor subScriptDescriptor = ScriptDatabase.loadScript(subScriptRow.aSubScriptId,
                            -1, this.serviceId,
                            subScriptRow.aSubScriptVersionNumber, subScriptRow.aSubScriptLastUpdated, true);

                    // The private constructor hands over the shared table and marks the child as
                    // coming from the cache.
                    final ScriptSync subScriptManager = new ScriptSync(subScriptDescriptor.getScript(), this.serviceId,
                            this.subScriptCache);

                    // The subscript's files go into the same list and its flag into the same
                    // SyncState.
                    subScriptManager.collectRows(theRunner, subTracker, theSyncState, theFiles);

                    // addChild adds the child's total as it stands, so the child must be fully
                    // collected first, as it is here.
                    theTracker.addChild(this.script.aScriptRows[i].aRowNumber, subTracker);

                } else {

                    // A repeated reference stores the same tracker again and adds its total to
                    // this script's total once more, though its files are not queued again.
                    theTracker.addChild(this.script.aScriptRows[i].aRowNumber, (SizeTracker) this.subScriptCache
                            .get(new Long(subScriptRow.aSubScriptId)));
                }

            } else if (this.script.aScriptRows[i] instanceof DataScriptRowWithFile) {

                final DataScriptRowWithFile scriptRow = (DataScriptRowWithFile) this.script.aScriptRows[i];

                // Rows whose method name equals TEXTS[1], ignoring case, are neither queued nor
                // sized.
                if (!TEXTS[1].equalsIgnoreCase(scriptRow.aScriptMethodName)) {

                    theFiles.add(scriptRow.aDataFileSynch);

                    // Starts from the length DataFileCache already holds for this file.
                    long synchedLength = DataFileCache.getInstance().getDownloadedLength(scriptRow.aDataFileSynch);

                    // Online is false only when the TEXTS[2] setting equals TEXTS[3].
                    final boolean online = (SettingsFile
                            .getProperty(TEXTS[2])
                            .equals(TEXTS[3]) ? false : true);

                    // The row size is the held length plus what DataFileUtils.fileLength reports
                    // under that flag; for example 400 held plus 600 reported records 1000 for the
                    // row.
                    synchedLength += DataFileUtils.fileLength(scriptRow.aDataFileSynch, online);

                    theTracker.addSize(this.script.aScriptRows[i].aRowNumber, synchedLength);
                }

            } else if (this.script.aScriptRows[i] != null) {

                // Other non-null rows are sized by their method's checkParams result; a method
                // name the runner does not know adds nothing, and null rows are skipped.
                final ScriptMethod method = theRunner.findMethod(this.script.aScriptRows[i].aScriptMethodName);

                if (method != null) {

                    theTracker.addSize(this.script.aScriptRows[i].aRowNumber,
                            method.checkParams(this.script.aScriptRows[i].aScriptRowParameters));
                }
            }
        }

        // The root instance keeps its tracker out of the table; only subscript instances register
        // under their own script id.
        if (fromCache) {

            // the front-end SizeTracker is the one we should store...
            this.subScriptCache.put(new Long(this.script.aScriptId), theTracker);
        }
    }

    /**
     * Scans the rows from the given one for if/else/end-if blocks, storing them in the slots, and registers the
     * callbacks of the file transfer rows. Returns the row of the last closed block, or 0.
     */
    protected int scanBlock(final ScriptRunner theRunner, final HashMap theSlots, final int theRow) {
        // These instances are made only to read each method's name, which the rows are matched
        // against.
        final IfMethod ifMethod = new IfMethod();
        final ElseMethod elseMethod = new ElseMethod();
        final EndIfMethod endIfMethod = new EndIfMethod();
        final SerialFileTransferMethod fileMethod = new SerialFileTransferMethod();

        String className = fileMethod.getName();
        String ifName = ifMethod.getName();
        String elseName = elseMethod.getName();
        String endIfName = endIfMethod.getName();
        // Row of the last end-if closed in this call; stays 0 when none is closed, which callers
        // read as no progress.
        int screen = 0;

        // The block opened by the latest if in this call and not yet closed.
        ScriptSlot active = null;
        int i = theRow;

        while (i < this.script.aScriptRows.length) {

            // An if opens a slot at its row and recurses from the next row; the nested call
            // returns at the first else or end-if it cannot match, and the scan resumes after the
            // row it returns, or after the if row when it closed nothing. Example from row 0 with
            // rows 0 if, 1 other, 2 end-if: the nested call meets row 2 with no open slot and
            // returns 0, so rows 1 and 2 are scanned here again, row 2 closes the slot and the
            // call returns 2.
            if (this.script.aScriptRows[i].aScriptMethodName.equals(ifName)) {

                active = new ScriptSlot(i);
                final int end = this.scanBlock(theRunner, theSlots, i + 1);
                i = end != 0 ? end : i;

            } else if (this.script.aScriptRows[i].aScriptMethodName.equals(elseName)) {

                // An else or end-if with no open slot belongs to an enclosing call, so this call
                // ends there.
                if (active == null) {
                    return screen;
                }
                // The else row becomes the slot's start, and the rest of its branch is scanned by
                // a nested call.
                active.setStart(i);
                final int end = this.scanBlock(theRunner, theSlots, i + 1);
                i = end != 0 ? end : i;

            } else if (this.script.aScriptRows[i].aScriptMethodName.equals(endIfName)) {

                if (active == null) {
                    return screen;
                }
                // Closing records the end row, stores the finished slot under its handle and makes
                // this row the value returned.
                active.setEnd(i);
                theSlots.put(active.getHandle(), active);
                active = null;
                screen = i;
            }
            // File transfer rows with a non-empty row name get a SyncFile callback registered
            // under that name; this check runs on every scanned row, block rows included.
            if (this.script.aScriptRows[i].aScriptRowName != null
                    && this.script.aScriptRows[i].aScriptRowName.length() > 0
                    && this.script.aScriptRows[i].aScriptMethodName.equals(className)
                    && this.script.aScriptRows[i] instanceof DataScriptRowWithFile) {

                final DataScriptRowWithFile fileRow = (DataScriptRowWithFile) this.script.aScriptRows[i];
                final SyncFile fileCallback = new SyncFile(this, fileRow);

                theRunner.sendWithCallback(fileRow.aScriptRowName, fileCallback);
            }

            // The open slot is put into the map on every row, so it is present even when no end-if
            // closes it.
            if (active != null) {
                theSlots.put(active.getHandle(), active);
            }

            i++;
        }

        return screen;
    }

    /**
     * Read by SyncFile each time it formats a description.
     */
    public DataScript getScript() {
        return this.script;
    }

    /**
     * Meaningful only after synchronize has run.
     */
    public boolean isOnlineOnly() {
        return this.onlineOnly;
    }

    /**
     * Replacing the script changes the rows later calls walk and what existing SyncFile callbacks
     * describe.
     */
    public void setScript(final DataScript theScript) {
        this.script = theScript;
    }

    /**
     * Lets SyncFile log through this class's logger.
     */
    static Logger2 getLogger() {
        return log;
    }

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5, so index 7 uses
     * the third key; applying it twice restores the input, and the result is interned.
     */
    private static String decode(final String theText) {
        final char[] chars = theText.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
