/*
 * Base implementation of TaskProvider that starts the service client: execute registers the
 * instance as the controller's listener, runs the subclass's start tasks, logs the log level and
 * flushes the log. runTasks picks a progress listener for each task from its concrete type, and
 * any BaseServiceException is handed to the controller, which logs it and exits. createTasks
 * builds the five handlers the controller runs on exit, and loadSettings returns an empty callback
 * table and may be called only once per instance. Subclasses supply getStartTasks and the
 * remaining interface methods.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.task;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;
import com.sonyericsson.cs.ma3.serviceclient.api.ClientCallback;
import com.sonyericsson.cs.ma3.serviceclient.api.NullListener;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceList;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.BaseServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.FirmwareUpdater;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.ProductInfoFetcher;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.RequestHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.ServiceHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.SyncClient;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.ThreadRegistry;

import java.util.Hashtable;

/**
 * <code>AbstractTask</code> runs the start tasks and provides the default exit tasks.
 */
public abstract class AbstractTask
        implements TaskProvider {

    /**
     * Protected so subclasses log through the same default logger.
     */
    protected static Logger2 log;

    /** Set to true when the class is initialized */
    public static boolean ready;

    /** Set once the settings have been loaded */
    private boolean started;

    /**
     * Slots by use: 0 prefixes the per-task debug line, 1 is the message of the
     * repeated-loadSettings exception, 2 prefixes the logged log level.
     */
    private static final String[] strings;

    static {
        // Same state walk as the other tables: state -1 fills slot 0, state 0 fills slot 1, and
        // state 1 fills slot 2 and leaves the loop.
        String[] decoded = new String[3];
        int state = -1;
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        decoding:
        while (true) {
            char[] charArray = encoded.toCharArray();
            int j = 0;
            while (j < charArray.length) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 17;
                    break;
                }
                charArray[j] = (char) (charArray[j] ^ key);
                j++;
            }
            String string = new String(charArray).intern();
            switch (state) {
            case 0:
                target[index] = string;
                target = decoded;
                index = 2;
                encoded = "";
                state = 1;
                break;
            case 1:
                target[index] = string;
                break decoding;
            default:
                target[index] = string;
                target = decoded;
                index = 1;
                encoded = "";
                state = 0;
                break;
            }
        }
        strings = decoded;
        log = Log.getDefaultLogger();
        ready = true;
    }

    /**
     * Register with the controller and run the start tasks.
     */
    public void execute() {
        // Registering first lets a later exit through the controller call createTasks on this
        // instance.
        ClientController.getInstance().setListener(this);
        // Called for its effect before any task runs; the result is not used.
        ServiceClientManager.getInstance();
        try {
            // NullListener is the fallback for tasks whose type runTasks does not map to a session
            // listener.
            runTasks(getStartTasks(), new NullListener());
            log.logError(strings[2] + Log4jLogger.getLevel());
            Log4jLogger.flush();
        } catch (BaseServiceException e) {
            // handleError logs the failure and ends by exiting the process, so execute does not
            // return normally after a start task fails in that path.
            ClientController.getInstance().handleError(e);
        }
    }

    /**
     * Run the given tasks, choosing the progress listener by task type.
     */
    protected void runTasks(final RequestHandler[] taskList, final ProgressListener progressListener)
            throws BaseServiceException {
        // The mode is read once, so if it is not MODE_NORMAL at entry only the first task runs,
        // and a change made while tasks run has no effect on this loop.
        int mode = ClientState2.mode;
        for (final RequestHandler task : taskList) {
            log.logDebug(strings[0] + task.getClass() + "");
            ProgressListener listener = progressListener;
            // SyncClient reports to the session notifier; ThreadRegistry, FirmwareUpdater and
            // ServiceHandler report to the session connection's progress listener; any other type,
            // such as ProductInfoFetcher, gets the listener passed in.
            if (task instanceof SyncClient) {
                listener = ServiceClientManager.getSession().getNotifier();
            } else if (task instanceof ThreadRegistry) {
                ServiceClientManager.getInstance();
                listener = ServiceClientManager.getSession().getConnection().getProgressListener();
            } else if (task instanceof FirmwareUpdater) {
                ServiceClientManager.getInstance();
                listener = ServiceClientManager.getSession().getConnection().getProgressListener();
            } else if (task instanceof ServiceHandler) {
                listener = ServiceClientManager.getSession().getConnection().getProgressListener();
            }
            // A BaseServiceException from a task is not caught here, so it stops the remaining
            // tasks and reaches the caller.
            task.execute(listener);
            if (ClientController.MODE_NORMAL != mode) {
                break;
            }
        }
    }

    /**
     * Create the request handling tasks to run.
     */
    @Override
    public RequestHandler[] createTasks() {
        int mode = ClientState2.mode;
        // A new set of handlers is built on every call, in this fixed order, which is the order
        // ClientController runs them on exit.
        final RequestHandler[] list = new RequestHandler[] {new SyncClient(), new ProductInfoFetcher(), new FirmwareUpdater(),
            new ThreadRegistry(), new ServiceHandler()
        };
        // Outside MODE_NORMAL each call toggles the global debug flag rather than setting it.
        if (ClientController.MODE_NORMAL != mode) {
            Log.debugMode = !Log.debugMode;
        }
        return list;
    }

    /**
     * Return an empty callback table; may only be called once.
     */
    @Override
    public Hashtable<String, ClientCallback> loadSettings(DeviceList list) {
        // The check comes before the table is built, so a repeated call throws without creating
        // anything.
        if(started) {
            throw new RuntimeException(strings[1]);
        }
        Hashtable<String, ClientCallback> callbackListeners = new Hashtable<String, ClientCallback>();
        started = true;
        return callbackListeners;
    }

    /**
     * Finishing hook; does nothing by default.
     */
    @Override
    public void onFinish() {}
}
