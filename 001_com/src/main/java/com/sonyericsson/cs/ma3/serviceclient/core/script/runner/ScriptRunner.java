/*
 * Runs a device script row by row for one session and acts as the ScriptContext that each
 * ScriptMethod uses while it executes. The constructor takes the method tables for the device
 * connection's protocol and binds a client ConfigNode to the session's client store. runScript or
 * executeWithArgs then calls runScriptRows, which fills rowMap from the script's blocks and loops
 * over the rows, looking up each row's method by name and executing it. Methods steer the loop
 * through setNextRow, setStopped and markFinished, and share data through the value array, int and
 * object stacks, data and file stores and parameters. Outcomes come back as negative status codes
 * and are recorded in the UploadRequest result holder.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.runner;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagSet;
import com.sonyericsson.cs.ma3.client.config.Callback;
import com.sonyericsson.cs.ma3.client.config.ConfigNode;
import com.sonyericsson.cs.ma3.client.config.Response;
import com.sonyericsson.cs.ma3.client.config.ScopedResultFactory;
import com.sonyericsson.cs.ma3.client.result.resource.Resource;
import com.sonyericsson.cs.ma3.client.result.resource.ResourceOption;
import com.sonyericsson.cs.ma3.client.exception.ClientException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.logging.tags.InstanceTag;
import com.sonyericsson.cs.ma3.logging.tags.StateTag;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.IdentifierRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptDatabase;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.SynchCache;
import com.sonyericsson.cs.ma3.serviceclient.core.cache2.DeviceContext;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.config.UploadRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.script.slot.ScriptSlot;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ErrorCodeException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.MissingScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.DelayCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.verification.ByteStore;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.verification.CryptoLinkIo;
import com.sonyericsson.cs.ma3.serviceclient.core.script.registry.ScriptRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.script.storage.DataStore;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;

/**
 * This class runs scripts.
 *
 */
public class ScriptRunner implements ScriptContext {

    /**
     * The logger to use.
     */
    private static Logger2 logger;

    /**
     * Context for script run.
     */
    protected ScriptSync context;

    /**
     * Session id associated with script.
     */
    private int sessionId;

    /**
     * Current row index of script.
     */
    private int rowIndex;

    /**
     * If not -100 use next row at next iteration rather than row after current row.
     */
    private int nextRow;

    /**
     * Checked at the top of every loop iteration, so setting it lets the current row finish and
     * stops before the next one; runScriptRows clears it again only after the loop exits without
     * returning early.
     */
    private boolean stopped;

    /**
     * Written by setEnabled and read by isEnabled; nothing else in this class reads it.
     */
    private boolean enabled;

    /**
     * Whole script scanned and all rows including sub-scripts.
     */
    private SizeTracker scriptResult;

    /** Whether the last executed row succeeded. */
    private boolean succeeded;

    /**
     * Method table, protocol specific.
     */
    protected Hashtable<String, Hashtable> methodTable;

    /**
     * Information.
     */
    private FormattedMessage info;

    /**
     * Refilled by context.scanBlock at the start of every runScriptRows call and read by
     * getRowById, which looks rows up by integer key.
     */
    private HashMap<Integer, ScriptSlot> rowMap;

    /**
     * Created in the constructor only when mode is 0; it supplies both the full set of method
     * tables and the per-model table that registerScript adds.
     */
    protected ScriptRegistry loader;

    /**
     * Starts as a bare ConfigNode so the runner has a client even on the early-return path; once a
     * connection exists it is replaced by one bound to the session's client store, and every
     * client exchange below passes it.
     */
    protected ConfigNode client;

    /** The result holder. */
    private UploadRequest resultHolder;

    /** The arguments. */
    private String[] arguments;

    /** The values. */
    private String[] values;

    /** The stack. */
    private Stack<ScriptSlot> objectStack;

    /** The int stack. */
    private Stack<Integer> intStack;

    /** The file handle. */
    private CryptoLinkIo gdfsHandle;

    /** The file store. */
    private ByteStore fileStore;

    /**
     * Gives the connection, the status manager and the activity state that runScriptRows checks
     * once a run has been marked finished.
     */
    protected AbstractDevice device;

    /** The data store. */
    private DataStore dataStore;

    /**
     * Created lazily by setParameter; getParameter and getParameterNames treat a null table as
     * empty.
     */
    protected Hashtable<String, Object> attributes;


    /**
     * Set by markFinished and read by isFinished; runScriptRows clears it after a normal loop
     * exit, so the next run does not start out finished.
     */
    private boolean interrupted;

