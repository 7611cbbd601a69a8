/*
 * Checks and updates a phone within one request: the phone id is looked up from the settings cache
 * by the unique key when the task is built. run() registers that id in the unique-key registry,
 * and only on success looks up the phone's endpoint and script worker and acts on the update mode.
 * A full update selects a script, then blocks on the worker thread that WorkerManager hands out
 * while listening to it, so onProgress can forward progress to the sender until the worker is
 * cancelled or finished. Past the null-session check, run() always ends by unregistering the id
 * and releasing the session entry.
 */
package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.common.PhoneIdentifier;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.connection.ClientRegistry;
import com.sonyericsson.cs.ma3.serviceclient.connection.CodedException;
import com.sonyericsson.cs.ma3.serviceclient.connection.ServiceRegistry;
import com.sonyericsson.cs.ma3.serviceclient.connection.SettingsCache;
import com.sonyericsson.cs.ma3.serviceclient.connection.UniqueKeyRegistry;
import com.sonyericsson.cs.ma3.serviceclient.connection.WorkerManager;
import com.sonyericsson.cs.ma3.serviceclient.backend.session.cache.ScriptWorker;
import com.sonyericsson.cs.ma3.serviceclient.backend.session.cache.SessionEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.Endpoint;

/**
 * Register or update a service phone. Verifies whether a registered phone needs updating.
 */
public class PhoneRegistrationTask extends ProgressListener {

