package com.sonyericsson.cs.ma3.serviceclient.backend.session.cache;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.EventSource;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.api.QueueHandler;
import com.sonyericsson.cs.ma3.serviceclient.connection.CodedException;
import com.sonyericsson.cs.ma3.serviceclient.connection.WorkerManager;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.Node;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptListData;

import java.awt.Image;
import java.util.ArrayList;

/**
 * Receives script lists and then waits until a script is selected, or the worker is released or finished.
 * 
 */
public class ScriptWorker implements EventSource, QueueHandler {

    /** Class logger */
    private static Logger2 log = Log.getDefaultLogger();

    private static final long serialVersionUID = 1L;

    /** Log texts */
    private static final String[] LOG_TEXTS = new String[] {
        "", "", "", "", "", "", "", "", "", "", ""
    };

    /** Current state */
    private int state;

    /** Flag for paused worker. */
    private boolean paused;

    /** Flag for finished worker. */
    private boolean finished;

    /** Represents a selected script */
    private DataScriptListInfo scriptInfo;

    /** Flag is true while waiting for a script to be selected. */
    private boolean waiting;

    /** Flag is true when the waiting worker has been released */
    private boolean notified;

    /** Request this worker belongs to */
    private CoreRequest core;
    
    /** Status of whether the service should be enabled */
    private boolean serviceEnabled;

    /** List of received scripts */
    private ScriptListData[] scripts = null;

    /**
     * Create a new ScriptWorker
     * 
     */
    public ScriptWorker(CoreRequest corereq) {
        core = corereq;
        state = -1;
        paused = false;
        finished = false;
        serviceEnabled = false;
    }

    /**
     * Waits for the state transfer. A timeout of zero waits until notified; a negative timeout returns at once.
     * 
     * @param wantedState Target state to wait for
     * @param timeout Timeout in milliseconds to wait for the target state
     * @return True if target state has been reached. False otherwise.
     */
    public synchronized boolean waitForState(int wantedState, long timeout) throws InterruptedException {
        long elapsed = 0;
        long start = System.currentTimeMillis();
        long remaining = timeout;

        while (state != wantedState && elapsed <= timeout && !finished) {
            if (remaining == 0 && timeout != 0) {
                log.logDebug(LOG_TEXTS[0]);
                break;
            }
            wait(remaining);
            elapsed = System.currentTimeMillis() - start;
            remaining = timeout - elapsed;
        }

        return state == wantedState;
    }

    /**
     * Set the scripts temporarily for the other thread.
     * 
     * @param s scripts that should be set
     */
    private void setScripts(ScriptListData[] s) {
        scripts = s;
    }

    /**
     * Releases the worker if it is waiting for a script to be selected.
     * 
     */
    public synchronized void release() {
        if (waiting) {
            notified = true;
            setScripts(null);
            notifyAll();
        }
    }

    /**
     * Return the latest scripts, waiting until they are received or the worker is finished.
     * 
     */
    public synchronized ScriptListData[] getScripts() {
        while (null == scripts && !finished) {
            try {
            	log.logDebug(LOG_TEXTS[9]);
                wait();
            } catch (InterruptedException e) {
                log.logVerbose(IdConstants.SCRIPT_LIST_WAIT, LOG_TEXTS[8], e);
            }
        }
        log.logVerbose(LOG_TEXTS[10]);
        return scripts;
    }

    /**
     * Select a script from the received scripts.
     * 
     * @param	scriptId	The id of the script
     * @param	enabled	Whether the service should be enabled or not  
     * @throws	CodedException	if no script has the id, or the script may not be selected while enabled
     */
    public synchronized void selectScript(String scriptId, boolean enabled) throws CodedException {
        serviceEnabled = enabled;
        if (scripts != null) {
            for (int i = 0; i < scripts.length; i++) {
                if (new Long(scripts[i].getScriptListInfo().aScriptId).toString().equals(scriptId)) {
                    scriptInfo = scripts[i].getScriptListInfo();
                    break;
                }
            }
        }

        if (scriptInfo == null) {
            log.logDebug(LOG_TEXTS[6]);
            throw new CodedException(400, LOG_TEXTS[5]);
        } else {
            // While enabled, only a script of the expected service may be selected.
            if ((serviceEnabled) && (!scriptInfo.aServiceName.equals(LOG_TEXTS[7]))) {
                scriptInfo = null;
                throw new CodedException(101, LOG_TEXTS[4]);
            }
            waiting = false;
        }
        notifyAll();
    }