    /**
     * Written by setSkipping and read by isSkipping; the row loop does not consult it.
     */
    private boolean resuming;

    /** Whether the state handed between this and another running script has been handed over. */
    private boolean done;

    /** Script state. */
    protected int state;

    /**
     * Set to 1 in the static initializer; each constructor takes the current value as its
     * instanceId and then increments it, so instances get ids 1, 2, 3 in construction order.
     */
    private static long instanceCounter;
    
    /**
     * Id for this instance, used in targeting log output.
     */
    private long instanceId = 0;

    /** Global control flag; the runner checks it against zero. */
    public static int mode;

    /**
     * Class constructor.
     * @param device
     * @param results upload request/configuration, and results area.
     * @param theContext script context.
     * @param id session id.
     */
    public ScriptRunner(AbstractDevice device, UploadRequest results, ScriptSync theContext, int id) {

        // Defaults are set before the connection check so that the early return still leaves an
        // object with state 1 and a usable client node.
        stopped = false;
        enabled = false;
        client = new ConfigNode();
        state = 1;
        logger.logError(stringTable[3], this);
        // The instance id is captured before the counter moves on, so it appears in the tags of
        // every log line this runner writes.
        instanceId = instanceCounter;
        instanceCounter++;
        this.device = device;
        DeviceConnection2 connected = this.device.getConnection();
        
        resultHolder = results;
        context = theContext;
        sessionId = id;

        // With mode 0 and no connection, the run is marked failed with -28, a note is added, and
        // the method table is left empty so any later findMethod call finds nothing.
        if (mode == 0) {
            if (connected == null) {
                results.setResult(-28);
                results.addOtherInformation(stringTable[1]);
                methodTable = new Hashtable<String, Hashtable>();
                return;
            }
        }

        if (mode == 0) {
            // The registry is chosen by the connection's protocol, and its tables form the initial
            // method table before the model-specific entry is added.
            loader = new ScriptRegistry(connected.getProtocol());
            methodTable = loader.getAllTables();
        }
        // The listener hands client events back to this runner, and the new node replaces the bare
        // one created above.
        DeviceContext theDeviceContext = this.device.getStatusManager().getSession();

        RunnerClientListener myListener = new RunnerClientListener(this, theDeviceContext);
        client = new ConfigNode(theDeviceContext.getClientStore(), myListener);

        dataStore = new DataStore();

        // rowIndex starts at -1 so the first nextRowIndex call yields 0; nextRow -100 is the
        // marker meaning no jump is pending.
        rowIndex = -1;
        nextRow = -100;
        interrupted = false;
        rowMap = new HashMap<Integer, ScriptSlot>();

        // Adds the table for this connection's display name and protocol under that name in
        // methodTable.
        registerScript(connected.getDisplayName(), connected.getProtocol());

        logger.logError(stringTable[2], this);
    }

    /**
     * Self.
     * @return script runner
     */
    private ScriptRunner self() {
        return this;
    }

    /**
     * Run a script under supplied args.
     * @param args arguments to use.
     * @return status.
     * @throws IdentifierRequest if unable to associate script identifier with client identifier.
     * @throws ClientException if unable to resolve related script
     */
    public int executeWithArgs(String[] args) throws IdentifierRequest, ClientException {
        logger.logError(stringTable[5], this);
        // Runs as a nested run: no synchronization, no size tracker and no SynchCache entry. The
        // arguments are passed only to checkConditions, and the returned status comes from the row
        // run alone.
        int status = runScriptRows(context.getScript(), false);
        if (this instanceof ConditionContext) {
            handleResults(((ConditionContext) this).checkConditions(args));
        }
        return status;
    }

    /**
     * Handle a set of responses.
     * @param responses
     *            The responses to handle.
     */
    private boolean handleResults(Response[] responses) {
        // Logs the entries of every response, with or without errors, and returns false if any
        // response had errors; for example, three responses with only the second failing give
        // false after all three are logged.
        boolean status;
        status = true;
        for (int i = 0; i < responses.length; i++) {
            Response response = responses[i];
            if (response.hasErrors()) {
                addEntries(response.getEntries());
                status = false;
            } else {
                addEntries(response.getEntries());
            }
        }
        return status;
    }

    /**
     * Run a normal script.
     * @return status.
     * @throws IdentifierRequest if unable to associate script identifier with client identifier.
     * @throws ClientException if unable to resolve related script
     */
    public int runScript() throws IdentifierRequest, ClientException {
        logger.logError(stringTable[4], this);
        // Top-level run; the finally block removes the script from SynchCache on every exit,
        // including early error returns and thrown exceptions.
        try {
            DataScript script = context.getScript();
            return runScriptRows(script, true);
        } finally {
            endScriptSession();
        }
    }

