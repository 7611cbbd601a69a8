/*
 * Drives one device request through a chain of numbered states, each handled by a Task created
 * lazily and cached per state number. start() builds a fresh DeviceContext and loops, running the
 * handler for currentState and then moving to whatever state a handler chose through setNextState,
 * until no next state is set or stop() sets the stopped flag. executeState() maps each kind of
 * failure to a queue title or detail and a reported result, and most failure paths then route to
 * state 15 through finish(). cancel() and stop() can come from outside the loop: they flip flags
 * that the loop reads between or inside states, and close the shared session.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.exception.ClientException;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.api.QueueHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.IdentifierRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache2.DeviceContext;
import com.sonyericsson.cs.ma3.serviceclient.core.config.StatisticsUploader;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.RootDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.BaseServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.smartcard.ServiceCardSerial;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientController;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.Hashtable;

public class RequestProcessor {
    /**
     * Shared by all instances; assigned in the static initializer after MESSAGES is built.
     */
    private static Logger2 logger;

    /**
     * Set by stop() and read by tryBegin() after each state, so a stop takes effect only once the
     * running state returns.
     */
    private boolean stopped = false;

    /**
     * Set by cancel(); while true, executeState() calls fail() instead of execute() on every
     * remaining state's handler.
     */
    private boolean cancelled = false;

    /**
     * Maps Integer state numbers to Task instances, so a state visited twice reuses the same
     * handler object.
     */
    private Hashtable stateHandlers = new Hashtable();

    /**
     * The constructor sets this to 1, so every run begins with the state-1 handler.
     */
    private int initialState = -1;

    private int currentState = -1;

    /**
     * -1 means no next state; start() stops looping when it becomes currentState.
     */
    private int nextState = -1;

    private AbstractDevice device = null;

    /**
     * Replaced with a new DeviceContext on every start(), so stop() and cancel() act on the latest
     * run's session.
     */
    private DeviceContext session = null;

    private boolean processing = false;

    /**
     * Despite its name, this is the flag tryComplete() claims; start() resets it for each run.
     */
    private boolean started = false;

    /**
     * Message texts looked up by fixed index in logging and queue output, so the position of each
     * entry matters.
     */
    private static final String[] MESSAGES;

    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        MESSAGES = new String[encoded.length];
        // Each entry goes through decode() once at class load, keeping indexes aligned with the
        // encoded array.
        for (int index = 0; index < encoded.length; index++) {
            MESSAGES[index] = decode(encoded[index]);
        }
        logger = Log.getLogger();
    }

    /**
     * XOR-decodes a string with a repeating five-value key.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles with the character position: index 7 gives 7 % 5 = 2 and key 63,
            // index 10 gives key 23.
            switch (index % 5) {
            case 0:
                key = 23;
                break;
            case 1:
                key = 21;
                break;
            case 2:
                key = 63;
                break;
            case 3:
                key = 120;
                break;
            default:
                key = 83;
                break;
            }
            // XOR with the same key is its own inverse, so running decode twice on a value returns
            // the input.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Constructor.
     * 
     * @param device the device
     */
    public RequestProcessor(AbstractDevice device) {
        this.device = device;
        // State 1 maps to ScriptLoadTask in getStateHandler, so loading comes first.
        initialState = 1;
    }

    /**
     * This is a method for retrieving the AbstractDevice object that this thread is associated
     * with.
     * 
     * @return AbstractDevice
     */
    public AbstractDevice getDevice() {
        return device;
    }

    /**
     * Start execution: create the session and run the states until no next state is set or
     * the processor is stopped.
     */
    public void start(int ignored) {
        logger.logDebug(MESSAGES[1]);
        // Resetting here lets tryComplete() succeed once per run rather than once per object.
        started = false;
        session = new DeviceContext();
        // Root devices get no statistics upload at start; other devices enqueue the session's
        // upload request, which executeState() updates with each state number.
        if (!(device instanceof RootDevice)) {
            //update clientState object at start
            StatisticsUploader.getInstance().enqueue(session.getUploadRequest());
        }
        stopped = false;
        cancelled = false;
        // Flags are cleared before the loop, so a cancel() or stop() issued before this call has
        // no effect on the new run.
        currentState = initialState;

        processing = true;
        while (true) {
            if (currentState != -1) {
                executeState();
                // Checked after the state returns: if stop() ran during the state, the loop exits
                // without moving to nextState.
                if (!tryBegin()) {
                    break;
                }
                // For example, if state 1's handler calls setNextState(2), the next pass runs
                // StartupTask; if no handler call sets it, currentState becomes -1 and the loop
                // ends.
                currentState = nextState;
                // Cleared so a state that sets nothing ends the run instead of repeating the
                // previous transition.
                nextState = -1;
            } else {
                break;
            }
        }
        // isProcessing() reports false from here on, also when the loop ended early through
        // stop().
        processing = false;
        logger.logDebug(MESSAGES[2]);
    }

    private void executeState() {
        Task handler = null;
        // The queue may be absent for this device; every queue use below is guarded by a null
        // check.
        final QueueHandler queue = ServiceClientManager.getSession().getQueueFor(device);
        ProgressListener listener = null;

        if (null != queue) {
            listener = queue.getProgressListener();
        }

        handler = getStateHandler(currentState);

        logger.logDebug(MESSAGES[7] + currentState + "");
        // Records the state in the upload request before running, so it reflects the state even if
        // the handler throws.
        session.getUploadRequest().setState(currentState);
        try {
            if (null != queue) {
                queue.setStateId(currentState);
            }

            // A cancelled run still walks its states, but only each handler's fail() path runs.
            if (cancelled) {
                logger.logDebug(MESSAGES[14] + currentState);
                handler.fail();
                return;
            }

            logger.logDebug(MESSAGES[15] + currentState);
            handler.execute();

        } catch (ClientException ce) {
            // A ClientException reports a null result, so a queue receives only the warning title
            // and detail set just below.
            logger.logDebug(IdConstants.JI, MESSAGES[19], ce);

            if (null != queue) {
                queue.setTitle(FormattedMessage
                        .warningOnly(MESSAGES[22]));
                queue.setDetail(FormattedMessage
                        .warningWithArgs(
                                MESSAGES[22],
                                new Object[] {
                                        MESSAGES[11]
                                }));
                listener.complete();
            }
            reportResult(null);
            finish();
        } catch (ServiceCardSerial ssn) {
            logger.logVerbose(IdConstants.KI, MESSAGES[6], ssn);
            // ServiceCardSerial failures share their queue and finish handling with
            // handleSSOExceptionResult.
            handleSSOExceptionResult(queue, listener);
        } catch (IdentifierRequest identifier) {
            logger.logVerbose(IdConstants.LI, MESSAGES[18], identifier);
            if (null != queue) {
                queue.setTitle(FormattedMessage
                        .plainWithArgs(
                                MESSAGES[5],
                                (Object[]) null));
                queue.setDetail(FormattedMessage
                        .errorOnly(getSession().getErrorText(
                                identifier.getIdentifier())));
                listener.complete();
            }

            reportResult(FormattedMessage
                    .plainOnly(MESSAGES[32]));
            finish();
        } catch (ClientException3 callimm3) {
            logger.logDebug(IdConstants.MI, MESSAGES[20] + callimm3.getMessage(), callimm3);
            reportResult(FormattedMessage
                    .plainOnly(MESSAGES[29]));
            finish();
        } catch (SQLException sql) {
            logger.logDebug(IdConstants.NI, MESSAGES[30] + handler.getClass().getName(), sql);
            reportResult(FormattedMessage
                    .plainOnly(MESSAGES[28]));
            finish();
        } catch (ScriptException se) {
            logger.logDebug(IdConstants.OI, MESSAGES[12] + se.toString(), se);
            FormattedMessage fm = FormattedMessage
                    .plainOnly(MESSAGES[13]);
            reportResult(fm);
            finish();
        } catch (InterruptedException ie) {
            logger.logDebug(IdConstants.PI, MESSAGES[21], ie);
            reportResult(FormattedMessage
                    .plainOnly(MESSAGES[9]));
            finish();
        } catch (CacheException ce) {
            logger.logDebug(IdConstants.QI, MESSAGES[4], ce);
            FormattedMessage fm = FormattedMessage
                    .plainOnly(MESSAGES[24]);
            reportResult(fm);
            finish();
        } catch (MalformedURLException mue) {
            // MalformedURLException is an IOException, so this clause must stay before the
            // IOException clause to get its own message.
            logger.logDebug(IdConstants.RI, MESSAGES[27], mue);
            reportResult(FormattedMessage
                    .plainOnly(MESSAGES[29]));
            finish();
        } catch (IOException ioe) {
            logger.logDebug(IdConstants.SI, MESSAGES[25], ioe);
            reportResult(FormattedMessage
                    .plainOnly(MESSAGES[17]));
            finish();
        } catch (BaseServiceException bs) {
            logger.logError(MESSAGES[8] + bs.getMessage());
            // Unlike most cases, this path neither reports a result nor calls finish(); unless the
            // handler already set a next state, the loop ends after this state.
            if (null != queue) {
                queue.setDetail(FormattedMessage.errorOnly(MESSAGES[31]));
            }

            ClientController.getInstance().handleError(bs);
        } catch (Error e) {
            logger.logError(IdConstants.TI, MESSAGES[10], e);
            String errorMessage = MESSAGES[23];
            // An Error is wrapped into a BaseServiceException so ClientController receives one
            // error type; as above, no move to state 15 is made here.
            BaseServiceException bsl = new BaseServiceException(null, errorMessage, new Exception(errorMessage));
            ClientController.getInstance().handleError(bsl);
        } catch (Throwable t) {
            // Catches any remaining Throwable, including runtime exceptions such as a failure
            // inside a handler, and routes to state 15.
            logger.logDebug(IdConstants.UI, MESSAGES[16], t);
            reportResult(FormattedMessage
                    .plainOnly(MESSAGES[9]));
            finish();
        }
    }

    /**
     * The title and detail use the same message, as a warning and as an error; the run then goes
     * to state 15 with a null result.
     */
    private void handleSSOExceptionResult(final QueueHandler queue, final ProgressListener listener) {
        if (null != queue) {
            queue.setTitle(FormattedMessage
                    .warningOnly(MESSAGES[26]));

            queue.setDetail(FormattedMessage
                    .errorOnly(MESSAGES[26]));

            listener.complete();
        }
        reportResult(null);
        finish();
    }

    private void finish() {
        // When another device follows, its retry limit is lowered to 1 before this run winds down.
        boolean hasNextDevice = device.hasNextDevice();
        if (hasNextDevice) {
            device.getNextDevice().setMaxRetries(1);
        }

        // move on to the final state 15 unless it is the current one
        if (currentState != 15) {
            // A failure in state 15 itself leaves nextState as it was, so the final state cannot
            // loop back to itself through this path.
            setNextState(15);
        }
    }

    /**
     * This is called when the current request has finished.
     */
    public void stop() {
        logger.logDebug(MESSAGES[0] + device.getName() + "");

        // The loop sees this only after the current state returns, through tryBegin().
        stopped = true;
        
        // Marking the script runner finished before closing the session lets a running script
        // observe the end.
        ScriptRunner scriptRunner = session.getScriptRunner();
        if (scriptRunner != null) {
            scriptRunner.markFinished();
        }
        session.close();
    }

    /**
     * This is called when the current request has been cancelled.
     */
    public void cancel() {
        logger.logDebug(MESSAGES[3] + device.getName() + "");

        // Set before the null check, so a cancel arriving before start() still raises the flag,
        // though start() clears it again.
        cancelled = true;
        
        if (session == null) {
            // no session exists yet when cancelled before start
            return;
        }
        
        ScriptRunner scriptRunner = session.getScriptRunner();
        if (scriptRunner != null) {
            scriptRunner.markFinished();
        }
        session.close();
    }

    /**
     * attempt to begin processing, this can fail if other events cause a stop in between states.
     * 
     * @return true if we should continue
     */
    private boolean tryBegin() {
        // Only stop() makes this false; cancel() does not end the loop.
        return !stopped;
    }
    
    /**
     * Used to find the correct task depending on the given state. If no existing task is found,
     * a new task is instantiated.
     * 
     * @param state Current processing state.
     * @return Task used to process current state.
     */
    private Task getStateHandler(int state) {
        // Integer keys are needed because the Hashtable stores objects, not ints.
        Integer intKey = new Integer(state);
        if (!this.stateHandlers.containsKey(intKey)) {
            Task newHandler = null;
            // State 10 and any number outside 1 to 15 have no handler.
            switch (state) {
            case 1:
                newHandler = new ScriptLoadTask(this);
                break;
            case 2:
                newHandler = new StartupTask(this);
                break;
            case 3:
                newHandler = new DeviceCheckTask(this);
                break;
            case 4:
                newHandler = new DeviceSyncTask(this);
                break;
            case 5:
                newHandler = new InitState(this);
                break;
            case 6:
                newHandler = new SendResultTask(this);
                break;
            case 7:
                newHandler = new NullScriptTask(this);
                break;
            case 8:
                newHandler = new TimeoutState(this);
                break;
            case 9:
                newHandler = new RestartTask(this);
                break;
            case 11:
                newHandler = new AbortTask(this);
                break;
            case 12:
                newHandler = new DisconnectTask(this);
                break;
            case 13:
                newHandler = new FinishTask(this);
                break;
            case 14:
                newHandler = new CacheState(this);
                break;
            case 15:
                newHandler = new CompleteState(this);
                break;
            default:
                // An unknown state returns null without caching, so the lookup is repeated on each
                // visit.
                return null;
            }

            // Cached so later visits to the state reuse this handler and any state it holds.
            this.stateHandlers.put(intKey, newHandler);
            return newHandler;
        } else {
            return (Task)this.stateHandlers.get(intKey);
        }
    }

    /**
     * Sets the state to execute after the current one.
     * 
     * @param nextState New state for the session.
     */
    public void setNextState(int nextState) {
        // Handlers call this while running; start() applies the value only after the current state
        // returns.
        this.nextState = nextState;
    }

    public DeviceContext getSession() {
        return session;
    }

    /**
     * Get the current state.
     * 
     * @return The current state.
     */
    public int getCurrentState() {
        return currentState;
    }

    /**
     * @return True while {@link #start(int)} is running its states,
     *         False otherwise.
     */
    public boolean isProcessing() {
        return processing;
    }

    /**
     * Report the result of the current operation to the queue.
     * 
     * Nothing is reported when the client status is 2 or 3 and another device follows.
     */
    protected void reportResult(FormattedMessage fm) {
        QueueHandler queue = ServiceClientManager.getSession().getQueueFor(device);

        // With client status 2 or 3, only the last device in the chain reports, so intermediate
        // devices stay silent.
        if (ClientState2.getStatus() == 2 || ClientState2.getStatus() == 3) {
            if (device.hasNextDevice()) {
                return;
            }
        }

        if (null != queue) {
            // fm may be null, as in the ClientException and ServiceCardSerial paths.
            queue.report(fm);
        }
    }

    /**
     * attempt to complete processing, this can fail if it has already been completed.
     * 
     * @return true if we should continue
     */
    public boolean tryComplete() {
        // Returns true only on the first call after start(); later calls in the same run return
        // false.
        if (started) {
            return false;
        }
        started = true;
        return started;
    }
}
