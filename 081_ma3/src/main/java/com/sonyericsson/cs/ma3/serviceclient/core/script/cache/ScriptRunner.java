/*
 * Executes a data script row by row: each row's method name is looked up in a table of command
 * libraries, and the command found runs against the device's active communication channel. The run
 * goes on until the last row, an abort, or a failing row marked exit-on-error. The runner is also
 * the session object the commands receive. Through it they can jump to another row, pass argument
 * and result arrays, send message-queue requests, and use a byte store, a blob store, attribute
 * and change lists, and stacks of counters and request states. runScript does a tracked run that
 * loads work units and drives the progress monitor, while executeDryRun runs without that
 * tracking. A per-thread depth counter goes up and down around script work and is reported in the
 * log context.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.cache;

import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.context.LogContextKey;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.domain.handler.DomainHandler;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbException;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbUtils;
import com.sonyericsson.cs.ma.fc.localdb.SubScriptRecord;
import com.sonyericsson.cs.ma.service.error.ServiceFunctionException;
import com.sonyericsson.cs.ma.service.request.queue.ErrorEntry;
import com.sonyericsson.cs.ma.service.request.queue.MessageQueue;
import com.sonyericsson.cs.ma.service.request.queue.ServiceRequests;
import com.sonyericsson.cs.ma.service.request.queue.ServiceResult;
import com.sonyericsson.cs.ma.service.request.queue.function.ServiceFunction;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.progress.RowResultMap;
import com.sonyericsson.cs.ma3.serviceclient.core.script.CodedException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.scripting.FrameStore;
import com.sonyericsson.cs.ma3.serviceclient.core.script.command.device.legacy.LegacyCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.protocols.ProtocolHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.request2.RequestState;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ByteCache;
import com.sonyericsson.cs.ma3.serviceclient.core.update2.config.ServiceConfig;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;

public class ScriptRunner implements ScriptSession {

    /**
     * Shared by all instances; each constructor makes its new instance the logger's tag provider.
     */
    private static LoggerInterface logger;

    /**
     * Execution depth of the running scripts on the current thread.
     */
    protected static ThreadLocal<Integer> threadDepth;

    /**
     * Keeps unique IDs for different instances.
     */
    private static long instanceCounter;

    /**
     * The unique ID for this instance.
     */
    private final long instanceId;
    /**
     * Receives beginTask, worked, setWorkRemaining and done calls during a tracked run.
     */
    private final ProgressMonitor progressMonitor;

    /**
     * Passed to progressMonitor.beginTask at the start of a tracked run; setDryRun changes it.
     */
    private boolean dryRun;
    private final DomainHandler domainContext;
    private final ServiceConfig serviceContext;
    /**
     * Global switch read in many places. When it is nonzero, several branches take a different
     * path than when it is zero, and the comments below describe the zero case unless they say
     * otherwise.
     */
    public static int defaultFlag;
    /**
     * Fixed at construction and false when the device had no active channel; runScript then
     * returns -28 without running anything.
     */
    private final boolean hasChannel;

    /**
     * When true, the row loop stops before the next row. setSilent and abort set it, and it is
     * reset after the loop ends normally.
     */
    private boolean abortRequested;
    private ByteCache dataStore;
    /**
     * Created lazily; setIndex/getDepth and addBlock/getRootBlock push onto and pop from these
     * stacks in last-in, first-out order.
     */
    private Stack<Integer> counterStack;
    private Stack<RequestState> frameStack;
    protected ProtocolHandler scriptLoader;
    /**
     * Maps a library name to its method-name-to-command table, which findMethod searches; it stays
     * empty when there is no channel.
     */
    protected Hashtable<String, Hashtable<String, ? extends ScriptCommand>> scriptTable;
    /**
     * Request states keyed by id, filled by dataScriptProvider.loadBlocks and read by getBlock.
     */
    private HashMap<Integer, RequestState> framesById;
    private Device device;
    private DeviceSessionContext deviceSession;
    protected ScriptRowProcessor dataScriptProvider;
    private int priority;
    /**
     * Index into the script's row array, not a row number; it starts at -1 so that the first
     * nextRowIndex call yields 0.
     */
    private int currentRow;
    /**
     * One-shot jump target for the next row; -100 means no jump, so the row after currentRow comes
     * next.
     */
    private int nextRowOverride;
    /**
     * Set by abort and read through isReady; it makes executeScript report 1 or -28 instead of 0,
     * and it is cleared at the end of each run.
     */
    private boolean finished;
    /**
     * Assigned only at the start of a tracked run; a dry run on a fresh instance leaves it null.
     */
    RowResultMap unitsTracker;
    private FrameStore propertyStore;
    protected MessageQueue messageQueue;
    private String[] arguments;
    private String[] results;
    /**
     * Outcome of the most recently executed row; package code reads it through isLastRowSucceeded.
     */
    private boolean lastRowSucceeded;
    private String scriptName;
    protected Hashtable<String, Object> attributes;
    protected ArrayList<ModifyDataContent> modifyContents;
    private boolean pendingFlag;

    /**
     * Table of texts used for log messages, library registration and name matching, filled once by
     * the static initializer.
     */
    private static final String[] strings;

    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        // Entries are decoded by position, so strings[i] matches encoded[i]. The logger, the
        // per-thread depth and the instance counter, which starts at 1, are also set up here.
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        logger = LoggingHandler.createLogger();
        threadDepth = new ThreadDepthLocal();
        instanceCounter = 1L;
    }

    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5, cycling through 41, 12,
        // 92, 6 and 29; for example, index 7 uses 92 because 7 mod 5 is 2. Running the result
        // through again restores the input, and interning lets equal results share one instance.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * serviceContext must not be null, because the device, device session and, with a channel, the
     * queue context are read from it here.
     */
    public ScriptRunner(ServiceConfig serviceContext, ScriptRowProcessor dataScriptProvider, int priority,
            DomainHandler domainContext, ProgressMonitor progressMonitor) {
        abortRequested = false;
        messageQueue = new MessageQueue();
        dryRun = false;
        this.serviceContext = serviceContext;
        this.device = this.serviceContext.getDevice();
        this.domainContext = domainContext;

        logger.setTagProvider(this);

        logger.debug(strings[21]);

        // Ids are handed out in construction order, starting at 1, and appear in createLogContext.
        instanceId = instanceCounter++;
        GenericCommunicationChannel channel = device.getActiveCommunicationChannel();
        deviceSession = serviceContext.getDeviceSession();
        this.dataScriptProvider = dataScriptProvider;
        this.priority = priority;
        this.progressMonitor = progressMonitor;

        // The list is created before the channel check, so the change methods work on both paths.
        if (modifyContents == null) {
            modifyContents = new ArrayList<ModifyDataContent>();
        }

        // With no channel, the session gets result code -28 and an empty library table. The
        // loader, byte store, request-state map and row fields are left unset, and the queue keeps
        // its no-argument form.
        if (channel == null) {
            deviceSession.setResultCode(-28);
            deviceSession.setDescription(strings[23]);

            scriptTable = new Hashtable<String, Hashtable<String, ? extends ScriptCommand>>();
            hasChannel = false;
            return;
        }

        // The loader must exist before putString below, which registers a library through it.
        scriptLoader = new ProtocolHandler();
        scriptTable = scriptLoader.getLibraries();
        hasChannel = true;
        DefaultDataSource dataSource = new DefaultDataSource(this);
        // The queue is replaced with one bound to the service's queue context and to a data source
        // wrapping this runner.
        messageQueue = new MessageQueue(serviceContext.getQueueContext(), dataSource);
        dataStore = new ByteCache();

        currentRow = -1;
        nextRowOverride = -100;
        finished = false;
        framesById = new HashMap<Integer, RequestState>();
        // Registers one library, by name and content, into scriptTable before any script runs.
        putString(strings[24], strings[22]);
        logger.debug(strings[20]);

        // A nonzero defaultFlag toggles the shared ScriptCommand.flipFlag on every construction,
        // so two such constructions restore its earlier value.
        if (ScriptRunner.defaultFlag != 0) {
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
        }

    }

    /**
     * Runs the provider's script without loading work units or touching the progress monitor. For
     * a SubScriptSession, collectResults is given outResults, and the errors in the results it
     * returns are logged as warnings.
     */
    public int executeDryRun(String[] outResults) {

        DataScript dataScript = dataScriptProvider.getDataScript();
        logger.info(strings[19] + dataScript.getScriptName() + strings[18]);
        int result = executeScript(dataScript, false);
        if (this instanceof SubScriptSession) {
            applySubScriptResults(((SubScriptSession) this).collectResults(outResults));
        }

        return result;
    }

    /**
     * success is reassigned for every element, so with a zero flag the last result decides. For
     * example, [failing, passing] returns true, and an empty array returns true as well.
     */
    private boolean applySubScriptResults(ServiceResult[] subScriptResult) {
        boolean success = true;
        for (int i = 0; i < subScriptResult.length; i++) {
            if (subScriptResult[i].hasErrors()) {
                applyResults(subScriptResult[i].getErrors());
                success = false;
                if (ScriptRunner.defaultFlag != 0) {
                    applyResults(subScriptResult[i].getErrors());
                    success = true;
                }
            } else {
                applyResults(subScriptResult[i].getErrors());
                success = true;
            }
        }
        return success;
    }

    /**
     * Tracked run: executeScript loads work units and reports progress while the rows run.
     */
    public int runScript() throws ServiceFunctionException {

        DataScript dataScript = dataScriptProvider.getDataScript();
        logger.info(strings[4] + dataScript.getScriptName());
        int result;
        // Without a channel this returns -28, the same code the constructor stored on the device
        // session.
        if (hasChannel) {
            result = executeScript(dataScript, true);
        } else {
            logger.error(ErrorCodes2.EC_07_0E0, strings[5]);
            return -28;
        }
        return result;
    }

    public void setDryRun(boolean isDryRun) {
        this.dryRun = isDryRun;
    }

    /**
     * Returns -2 or -25 when work units fail to load, -6 when a row marked exit-on-error fails, a
     * CodedException's own code, or -9 for other exceptions. Otherwise it returns 0, or, after an
     * abort with a zero flag, 1 if the device is connected and -28 if not.
     */
    private int executeScript(DataScript dataScript, boolean isUpdating) throws ServiceFunctionException {
        final String scriptName = dataScript.getScriptName();
        String parentScriptName = null;
        final StringBuilder sb = new StringBuilder();
        if (isUpdating) {
            try {
                // Each tracked run gets a fresh tracker filled by the provider; its unit total
                // sizes the progress task.
                unitsTracker = new RowResultMap();
                dataScriptProvider.loadWorkUnits(this, unitsTracker);
            } catch (SQLException e) {
                logger.error(ErrorCodes2.EC_01_0FA, strings[37], e);
                return -2;
            } catch (LocalDbException e) {
                logger.error(ErrorCodes2.EC_01_0FD, strings[25], e);
                return -25;
            }
            logger.debug(strings[26] + unitsTracker.getUnitsOfWork() + strings[33] + scriptName + "");

            final int remaining = unitsTracker.getUnitsOfWork();
            progressMonitor.beginTask("", remaining, dryRun);
        } else {
            // For sub-script runs, the parent's script name is added to each row's debug line.
            if (this instanceof SubScriptSession) {
                parentScriptName =
                    ((SubScriptSession) this).getParentRunner().dataScriptProvider.getDataScript().getScriptName();
            }
        }

        DataScriptRow[] rows = null;
        String type = null;
        // done() is called at the end only when beginTask was called at the start.
        boolean finishProgress = isUpdating;

        type = dataScript.isTestScript() ? strings[46] : strings[52];
        try {
            sb.setLength(0);
            sb.append(strings[55] + scriptName);
            sb.append(strings[38] + dataScript.getScriptId());
            sb.append(strings[34] + dataScript.getVersionNumber());
            sb.append(strings[39] + type);
            if (isUpdating) {
                sb.append(strings[42] + dataScript.getDomainName() + "");
            }
            sb.append(strings[32]);
            if (dataScript.getClientDescription() != null) {
                sb.append("" + dataScript.getClientDescription() + "");
                if (ScriptRunner.defaultFlag != 0) {
                    sb.append(strings[28]);
                }
            } else {
                sb.append(strings[28]);
            }
            if (dataScript.getScriptLastUpdated() > 0) {
                final String lastUpdated = new SimpleDateFormat(strings[30]).format(new Date(dataScript
                        .getScriptLastUpdated()));
                sb.append(strings[47] + lastUpdated + strings[45]);
            }
            sb.append("");
            logger.info(sb.toString());

            // Raises the thread depth for the whole run; the outer finally lowers it again on
            // every path through this try, including early returns from inside the loop.
            flush();

            // Request states from index 0 are loaded into framesById before any row runs, so
            // getBlock works from the first row on.
            dataScriptProvider.loadBlocks(this, framesById, 0);

            rows = dataScript.aScriptRows;
            // With currentRow at -1 and no jump pending, the first index is 0.
            currentRow = nextRowIndex();

            // The loop ends once the index reaches or passes the row count, or when a command
            // calls setSilent(true) or abort. A negative jump target throws and ends the run with
            // -9.
            while ((currentRow < rows.length) && !abortRequested) {
                // findMethod returns null for an unknown name; cmd.getTypeName() then throws
                // NullPointerException, which the outer handler turns into -9.
                final ScriptCommand cmd = findMethod(rows[currentRow].aScriptMethodName);
                sb.setLength(0);
                sb.append(strings[40] + rows[currentRow].aRowNumber);
                sb.append(strings[48] + scriptName);
                sb.append(strings[41] + rows[currentRow].aScriptMethodName);
                sb.append(strings[53] + cmd.getTypeName());
                sb.append(strings[43]);
                if (parentScriptName != null) {
                    sb.append(strings[44] + parentScriptName + strings[51]);
                }
                logger.debug(sb.toString());

                // The per-row depth increase is paired with the commit in the inner finally, so
                // every command runs one level deeper than the script itself.
                flush();
                try {
                    // The channel is fetched again for every row, so a change of active channel
                    // between rows is picked up.
                    if (!cmd.execute(this, rows[currentRow], device.getActiveCommunicationChannel(), progressMonitor)) {
                        // A failing exit-on-error row ends the run with -6. A tracked run records
                        // the row as failed along with its row number; a non-tracked run marks it
                        // as aborted.
                        if (rows[currentRow].aExitOnError) {
                            if (isUpdating) {
                                deviceSession.markFailedRow(dataScript, rows[currentRow]);
                                deviceSession.setFailedRowNumber(rows[currentRow].aRowNumber);
                                if (ScriptRunner.defaultFlag == 0) {
                                    return -6;
                                }
                            }
                            deviceSession.markAbortedRow(dataScript, rows[currentRow]);
                            return -6;
                        }
                        // A failing row without exit-on-error is only logged, and the loop
                        // continues.
                        logger.info(strings[36] + cmd.getName() + strings[49] + rows[currentRow].aRowNumber
                                + strings[50] + strings[54]);
                        lastRowSucceeded = false;
                    } else {
                        lastRowSucceeded = true;
                        // In a non-tracked run, a successful LegacyCommand ends the run at once
                        // with 0.
                        if (!isUpdating && cmd instanceof LegacyCommand) {
                            return 0;
                        }
                    }

                    // notify units complete
                    if ((unitsTracker != null) && (rows[currentRow] != null)) {
                        final long rowNum = rows[currentRow].aRowNumber;
                        if (unitsTracker.isUnitCompleted(rowNum)) {
                            final int design = unitsTracker.getPlannedWork();
                            final int actual = progressMonitor.getTotalWorked();
                            progressMonitor.setWorkRemaining(design - actual);

                            if (ScriptRunner.defaultFlag != 0) {
                                logger.debug(strings[27]);
                            }
                        }
                    } else {
                        logger.debug(strings[27]);
                    }
                } catch (CodedException e) {
                    logger.error(ErrorCodes2.EC_01_0FF, strings[31] + e.getMessage(), e);
                    return e.getErrorCode();
                } finally {
                    commit();
                }

                // next row...
                currentRow = nextRowIndex();
                // In a non-tracked run, a finished flag set by abort stops the loop here even if
                // abortRequested was later cleared with setSilent(false).
                if (!isUpdating && isReady()) {
                    abortRequested = true;
                }
            }
        } catch (UserCanceledException e) {
            // Rethrown as is, so cancellation reaches the caller instead of being turned into -9
            // by the next handler.
            throw e;
        } catch (Exception e) {
            logger.error(ErrorCodes2.EC_01_100, strings[35], e);
            return -9;
        } finally {
            // Balances the flush before loadBlocks.
            commit();
            logger.info(strings[29] + scriptName + "");
            if (finishProgress) {
                progressMonitor.done();
            }
        }

        // Reached only when the loop ends without a return; clearing the flag keeps the next run
        // on this instance from stopping at once.
        abortRequested = false;
        int result = 0;
        // An abort during the run gives 1 when the device is still connected and -28 when it is
        // not; otherwise the result stays 0.
        if (isReady()) {
            if (device.isConnected()) {
                result = 1;
                if (ScriptRunner.defaultFlag != 0) {
                    result = -28;
                }
            } else {
                result = -28;
            }
        }
        finished = false;
        return result;
    }

    /**
     * Finds the stored sub-script record from the row's sub-script id, version number and
     * last-updated time, in the table for the given profile; database exceptions propagate to the
     * caller.
     */
    public static SubScriptRecord findSubScript(final DataScriptRowWithSubScript targetRow, final int profileId)
            throws SQLException, LocalDbException {
        return LocalDbUtils.findScript(targetRow.aSubScriptId, LocalDbUtils.getTableName(profileId), profileId,
                targetRow.aSubScriptVersionNumber, targetRow.aSubScriptLastUpdated, true);
    }

    /**
     * Returns null, with an info log, when no tracked run has created a tracker.
     */
    public RowResultMap getWorkUnit(final long operationNumber) {
        if (unitsTracker != null) {
            return unitsTracker.getUnit(operationNumber);
        }
        logger.info(strings[3]);
        return null;
    }

    /**
     * The jump is one-shot. For example, currentRow 4 with no jump gives 5; after setLevel(2) the
     * result is 2 and the sentinel is restored, so the following call gives 3. Synchronizing with
     * setLevel makes the read and the reset of the jump a single step.
     */
    private synchronized int nextRowIndex() {
        int index = -100;

        if (nextRowOverride == -100) {
            index = currentRow + 1;
        } else {
            index = nextRowOverride;
        }

        nextRowOverride = -100;

        return index;
    }

    @Override
    public synchronized void setLevel(int level) {
        // Takes an index into the row array, which takes effect after the current row finishes; a
        // later call before then replaces the earlier one.
        nextRowOverride = level;
    }

    @Override
    public synchronized int getState() {
        return currentRow;
    }

    @Override
    public int getCount() {
        // Returns the priority given to the constructor.
        return priority;
    }

    @Override
    public void setSilent(boolean silent) {
        // true stops the row loop before the next row; it does not interrupt the command already
        // running.
        abortRequested = silent;
    }

    public void abort() {
        // Sets both flags, so the loop stops and the run reports 1 or -28 instead of 0.
        finished = true;
        setSilent(true);
    }

    @Override
    public boolean isReady() {
        return finished;
    }

    @Override
    public void putString(String name, String content) {
        scriptLoader.loadLibrary(name, content);
        scriptTable.put(name, scriptLoader.getLibrary(name, content));
    }

    /**
     * Libraries are searched in Hashtable key order, which is not sorted, so a method name found
     * in two libraries resolves to whichever is met first. Method names from the scanned libraries
     * are collected only for the not-found debug log.
     */
    public ScriptCommand findMethod(String targetMethod) {
        final Enumeration<?> libraryEnumeration = scriptTable.keys();

        final StringBuilder sb = new StringBuilder();
        String libraryId;
        while (libraryEnumeration.hasMoreElements()) {
            libraryId = (String) libraryEnumeration.nextElement();
            final Hashtable<?, ?> methodTable = scriptTable.get(libraryId);
            final Enumeration<?> methodEnumeration = methodTable.keys();
            while (methodEnumeration.hasMoreElements()) {
                final String key = (String) methodEnumeration.nextElement();
                sb.append(key);
                sb.append(strings[61]);
            }

            if (methodTable.containsKey(targetMethod)) {
                return (ScriptCommand) methodTable.get(targetMethod);
            }
        }
        // At this point the method was not found in any library
        logger.debug(strings[62] + targetMethod);
        logger.debug(strings[60] + sb);
        return null;
    }

    @Override
    public void removeKeys(String[] entryArguments) {
        // Stores the caller's array; it must be called before getKeyName.
        arguments = entryArguments;
    }

    @Override
    public String getKeyName(int index) {
        // An index past the end gives null; a negative index throws
        // ArrayIndexOutOfBoundsException.
        if (index < arguments.length) {
            return arguments[index];
        }
        return null;
    }

    @Override
    public void removeAt(int length) {
        // Replaces the results with a new array of nulls of that length; it must be called before
        // setInt, and until then getKeys returns null.
        results = new String[length];
    }

    @Override
    public String[] getKeys() {
        // Returns the live array, so writes by the caller and by setInt share it.
        return results;
    }

    @Override
    public MessageQueue getCallback() {
        return messageQueue;
    }

    @Override
    public void setInt(String value, int index) {
        // An index past the end is ignored without any log.
        if (index < results.length) {
            results[index] = value;
        }
    }

    @Override
    public boolean addEntry(String entryType, String editEntry, String modifyMode, boolean useMultipart,
            Object additionalData, int editCount) {
        // The modify mode is turned into a level by parseLevel; errors are logged as warnings, and
        // the result is true only when there are none.
        logger.debug(strings[1] + entryType + strings[0]);

        final int entryLevel = parseLevel(modifyMode);
        final ServiceResult result = ServiceRequests.addEntry(messageQueue, messageQueue, entryType, editEntry,
                entryLevel, useMultipart, additionalData, editCount);

        if (result.hasErrors()) {
            applyResults(result.getErrors());
            return false;
        }
        applyResults(result.getErrors());
        return true;
    }

    protected int parseLevel(String level) {
        // Matches three table entries without regard to case, giving 3, 2 and 1; any other text
        // also gives 1, and a null level throws.
        if (level.equalsIgnoreCase(strings[57])) {
            return 3;
        }
        if (level.equalsIgnoreCase(strings[58])) {
            return 2;
        }
        if (level.equalsIgnoreCase(strings[59])) {
            return 1;
        }
        return 1;
    }

    public boolean queueFunction(String targetName, ServiceFunction queueOperation) {
        logger.debug(strings[2] + targetName + strings[0]);
        final ServiceResult result = ServiceRequests.queueFunction(messageQueue, messageQueue, targetName,
                queueOperation);

        // Errors are logged before the check, so failures are both reported and returned as false.
        applyResults(result.getErrors());

        if (result.hasErrors()) {
            return false;
        }
        return true;
    }

    @Override
    public void applyResults(ErrorEntry[] pendingFailures) {
        // Type 2 logs EC_04_00D, type 1 logs EC_04_00E, and other types log EC_04_00F. With a
        // nonzero flag the cases fall through, so type 2 logs three warnings and type 1 logs two.
        for (int i = 0; i < pendingFailures.length; i++) {
            final ErrorEntry queuedFailure = pendingFailures[i];
            switch (queuedFailure.getType()) {
                case 2:
                    logger.warn(ErrorCodes2.EC_04_00D, queuedFailure.getMessage());
                    if (ScriptRunner.defaultFlag == 0) {
                        break;
                    }
                case 1:
                    logger.warn(ErrorCodes2.EC_04_00E, queuedFailure.getMessage());
                    if (ScriptRunner.defaultFlag == 0) {
                        break;
                    }
                default:
                    logger.warn(ErrorCodes2.EC_04_00F, queuedFailure.getMessage());
                    break;
            }
        }
    }

    @Override
    public boolean setValue(String targetId, Object writeValue) {
        // Any exception from the request becomes false, logged only at debug level.
        try {
            final ServiceResult result = ServiceRequests.setValue(messageQueue, messageQueue, targetId, writeValue);

            if (result.hasErrors()) {
                applyResults(result.getErrors());
                return false;
            }
            applyResults(result.getErrors());
            return true;
        } catch (Exception e) {
            logger.debug(strings[56] + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean storeBytesAt(String targetId, byte[] fileData, int type) {
        final ServiceResult result = ServiceRequests.storeBytes(messageQueue, targetId, fileData, type);
        if (result.hasErrors()) {
            applyResults(result.getErrors());
            return false;
        }
        applyResults(result.getErrors());
        return true;
    }

    @Override
    public boolean storeStrings(String targetId, String[] storedNames) {
        final ServiceResult result = ServiceRequests.storeStrings(messageQueue, targetId, storedNames);
        if (result.hasErrors()) {
            applyResults(result.getErrors());
            return false;
        }
        applyResults(result.getErrors());
        return true;
    }

    @Override
    public ServiceResult execute(String domainId, String[] domainRowIds) {
        // The query result is returned as is, without logging its errors.
        return ServiceRequests.query(messageQueue, domainId, domainRowIds);
    }

    @Override
    public void storeBytes(String storeKey, byte[] storeData) {
        // The byte store exists only when the device had a channel.
        dataStore.put(storeKey, storeData);
    }

    @Override
    public byte[] loadBytes(String loadKey) {
        return dataStore.get(loadKey);
    }

    @Override
    public Enumeration<String> keyNames() {
        return dataStore.keys();
    }

    @Override
    public void remove(String removeKey) {
        dataStore.remove(removeKey);
    }

    @Override
    public void clearAll() {
        dataStore.clear();
    }

    @Override
    public void setDeviceValue(final String dataName, final int dataLevel, final String dataValue,
            final boolean isAfter) {
        DeviceUpdateContext dataContext;
        // With a zero flag, isAfter picks the AFTER context and otherwise BEFORE; the context
        // chooses which set of software info receives the number or version.
        if (isAfter) {
            dataContext = ScriptRunner.defaultFlag != 0 ? DeviceUpdateContext.BEFORE : DeviceUpdateContext.AFTER;
        } else {
            dataContext = DeviceUpdateContext.BEFORE;
        }
        final String contextString = isAfter ? strings[9] : strings[12];
        // Logged before the null check, so a null name is still recorded.
        logger.debug(String.format(strings[14], dataName, dataLevel, contextString, dataValue));
        if (dataName == null) {
            logger.debug(strings[7]);
            return;
        }
        // With a zero flag, the first matching name updates one field and returns; a name that
        // matches none reaches the warning at the end.
        if (dataName.equals(strings[15])) {
            deviceSession.setPrimaryId(dataValue);
            if (ScriptRunner.defaultFlag == 0) {
                return;
            }
        }
        if (dataName.equals(strings[11])) {
            deviceSession.setSecondaryId(dataValue);
            if (ScriptRunner.defaultFlag == 0) {
                return;
            }
        }
        if (dataName.equals(strings[13])) {
            deviceSession.getSoftwareInfoAt(dataLevel, dataContext).setSwNumber(dataValue);
            if (ScriptRunner.defaultFlag == 0) {
                return;
            }
        }
        if (dataName.equals(strings[17])) {
            deviceSession.getSoftwareInfoAt(dataLevel, dataContext).setSwVersion(dataValue);
            if (ScriptRunner.defaultFlag == 0) {
                return;
            }
        }
        if (dataName.equals(strings[16])) {
            // These two names use fixed level 1 and ignore dataLevel.
            deviceSession.getSoftwareInfoFor(1, dataContext).setSwNumber(dataValue);
            if (ScriptRunner.defaultFlag == 0) {
                return;
            }
        }
        if (dataName.equals(strings[10])) {
            deviceSession.getSoftwareInfoFor(1, dataContext).setSwVersion(dataValue);
            if (ScriptRunner.defaultFlag == 0) {
                return;
            }
        }
        if (dataName.equals(strings[8])) {
            deviceSession.setDescription(dataValue);
            if (ScriptRunner.defaultFlag == 0) {
                return;
            }
        }
        logger.warn(ErrorCodes2.EC_01_102, strings[6]);
    }

    @Override
    public void forwardToDomain(String value) {
        domainContext.handle(value);
    }

    @Override
    public DomainHandler getDomainHandler() {
        return domainContext;
    }

    @Override
    public void setIndex(int data) {
        if (counterStack == null) {
            // Created on first push.
            counterStack = new Stack<Integer>();
        }
        counterStack.push(new Integer(data));
    }

    @Override
    public RequestState getBlock(int data) {
        // Returns null when no request state with that id was loaded by loadBlocks.
        return framesById.get(new Integer(data));
    }

    @Override
    public void addBlock(RequestState blockData) {
        if (frameStack == null) {
            frameStack = new Stack<RequestState>();
        }
        frameStack.push(blockData);
    }

    @Override
    public int getDepth() {
        // Pops the value pushed by the most recent setIndex; it throws when setIndex was never
        // called or the stack is empty.
        return counterStack.pop().intValue();
    }

    @Override
    public RequestState getRootBlock() {
        // Pops the last state from addBlock, with the same empty-stack behaviour as getDepth.
        return frameStack.pop();
    }

    @Override
    public FrameStore getDataState() {
        if (propertyStore == null) {
            propertyStore = new FrameStore();
        }
        return propertyStore;
    }

    @Override
    public void storeBlob(String blobKey, byte[] blobData) {
        if (propertyStore == null) {
            propertyStore = new FrameStore();
        }
        // Lazily creates the store that getDataState also returns, so both see the same entries.
        propertyStore.put(blobKey, blobData);
    }

    @Override
    public Enumeration<String> enumerateEntries() {
        // getDataState or storeBlob must have run first, or propertyStore is still null.
        return propertyStore.keys();
    }

    @Override
    public void putObject(String objectKey, Object objectValue) {
        if (attributes == null) {
            attributes = new Hashtable<String, Object>();
        }
        attributes.put(objectKey, objectValue);
    }

    @Override
    public Object getValue(String objectKey) {
        if (attributes == null) {
            // getValue returns null before any putObject, and getAllValues then also returns null
            // rather than an empty table.
            return null;
        }
        return attributes.get(objectKey);
    }

    @Override
    public Hashtable<String, Object> getAllValues() {
        return attributes;
    }

    @Override
    public void applyChange(ModifyDataContent changeProperty) {
        modifyContents.add(changeProperty);
    }

    @Override
    public void removeChange(ModifyDataContent changeProperty) {
        // Removes only the first element equal to the argument.
        modifyContents.remove(changeProperty);
    }

    @Override
    public ModifyDataContent[] getChanges() {
        final ModifyDataContent[] changeArray = new ModifyDataContent[0];
        // toArray returns a new array of the list's size, so later changes to the list do not show
        // in it.
        return modifyContents.toArray(changeArray);
    }

    @Override
    public void setDirty(boolean dirty) {
        pendingFlag = dirty;
    }

    @Override
    public boolean hasPending() {
        return pendingFlag;
    }

    @Override
    public void setDryRunName(String dryRunScriptName) {
        // This name is separate from the data script's own name, which the run logs use.
        scriptName = dryRunScriptName;
    }

    public String getScriptName2() {
        return scriptName;
    }

    @Override
    public int getPendingCount() {
        // The counter belongs to the calling thread, so depth on one thread does not affect
        // another.
        return threadDepth.get().intValue();
    }

    /**
     * Creates a {@link LogContext} holding the current stack depth and the unique ID of this instance.
     * 
     * @return a new {@link LogContext} instance.
     */
    public LogContext createLogContext() {
        // Both values are turned into strings for the log context.
        return LogContextKey.DEPTH.with(getPendingCount() + "").and(LogContextKey.INSTANCE_ID.with(instanceId + ""));
    }

    @Override
    public void flush() {
        // Every flush must be matched by a commit on the same thread, or the depth reported in
        // logs drifts.
        threadDepth.set(threadDepth.get() + 1);
    }

    @Override
    public void commit() {
        threadDepth.set(threadDepth.get() - 1);
    }

    @Override
    public MessageQueue getTaskQueue() {
        return messageQueue;
    }

    @Override
    public void setPriority(int units) {
        // Work is reported directly unless the tracker contains currentRow; rows counted by the
        // tracker instead update progress when their unit completes in executeScript.
        if (unitsTracker != null && unitsTracker.containsRow(currentRow)) {
            return;
        }
        progressMonitor.worked(units);
    }

    @Override
    public ServiceConfig getDomainObject() {
        return serviceContext;
    }

    /**
     * These static accessors let other code in the package read private state of a runner.
     */
    static boolean isLastRowSucceeded(ScriptRunner runner) {
        return runner.lastRowSucceeded;
    }

    static ByteCache getDataStore(ScriptRunner runner) {
        return runner.dataStore;
    }

    static FrameStore getPropertyStore(ScriptRunner runner) {
        return runner.propertyStore;
    }

    static LoggerInterface getLogger() {
        return logger;
    }
}