    /**
     * Only online-only contexts register the script with SynchCache; endScriptSession undoes this
     * under the same condition.
     */
    private void beginScriptSession() {
        if (context.isOnlineOnly()) {
            SynchCache.getInstance().addScript(context.getScript());
        }
    }

    private void endScriptSession() {
        if (context.isOnlineOnly()) {
            SynchCache.getInstance().removeScript(context.getScript());
        }
    }
    /**
     * Scan through script rows.
     * @param script script to scan.
     * @param bRunScript <code>true</code> for a top-level run, <code>false</code> for a nested run.
     * @return status.
     * @throws IdentifierRequest if unable to associate a script identifier with a client identifier.
     * @throws ClientException if there is a problem resolving a script based on the client identifiers provided.
     */
    private int runScriptRows(DataScript script, boolean bRunScript) throws IdentifierRequest, ClientException {
        DataScriptRow[] theScriptRow = null;

        String theScriptName = script.aScriptName;
        
        // The listener receives the total size once per top-level run and a progress value after
        // every row.
        ProgressListener progressListener = ServiceClientManager.getSession().forDevice(device).getProgressListener();

        if (bRunScript) {
            // A top-level run gets a fresh size tracker that synchronize fills. Each failure maps
            // to its own code before any row runs: SQL and interruption give -2, cache -3, script
            // -25.
            scriptResult = new SizeTracker();
            try {
                context.synchronize(this, scriptResult);
                beginScriptSession();
            } catch (SQLException se) {
                logger.logDebug(IdConstants.SCRIPT_SYNC_SQL_FAILED, stringTable[56], se, this);
                return -2;
            } catch (InterruptedException ie) {
                logger.logDebug(IdConstants.SCRIPT_SYNC_INTERRUPTED, stringTable[43], ie, this);
                return -2;
            } catch (CacheException e) {
                logger.logDebug(IdConstants.SCRIPT_SYNC_CACHE_FAILED, stringTable[55], e, this);
                return -3;
            } catch (ScriptException e) {
                logger.logDebug(IdConstants.SCRIPT_SYNC_SCRIPT_FAILED, stringTable[29], e, this);
                return -25;
            }
            logger.logDebug(stringTable[41] + scriptResult.getTotalSize() + stringTable[50] + script.aScriptName,
                    this);
            // The total size measured over the whole script, including sub-scripts, is the
            // baseline for the per-row progress updates below.
            progressListener.setTotalSize(scriptResult.getTotalSize());
        } else if (this instanceof ConditionContext) {
            // In a nested condition run the parent script's name is appended, so log lines show
            // which parent the sub-script belongs to.
            theScriptName = theScriptName
                    + stringTable[39]
                    + ((ConditionContext) this).getParentRunner().context.getScript().aScriptName;
        }

        String theScriptType = script.aIsTestScript ? stringTable[51] : stringTable[36];

        try {
            logger.logError(stringTable[52] + script.aScriptId + stringTable[37] + theScriptName + stringTable[48] + script.aVersionNumber + stringTable[30] + theScriptType + stringTable[46] + script.aClientDescription, this);

            // rowMap is filled from block 0 before any row executes, so getRowById works from the
            // first row on.
            context.scanBlock(this, rowMap, 0);
            theScriptRow = script.aScriptRows;
            // nextRowIndex gives rowIndex + 1 unless setNextRow left a jump pending, in which case
            // that index is used.
            rowIndex = nextRowIndex();
            // The loop ends when the index reaches the row count, which includes a jump set to an
            // index past the end.
            while (rowIndex < theScriptRow.length) {
                if (stopped) {
                    break;
                }
                ScriptMethod scriptMethod;
                scriptMethod = findMethod(theScriptRow[rowIndex].aScriptMethodName);
                logger.logError(stringTable[33] + theScriptRow[rowIndex].aRowNumber + stringTable[45] + theScriptName + stringTable[44] + theScriptRow[rowIndex].aScriptMethodName + stringTable[35] + (scriptMethod == null ? null : scriptMethod.getSimpleName()) + stringTable[40], this);
                try {
                    // A name with no matching method counts as a failed row, so the exit-on-error
                    // rules below also apply to unknown method names.
                    boolean rowResult = scriptMethod != null && scriptMethod.execute(this, theScriptRow[rowIndex], device.getConnection());
                    if (rowResult) {
                        succeeded = true;
                        // In a nested run, a successful DelayCommand row ends the sub-run at once
                        // with 0, skipping progress updates and the end-of-run status logic.
                        if (!bRunScript && scriptMethod instanceof DelayCommand) {
                            return 0;
                        }
                    } else if (theScriptRow[rowIndex].aExitOnError) {
                        // A failing row flagged exit-on-error is recorded as a failed row with its
                        // row number in a top-level run, or as a failed sub-row in a nested run;
                        // both return -6.
                        if (bRunScript) {
                            resultHolder.recordFailedRow(script, theScriptRow[rowIndex]);
                            resultHolder.setErrorOnRow(theScriptRow[rowIndex].aRowNumber);
                        } else {
                            resultHolder.recordFailedSubRow(script, theScriptRow[rowIndex]);
                        }
                        return -6;
                    } else {
                        // A failing row without exit-on-error is logged and the loop goes on, with
                        // succeeded left false for hasSucceeded to report.
                        logger.logVerbose(IdConstants.SCRIPT_ROW_FAILED_CONTINUE,
                                stringTable[49] + (scriptMethod == null ? theScriptRow[rowIndex].aScriptMethodName : scriptMethod.getName()) + stringTable[54] + theScriptRow[rowIndex].aRowNumber + stringTable[31] + stringTable[34], this);
                        succeeded = false;
                    }

                    // Calculate progression after each row
                    if (scriptResult != null && theScriptRow[rowIndex] != null) {
                        // prune takes the finished row's number and returns the value handed to
                        // the listener as current progress.
                        progressListener.updateProgress(scriptResult.prune(theScriptRow[rowIndex].aRowNumber, this));
                    } else {
                        logger.logDebug(stringTable[42], this);
                    }

                } catch (ErrorCodeException e) {
                    // An ErrorCodeException ends the run and returns its code; -10 is logged at
                    // error level without the exception, every other code at debug level with it.
                    if (e.getErrorCode() == -10) {
                        logger.logError(stringTable[47], this);
                    } else {
                        logger.logDebug(IdConstants.SCRIPT_METHOD_FAILED, stringTable[38] + e.getMessage(), e, this);
                    }
                    return e.getErrorCode();
                }
                rowIndex = nextRowIndex();
                // Nested runs also check isFinished after each row and set stopped, so the loop
                // breaks at the next iteration.
                if (!bRunScript) {
                    if (isFinished()) {
                        stopped = true;
                    }
                }
            }
        } catch (ClientException e) {
            // Client and identifier exceptions reach the caller unchanged; any other exception is
            // logged and becomes -9. The finally block writes the end line on every path.
            throw e;
        } catch (IdentifierRequest e) {
            throw e;
        } catch (Exception e) {
            logger.logDebug(
                    IdConstants.SCRIPT_RUN_FAILED,
                    stringTable[32],
                    e,
                    this);
            return -9;
        } finally {
            logger.logError(stringTable[53] + theScriptName + "", this);
        }

        // Every early return above skips these resets, so stopped and interrupted keep their
        // values after an early exit.
        stopped = false;
        int rv = 0;
        // If markFinished was called, the result is 1 when the device is active, -28 when it is
        // inactive and its kind is not 9, and 0 otherwise; a run that simply reaches its last row
        // returns 0.
        if (isFinished()) {
            if (device.isActive()) {
                rv = 1;
            } else if (device.getKind() != 9) {
                rv = -28;
            }
        }
        interrupted = false;
        return rv;
    }

