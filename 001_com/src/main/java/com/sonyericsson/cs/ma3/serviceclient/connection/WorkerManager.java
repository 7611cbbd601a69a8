package com.sonyericsson.cs.ma3.serviceclient.connection;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.TransferProgressThread;

import java.util.HashMap;

/**
 * Keeps a worker thread per device id and a shared worker that is not bound to a device id. Per-device workers are
 * only used while DefaultConnectionManager.mode is 0.
 * 
 */
public class WorkerManager {

    /** Log texts */
    private static final String[] LOG_TEXTS = new String[] {
        "", "", ""
    };

    /** Shared worker that is not bound to a device id */
    private TransferProgressThread worker = null;

    /** Hashmap for workers by device id */
    private HashMap<String, TransferProgressThread> workers = new HashMap<String, TransferProgressThread>();

    // -------------------------------------------------- singleton --------------------------------------------------
    private static WorkerManager instance = null;

    /**
     * Singleton getter
     * 
     * @return single instance
     */
    public static synchronized WorkerManager getInstance() {
        if (DefaultConnectionManager.mode == 0) {
            if (instance == null) {
                instance = new WorkerManager();
            }
        }
        return instance;
    }

    private WorkerManager() {
        // Do Nothing
    }

    /**
     * Returns the shared worker while it is alive. Otherwise starts a new shared worker when no device id is given,
     * or returns the worker of the device.
     * 
     * @param deviceId device id, or null for the shared worker
     * @return the worker
     */
    public synchronized TransferProgressThread getWorker(String deviceId) {
        if (DefaultConnectionManager.mode == 0) {
            if (null != worker && worker.isAlive()) {
                return worker;
            }
        }
        if (null == deviceId) {
            worker = new TransferProgressThread(null);
            worker.start();
            log.logDebug(LOG_TEXTS[2]);
            return worker;
        }

        return startWorker(deviceId);
    }

    /**
     * Stops the worker of the device, or the shared worker when no device id is given.
     * 
     * @param deviceId device id, or null for the shared worker
     */
    public synchronized void stopWorker(String deviceId) {
        int mode = DefaultConnectionManager.mode;
        if (null != deviceId) {
            TransferProgressThread t = workers.remove(deviceId);
            if (null != t) {
                if (mode != 0 || t.isAlive()) {
                    t.interrupt();
                }
            }
            if (mode == 0) {
                return;
            }
        }
        if (null == worker) {
            return;
        }
        worker.interrupt();
        try {
            worker.join();
        } catch (InterruptedException oops) {
            log.logVerbose(IdConstants.WORKER_JOIN, LOG_TEXTS[0], oops);
        }
        worker = null;
        log.logDebug(LOG_TEXTS[1]);
    }

    /**
     * Returns the worker of the device, starting it if needed. Without a device id the shared worker is returned and
     * started if needed.
     * 
     * @param deviceId device id, or null for the shared worker
     * @return the worker
     */
    public synchronized TransferProgressThread startWorker(String deviceId) {
        TransferProgressThread ret = null;

        if (DefaultConnectionManager.mode == 0 && null != deviceId) {
            ret = workers.get(deviceId);
            if (DefaultConnectionManager.mode == 0 && null == ret) {
                ret = new TransferProgressThread(deviceId);
                ret.start();
                workers.put(deviceId, ret);
            }
        } else {
            if (null == worker) {
                worker = new TransferProgressThread(null);
                worker.start();
            }
            ret = worker;
        }

        return ret;
    }

    /** Class logger */
    private static Logger2 log = Log.getDefaultLogger();
}