    /**
     * Texts by index: 8 prefixes the task name, 10 is the start log, 11 to 15 go with the failure
     * results, 16 prefixes the update-mode status, and 0 to 7 and 9 serve the update path and its
     * logs.
     */
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("") };

    /**
     * forceUpdate makes updatePhone send a status only, without touching the phone; retryOnFailure
     * is handed to selectScript.
     */
    private boolean forceUpdate, retryOnFailure;

    /**
     * phoneId is the settings-cache value for the unique key, not the key itself, and is the key
     * for UniqueKeyRegistry, ServiceRegistry and findScriptWorker.
     */
    private String userId, phoneId;

    /**
     * Chooses the branch in handlePhoneInfo: 1 updates only if needed, 2 always updates, 3 reports
     * status 401, and 0, 4 or any other value report status 101.
     */
    private int updateMode;

    /**
     * The worker from the latest loop pass; the CodedException handler checks it for null because
     * the exception can come before the first worker is fetched.
     */
    private TransferProgressThread worker;

    private String phoneName;

    private static Logger2 log = Log.getDefaultLogger();

    /**
     * Creates a PhoneRegistrationTask object.
     *
     * @param omsiForum Omsi implementation
     * @param userId Unique user key
     * @param uniqueKey Unique phone identifier
     * @param omsiPhoneIdentifier Service phone identifier
     * @param isForceUpdate is forced update
     * @param ipAddress
     * @param updateMode the update mode.
     * @param retryOnFailure if retry on failure
     * @param phoneName
     * @param scriptName
     */
    public PhoneRegistrationTask(OmsiSender omsiForum,
            String userId,
            String uniqueKey,
            PhoneIdentifier omsiPhoneIdentifier,
            boolean isForceUpdate,
            String ipAddress,
            int updateMode, boolean retryOnFailure, String phoneName, String scriptName) {
        super(omsiForum);
        setName(TEXTS[8] + getTaskId());
        this.userId = userId;
        this.phoneId = SettingsCache.get(uniqueKey);
        this.forceUpdate = isForceUpdate;
        this.updateMode = updateMode;
        this.retryOnFailure = retryOnFailure;
        this.phoneName = phoneName;
    }

    // Decodes a string stored XOR-masked with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 21;
                break;
            case 1:
                mask = 42;
                break;
            case 2:
                mask = 15;
                break;
            case 3:
                mask = 15;
                break;
            default:
                mask = 73;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        log.logDebug(TEXTS[10] + this.userId);

        SessionEntry sessionEntry = getSessionEntry();
        if (null == sessionEntry) {
            sendResult(this.userId, 101, TEXTS[12]);
            return;
        }

        // isPhoneRegistered also acquires the session entry, which unregisterPhone releases at the
        // end of run().
        if (isPhoneRegistered(sessionEntry)) {

            ScriptWorker sw = findPhoneInfo(sessionEntry);
            if (sw == null) {
                sendResult(this.userId, 201, TEXTS[11]);
            } else if (sw.getState() != 9) {
                sendResult(this.userId, 300, TEXTS[14]);
            } else {
                handlePhoneInfo(sessionEntry, sw);
            }
        } else {
            sendResult(this.userId, 200, TEXTS[13]);
        }
        // Runs after all three branches, so the id is unregistered and the entry released whether
        // registration succeeded or not.
        unregisterPhone(sessionEntry);
    }

    private void unregisterPhone(SessionEntry sessionEntry) {
        UniqueKeyRegistry.getInstance().unregister(this.phoneId);
        sessionEntry.release();
    }

    private boolean isPhoneRegistered(SessionEntry sessionEntry) {
        sessionEntry.acquire();
        return UniqueKeyRegistry.getInstance().register(this.phoneId);
    }

    private ScriptWorker findPhoneInfo(SessionEntry sessionEntry) {
        ScriptWorker sw = null;
        // With no endpoint this method sends a 201 result itself and returns null, which run()
        // then handles like a missing worker.
        Endpoint endpoint = ServiceRegistry.getInstance().find(this.phoneId);
        if (null != endpoint) {
            sw = ClientRegistry.getInstance().find(endpoint.getDevice());
        } else {
            sendResult(this.userId, 201, TEXTS[15]);
        }
        return sw;
    }

    private void handlePhoneInfo(SessionEntry sessionEntry, ScriptWorker sw) {
        // Act according to the requested update mode
        String message = TEXTS[16] + new Integer(this.updateMode).toString();
        switch (this.updateMode) {
        case 0:
                sendStatus(this.userId, 101, message);
            break;
        case 1:
            updatePhoneIfNeeded(sessionEntry, sw);
            break;
        case 2:
            updatePhone(sessionEntry, sw);
            break;
        case 3:
                sendStatus(this.userId, 401, message);
            break;
        case 4:
        default:
                sendStatus(this.userId, 101, message);
            break;
        }
    }

    private void updatePhone(SessionEntry sessionEntry, ScriptWorker sw) {
        try {
            // A forced update only tells the front end (status 100) and skips script selection and
            // the worker loop.
            if (this.forceUpdate) {
                // Inform FE
                sendStatus(this.userId, 100, TEXTS[4]);
            } else {
                // Select the desired script on the phone
                log.logDebug(TEXTS[5] + this.userId);

                sw.selectScript(this.phoneName, this.retryOnFailure);

                boolean finished = false;
                // Each pass fetches the current worker for the core, listens while joining it,
                // then detaches and stops it; a worker that ends neither cancelled nor finished
                // makes the loop fetch a new one.
                while (!finished) {
                    this.worker = WorkerManager.getInstance().getWorker(sw.getCore().getIdentifier());
                    this.worker.addListener(this);
                    this.worker.join();
                    this.worker.removeListener(this);
                    WorkerManager.getInstance().stopWorker(sw.getCore().getIdentifier());

                    finished = this.worker.isCancelled() || this.worker.isFinished();
                }
                // Cancellation sends progress 100 and the update result; a finished run falls
                // through to log an incomplete update and send the worker's own message with code
                // 100.
                if (finished && this.worker.isCancelled()) {
                    waitForResult(TEXTS[3], 100);

                    omsiSender.updatePhoneResult(this.userId);
                    log.logDebug(TEXTS[0] + this.userId);
                    return;
                }

                log.logEvent(IdConstants.PHONE_UPDATE_INCOMPLETE, TEXTS[1]);
                sendResult(this.userId, 100, this.worker.getMessage());
            }
        } catch (CodedException e) {
            log.logException(IdConstants.SCRIPT_UPDATE_ERROR, TEXTS[6] + e.getCode(), e);
            if (null != this.worker) {
                this.worker.progressFinished();
            }
            sendResult(this.userId, e.getCode(), e.getMessage());
        } catch (InterruptedException ex) {
            log.logException(IdConstants.SCRIPT_UPDATE_INTERRUPTED, TEXTS[7] + this.userId, ex);
            sendResult(this.userId, 100, TEXTS[2]);
        }
    }

    private void updatePhoneIfNeeded(SessionEntry sessionEntry, ScriptWorker sw) {
        // Script type 2 needs no update and gets the update result at once; any other type runs
        // the full update.
        if (sw.getScriptType() != 2) {
            updatePhone(sessionEntry, sw);
            return;
        }
        omsiSender.updatePhoneResult(this.userId);
    }

    @Override
    public void onProgress(String phoneId, int event) {
        // Event 100 is sent as 99 and every other event as is, so 40 becomes progress 40/40 and
        // 100 becomes 99/99; the phone id is passed as the message.
        if (event == 100) {
            // Completion is reported as 99
            waitForResult(phoneId, 99);

        } else  {
            waitForResult(phoneId, event);
        }

    }

    private void waitForResult(String message, int progress) {
        // Progress goes out only when a script worker exists for this phone id; the sending thread
        // is joined for at most 500 ms, and an interrupt is only logged.
        ScriptWorker scriptWorker = findScriptWorker(this.phoneId);
        if (null != scriptWorker) {
            try {
                sendProgress(this.userId,
                        0,
                        message,
                        progress, progress).join(500);
            } catch (InterruptedException ex) {
                log.logEvent(IdConstants.PROGRESS_WAIT_INTERRUPTED, TEXTS[9]);
            }
        }
    }
}