    /**
     * Find sub script.
     * @param subRow row of script element for sub-script.
     * @param attempt number to allow when retrying
     * @return sub script.
     * @throws ScriptException if unable to find the script.
     * @throws SQLException a SQL error occurs.
     */
    public static ScriptDescriptor loadSubScript(DataScriptRowWithSubScript subRow,
            int attempt) throws SQLException, ScriptException {

        boolean dbScript = true;

        // The sub-row's id, version number and last-updated value go to the database together with
        // the attempt count; the second argument is fixed at -1, and the database flag is always
        // true.
        return ScriptDatabase.loadScript(subRow.aSubScriptId, -1, attempt, subRow.aSubScriptVersionNumber, subRow.aSubScriptLastUpdated, dbScript);
    }

    /**
     * Find the result of a sub-row by locating its unique identifier.
     * @param rowId
     * @return result of row.
     */
    public SizeTracker findResult(long rowId) {
        // Returns null until a top-level run has created scriptResult; after that it returns the
        // child tracker registered for that row id.
        if (scriptResult == null) {
            logger.logError(stringTable[58], this);
            return null;
        }
        return scriptResult.getChild(rowId);
    }

    /**
     * Manage iteration index.
     * @return next row index.
     */
    private synchronized int nextRowIndex() {
        // For example, with rowIndex 4 and no jump the result is 5; after setNextRow(2) the result
        // is 2 and the jump is cleared, so the next call gives 3. Being synchronized with
        // setNextRow, a jump is seen and consumed exactly once.
        int ret;
        if (nextRow == -100) {
            ret = rowIndex + 1;
        } else {
            ret = nextRow;
        }
        nextRow = -100;
        return ret;
    }