    /**
     * Returns the request this worker belongs to.
     * 
     * @return the request
     */
    public CoreRequest getCore() {
        return core;
    }

    /**
     * Returns the identifiers of the first script.
     * 
     * @return the identifiers, or null if there are no scripts
     */
    public DataIdentifier[] getFirstIdentifier() {
        if (null != scripts) {
            return ((scripts.length > 0) ? (scripts[0].getIdentifiers()) : null);
        } else {
            return null;
        }
    }

    /**
     * Receive the scripts and wait for a selection.
     */
    @Override
    public synchronized Node receiveResponses(ArrayList responses, boolean bSetChanged) {
        ScriptListData[] tmp_scripts;

        if ((responses != null) && (responses.size() == 1)) {
            Object resp = responses.get(0);
            if (resp instanceof ScriptListData) {
                ScriptListData scr_data = (ScriptListData) resp;
                tmp_scripts = new ScriptListData[] {
                    scr_data
                };
            } else {
                log.logDebug(IdConstants.SCRIPT_RESPONSE_TYPE, LOG_TEXTS[3]);
                tmp_scripts = new ScriptListData[0];
            }
        } else {
            log.logVerbose(IdConstants.SCRIPT_RESPONSE_COUNT, LOG_TEXTS[2]);
            tmp_scripts = new ScriptListData[0];
        }
        
        setScripts(tmp_scripts);
        notifyAll();

        scriptInfo = null;

        waiting = true;
        notified = false;

        while (waiting && !(notified || finished)) {
            try {
                wait();
            } catch (Exception e) {
                log.logVerbose(IdConstants.SCRIPT_SELECTION_WAIT, LOG_TEXTS[1], e);
            }
        }
        Node req = buildResult();
        waiting = false;
        return req;
    }

    @Override
	public void showNotice(FormattedMessage text) {
        // Do Nothing
    }

    public void refresh() {
        // Do Nothing
    }

    @Override
    public ProgressListener getWorkerListener() {
        return WorkerManager.getInstance().startWorker(getCore().getIdentifier());
    }

    @Override
    public void forwardMessage(FormattedMessage text) {
        WorkerManager.getInstance().startWorker(getCore().getIdentifier()).showStatusMessage(text);
    }

    public void setText(String text) {
        // Do Nothing
    }

    public void setIcon(Image icon) {
        // Do Nothing        

    }

    /**
     * Sets the state; states 16 and 17 are ignored.
     */
    @Override
    public synchronized void setState(int newstate) {
        switch (newstate) {
        case 16:
        case 17:
            return;

        default:
            state = newstate;
            notifyAll();
        }
    }

    public void setName(FormattedMessage name) {
        // Do Nothing
    }

    public synchronized int getState() {
        return state;
    }

    public String lookup(String s) {
        return null;
    }

    public void update(String key, String value) {
        // Do Nothing
    }

    public void close() {
        // Do Nothing
    }

    @Override
    public void forwardFailure(FormattedMessage name) {

        WorkerManager.getInstance().startWorker(getCore().getIdentifier()).onFailure(name);
    }

    /**
     * Get the script type
     * 
     * @return 2 for index 0, 1 for indexes 1 and 2, otherwise 3
     */
    public int getScriptType() {

        int ret_type = 3;
        if (null != scripts) {
            if (1 == scripts.length) {
                switch (scripts[0].getIndex()) {

                    case 0:
                        ret_type = 2;
                        break;

                    case 1:
                    case 2:
                        ret_type = 1;
                        break;

                    default:
                        ret_type = 3;

                }
            }
        }
        return ret_type;
    }

    /**
     * Checks if this worker is paused
     * 
     * @return True/False
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * Set if this worker is paused
     * 
     * @param paused True/False
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Do nothing
     */
    @Override
    public void setOnlySyncable(boolean isOnlySyncable) {
        // functionality not used                
    }

    /**
     * Do nothing
     */
    @Override
    public void setActive(boolean connected) {
        // functionality not used        
    }

    /**
     * Set state to finished
     */
    @Override
    public synchronized void finish() {
        finished = true;
        notifyAll();
    }

    /**
     * Forwards the message like forwardMessage.
     */
    @Override
    public void forwardEvent(FormattedMessage message) {
        forwardMessage(message);
    }

    /**
     * Builds the result Node.
     * 
     * @return Status Node with result
     */
    private Node buildResult() {
        if (scriptInfo != null) {
            return new Node(new ScriptDescriptor(scriptInfo), 1);
        } else {
            return new Node(2);
        }
    }
}