    /**
     * Set next row index.
     * @param row
     *        Number of row to set.
     */
    @Override
    public synchronized void setNextRow(int row) {
        // The value is a zero-based index into the script's row array, not a row number; a value
        // of at least the row count ends the loop, and -100 means no jump.
        nextRow = row;
    }

    /**
     * Get row index.
     * @return Row index.
     */
    @Override
    public synchronized int getRowIndex() {
        return rowIndex;
    }

    /**
     * Get session id.
     * @return session id.
     */
    @Override
    public int getSessionId() {
        return sessionId;
    }

    /**
     * id of the relevant script.
     * @see com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext#getScriptId()
     */
    @Override
    public long getScriptId() {
        // Read from the context's current script on each call, not cached.
        return context.getScript().aScriptId;
    }

    @Override
    public void setStopped(boolean b) {
        stopped = b;

    }

    @Override
    public void setEnabled(boolean b) {
        enabled = b;

    }

    /**
     * Check for external enablings.
     * @return <code>true</code> if enabled, <code>false</code> if not.
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets both flags, so the loop ends before the next row and runScriptRows then picks its
     * status from the device state.
     */
    public void markFinished() {
        interrupted = true;
        setStopped(true);
    }

    /**
     * Check to see if this script has been marked as finished.
     * @return <code>true</code> if it has finished, <code>false</code> if still running.
     */
    @Override
    public boolean isFinished() {
        return interrupted;
    }

    /**
     * Register script table based on protocol.
     * @param theModel
     *            The applicable model to use the script with.
     * @param protocol
     *            protocol to be used.
     */
    @Override
    public void registerScript(String theModel, String protocol) {

        // The result of matchesValue is discarded; the table from lookupTable is stored under the
        // model name and replaces any earlier entry for that name.
        loader.matchesValue(theModel, protocol);
        methodTable.put(theModel, loader.lookupTable(theModel, protocol));

    }

    /**
     * Return method implementing the supplied name.
     * @param methodName name of method.
     * @return method.
     */
    public ScriptMethod findMethod(String methodName) {
        Hashtable methodTableP;
        StringBuffer txt = new StringBuffer();
        // Searches the tables in Hashtable enumeration order and returns the first match, so when
        // two tables define the same name, which one wins is not fixed.
        for (Enumeration e = methodTable.keys(); e.hasMoreElements();) {
            methodTableP = methodTable.get(e.nextElement());
            for (Enumeration f = methodTableP.keys(); f.hasMoreElements();) {
                // The collected names feed only the not-found log, and only tables enumerated
                // before a match add to it.
                txt.append(f.nextElement());
                txt.append(stringTable[26]);
            }
            if (methodTableP.containsKey(methodName)) {
                return (ScriptMethod) methodTableP.get(methodName);
            }
        }

        logger.logVerbose(IdConstants.SCRIPT_METHOD_NOT_FOUND, stringTable[28] + methodName,
                this);
        logger.logError(stringTable[27] + txt, this);

        // runScriptRows treats this null as a failed row.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setArguments(String[] properties) {

        arguments = properties;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getArgument(int index) {
        // An index past the end gives null; a negative index throws
        // ArrayIndexOutOfBoundsException.
        if (index < arguments.length) {
            return arguments[index];
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void allocateValues(int number) {

        // Replaces any earlier array, discarding values set before.
        values = new String[number];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getValues() {
        return values;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConfigNode getClient() {
        return client;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValue(String string, int number) {
        // Out-of-range indexes are ignored; after allocateValues(3), setValue(s, 3) changes
        // nothing.
        if (number < values.length) {
            values[number] = string;
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean requestFromClient(String ns, String key, String mode,
            boolean retry, Object value, int encoding) {


        logger.logDebug(
                stringTable[20] + ns + stringTable[19], this);

        // The mode text is turned into a numeric code first; entries are logged either way, and
        // true is returned only when the response has no errors.
        Response result = ScopedResultFactory.fetchValueLazy(client, client, ns, key, toModeCode(mode), retry, value, encoding);
        boolean status;

        if (result.hasErrors()) {
            addEntries(result.getEntries());
            status = false;
        } else {
            addEntries(result.getEntries());
            status = true;
        }
        return status;

    }

    protected int toModeCode(String mode) {
        // Case-insensitive comparison against three table entries gives 3, 2 or 1; any other text
        // also maps to 1.
        if (mode.equalsIgnoreCase(stringTable[23])) {
            return 3;
        }
        if (mode.equalsIgnoreCase(stringTable[25])) {
            return 2;
        }
        if (mode.equalsIgnoreCase(stringTable[24])) {
            return 1;
        }
        return 1;
    }

    /**
     * Send a key with a resource option to the client.
     * @param key key to send.
     * @param operation resource option.
     * @return <code>true</code> if the client reported no errors.
     */
    public boolean sendWithCallback(String key, ResourceOption operation) {

        logger.logDebug(stringTable[57] + key + stringTable[19], this);

        // Entries are logged before the error check, so client messages appear even when the call
        // fails.
        Response result = ScopedResultFactory.fetchCheckedLazy(client, client, key, operation);
        addEntries(result.getEntries());
        if (result.hasErrors()) {
            return false;
        }
        return true;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addEntries(Callback[] entries) {
        // Type 1 is logged as info, type 2 as warning and any other type as other, all at verbose
        // level.
        for (int i = 0; i < entries.length; i++) {
            Callback entry = entries[i];
            switch (entry.getType()) {
                case 1: {
                    logger.logVerbose(IdConstants.CLIENT_MESSAGE_INFO, entry.getMessage(), this);
                    break;
                }
                case 2: {
                    logger.logVerbose(IdConstants.CLIENT_MESSAGE_WARNING,
                            entry.getMessage(), this);
                    break;
                }
                default: {
                    logger.logVerbose(IdConstants.CLIENT_MESSAGE_OTHER, entry.getMessage(), this);
                    break;
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean setVariable(String mode, Object data) {
        try {

            // Any exception thrown while fetching is logged and reported as false rather than
            // passed on.
            Response result = ScopedResultFactory.fetchObjectLazy(client, client, mode, data);
            if (result.hasErrors()) {
                addEntries(result.getEntries());
                return false;
            }
            addEntries(result.getEntries());
            return true;
        } catch (Exception ex) {
            logger.logDebug(stringTable[0] + ex.getMessage(),
                    this);

        }
        return false;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean sendBytes(String key, byte[] data, int encoding) {
        // Same pattern as setVariable without the catch: entries are always logged and the result
        // is true only when there are no errors.
        Response result = ScopedResultFactory.fetchBytesLazy(client, key, data, encoding);
        if (result.hasErrors()) {
            addEntries(result.getEntries());
            return false;
        } else {
            addEntries(result.getEntries());
            return true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean sendStrings(String ns, String[] altList) {

        Response result = ScopedResultFactory.fetchAltLazy(client, ns, altList);
        if (result.hasErrors()) {
            addEntries(result.getEntries());
            return false;
        } else {
            addEntries(result.getEntries());
            return true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean sendSignal(String key) {

        Response result = ScopedResultFactory.fetchLazy(client, key);
        if (result.hasErrors()) {
            addEntries(result.getEntries());
            return false;
        } else {
            addEntries(result.getEntries());
            return true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean sendMessage(String name) {

        Response result = ScopedResultFactory.fetchNamedLazy(client, name);
        if (result.hasErrors()) {
            addEntries(result.getEntries());
            return false;
        } else {
            addEntries(result.getEntries());
            return true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Response request(String ns, String[] altList) {

        // Unlike the send methods, the response is returned without logging its entries, so
        // handling them is up to the caller.
        Response result = ScopedResultFactory.fetchStringsLazy(client, ns, altList);

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeData(String key, byte[] data) {
        // The data store belongs to this runner; dataStoreOf gives classes in this package the
        // same instance.
        dataStore.put(key, data);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] loadData(String key) {
        return dataStore.get(key);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Enumeration<String> listDataKeys() {
        return dataStore.keys();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeData(String key) {
        dataStore.remove(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clearData() {
        dataStore.clear();
    }

    /**
     * Store a piece of device information in the result holder.
     * @param category The category.
     * @param param2 The 2nd param.
     * @param value The value.
     * @param thisSide Indicates which side the value belongs to.
     */
    @Override
    public void updateDeviceInfo(String category, int param2, String value, boolean thisSide) {
        // The side label and the message are built and logged before the null check, so a null
        // category still produces a log line.
        String side = stringTable[9];
        if (!thisSide) {
            side = stringTable[11];
        }

        String msg = stringTable[13] + category + param2 + " " + side + stringTable[14] + value;

        logger.logDebug(msg, this);

        if (category == null) {
            logger.logDebug(stringTable[18], this);
            return;
        }
        // Each recognised category goes to one result-holder setter and returns; the software
        // entries are indexed by param2 and by the opposite of thisSide.
        if (category.equals(stringTable[10])) {
            resultHolder.setIMEI(value);
            return;
        }
        if (category.equals(stringTable[17])) {
            resultHolder.setModel(value);
            return;
        }

        if (category.equals(stringTable[15])) {
            resultHolder.getSoftwareEntry(param2, !thisSide).setSwNumber(value);
            return;
        }
        if (category.equals(stringTable[8])) {
            resultHolder.getSoftwareEntry(param2, !thisSide).setSwVersion(value);
            return;
        }
        // The secondary entries always use index 1, whatever param2 is.
        if (category.equals(stringTable[16])) {
            resultHolder.getSecondarySoftwareEntry(1, !thisSide).setSwNumber(value);
            return;
        }
        if (category.equals(stringTable[7])) {
            resultHolder.getSecondarySoftwareEntry(1, !thisSide).setSwVersion(value);
            return;
        }
        if (category.equals(stringTable[12])) {
            resultHolder.addOtherInformation(value);
            return;
        }

        // Categories matching none of the entries above are logged as unhandled and otherwise
        // ignored.
        logger.logVerbose(IdConstants.UNHANDLED_DEVICE_INFO, stringTable[6], this);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reportError(String key) {
        // Delegates with no format arguments.
        reportFormattedError(key, (Object[]) null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reportFormattedError(String msg, Object[] args) {
        // The error goes to the device's session as a posted message, not to the result holder.
        FormattedMessage status = FormattedMessage.errorWithArgs(msg, args);
        ServiceClientManager.getSession().forDevice(device).postMessage(status);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AbstractDevice getDevice() {
        return device;
    }

    /**
     * Get the result holder.
     * @return result holder.
     */
    public UploadRequest getDeviceContext() {
        return resultHolder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pushInt(int param) {
        // Outside mode 0 the push is ignored; the stack is created on first use.
        if (mode == 0) {
            if (intStack == null) {
                intStack = new Stack<Integer>();
            }
            intStack.push(new Integer(param));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ScriptSlot getRowById(int num) {
        // Returns null for ids that the last scanBlock did not register.
        return rowMap.get(new Integer(num));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pushObject(ScriptSlot object) {
        if (mode == 0) {
            if (objectStack == null) {
                objectStack = new Stack<ScriptSlot>();
            }
            objectStack.push(object);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int popInt() {
        // Throws EmptyStackException when the stack is empty, and fails if nothing was ever pushed
        // because the stack is created only by pushInt.
        return intStack.pop().intValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ScriptSlot popObject() {
        // Same rule as popInt: the stack exists only after a pushObject in mode 0.
        return objectStack.pop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean openFile(String param) {
        // In mode 0, a null name or one shorter than 14 characters is rejected, and an IOException
        // while opening is logged and gives false.
        if (mode == 0) {
            if (param == null) {
                logger.logDebug(IdConstants.GDFS_INVALID_NAME,
                        stringTable[21], this);
                return false;
            }
        }
        int len = param.length();
        String nameParam = param;
        boolean okay;
        if (mode == 0) {
            if (len < 14) {
                logger.logDebug(IdConstants.GDFS_INVALID_NAME,
                        stringTable[21], this);
                return false;
            }
            try {
                // The link is opened on the device's current connection and replaces any handle
                // already held.
                gdfsHandle = new CryptoLinkIo(device.getConnection(), nameParam, this);
                okay = true;
            } catch (IOException e) {
                logger.logDebug(IdConstants.GDFS_OPEN_FAILED,
                        stringTable[22], e, this);
                return false;

            }
            return okay;
        }
        // Outside mode 0 no link is opened and the result is just whether the name length is odd;
        // a 7-character name gives true.
        okay = (len & 1) != 0;
        return okay;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean closeFile() {
        // Gives false when nothing is open; the handle is cleared whatever destroySession returns,
        // so the next openFile starts fresh.
        boolean okay = false;
        if (gdfsHandle == null) {
            return okay;
        }
        okay = gdfsHandle.destroySession();
        gdfsHandle = null;
        return okay;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CryptoLinkIo getCryptoLink() {
        return gdfsHandle;
    }

    /**
     * {@inheritDoc} No file hands a token handler to a script: the runner has none, so a write row writes to
     * the device.
     */
    @Override
    public TokenHandler getTokenHandler() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ByteStore getFileStore() {
        // The store is created lazily only in mode 0; otherwise this may return null.
        if (mode == 0) {
            if (fileStore == null) {
                fileStore = new ByteStore();
            }
        }
        return fileStore;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeFile(String name, byte[] data) {
        if (mode == 0) {
            if (fileStore == null) {
                fileStore = new ByteStore();
            }
        }
        // The store is created on first use in mode 0, so storing a file needs no prior
        // getFileStore call.
        fileStore.storeEntry(name, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Enumeration<String> listFiles() {
        // Requires the file store to exist, as it does once getFileStore or storeFile has run in
        // mode 0.
        return fileStore.keyNames();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setParameter(String name, Object value) {
        // Outside mode 0 the parameter is dropped and getParameter returns null for it.
        if (mode == 0) {
            if (attributes == null) {
                attributes = new Hashtable<String, Object>();
            }
            attributes.put(name, value);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getParameter(String name) {
        if (attributes == null) {
            return null;
        }
        return attributes.get(name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Enumeration<String> getParameterNames() {
        // Gives an empty enumeration when no parameter has been set.
        return attributes == null ? new Hashtable<String, Object>().keys() : attributes.keys();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataScript getParentScope() {
        // Only a condition context has a parent, whose current script is returned; top-level
        // runners give null.
        return this instanceof ConditionContext ? ((ConditionContext) this).getParentRunner().context.getScript() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void setDone(boolean done) {
        // Synchronized with isDone so the flag is seen correctly by the other running script.
        this.done = done;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized boolean isDone() {
        return done;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSkipping(boolean skipping) {
        // Stored for isSkipping only; the row loop does not read it.
        resuming = skipping;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSkipping() {
        return resuming;
    }


    /**
     * The comparison rules (the operators and value types a row names) are not in this repository: reported through
     * the error path, the comparison fails (see {@link MissingScriptMethod}).
     */
    @Override
    public boolean compare(String value, String rightSide, String operator, String valueType, String compareValue,
            int flags) {
        return MissingScriptMethod.fail(this, getClass().getName() + ".compare");
    }

    /**
     * The comparison rules are not in this repository: see {@link #compare}.
     */
    @Override
    public boolean compareFile(String value, String rightSide, String operator, String valueType, Resource file,
            int flags) {
        return MissingScriptMethod.fail(this, getClass().getName() + ".compareFile");
    }

    /**
     * Set a status message describing outcome of script.
     * @param sm
     */
    @Override
    public void setMessage(FormattedMessage sm) {
        info = sm;
    }


    /**
     * Get a status message describing outcome of script.
     * @return status message.
     */
    public FormattedMessage getMessage() {
        return info;
    }


    @Override
    public int getState() {
        return state;
    }


    @Override
    public TagSet getTags() {
        // Every log line is tagged with the current state and this instance's id, so output from
        // several runners can be told apart.
        return StateTag.of("" + state).merge(InstanceTag.of("" + instanceId));
    }

    /**
     * Get client context.
     * @return client context.
     */
    @Override
    public ConfigNode getClientContext() {
        return client;
    }

    /**
     * These package-level accessors let helper classes in this package reach private state without
     * more public methods.
     */
    static boolean hasSucceeded(ScriptRunner runner) {
        return runner.succeeded;
    }

    static DataStore dataStoreOf(ScriptRunner runner) {
        return runner.dataStore;
    }

    static ByteStore fileStoreOf(ScriptRunner runner) {
        return runner.fileStore;
    }

    static Logger2 getLogger() {
        return logger;
    }

    static ScriptRunner selfOf(ScriptRunner runner) {
        return runner.self();
    }

    /**
     * Encoded message strings, decoded when the class loads.
     */
    private static final String stringTable[] = new String[59];
    static {
        // The class is prepared in a fixed order: each entry is run through decode into
        // stringTable, then the logger is set and the instance counter starts at 1.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        for (int _stringnum = 0; _stringnum < encoded.length; _stringnum++) {
            stringTable[_stringnum] = decode(encoded[_stringnum]);
        }
        logger = Log.getDefaultLogger();
        instanceCounter = 1L;
    }

    /**
     * XORs every character with a repeating five-value key.
     * @param encoded encoded text.
     * @return decoded, interned text.
     */
    private static String decode(String encoded) {
        // The key position repeats every five characters, so characters 0 and 5 share a key;
        // applying the same XOR twice gives back the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded entries share one String instance.
        return new String(chars).intern();
    }
}
