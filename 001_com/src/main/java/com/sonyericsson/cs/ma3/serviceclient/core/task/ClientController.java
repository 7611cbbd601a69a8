/*
 * Coordinates shutdown of the service client through a lazily created singleton. Every exit method
 * goes through exitProcess, which runs the exit tasks from the registered TaskProvider after
 * waiting on Flags and ThreadRegistry, optionally logs the session out, wakes threads blocked in
 * awaitTermination and calls System.exit. handleError logs an event, may report the error to the
 * session connection, logs the failure and then exits with code 0. The static lock is the monitor
 * shared by exitProcess and awaitTermination, and a listener must be set before exiting for exit
 * tasks to run.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.task;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.api.NullListener;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.BaseServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.ServiceErrorException;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.Flags;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.RequestHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.SessionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.ThreadRegistry;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

/**
 * <code>ClientController</code> handles the core flow of the <code>ServiceClient</code>.
 *
 */
public class ClientController {

    private static Logger2 log;

    /** The default timeout, 10 seconds */
    public static final long TIMEOUT_MS = 10L * 1000L;

    /** Controller mode values */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_RESTART = 1;

    public static final FormattedMessage descriptor;

    /**
     * Null until setListener is called; exitProcess then fails to get tasks, and that exception is
     * caught and logged like any task failure.
     */
    private TaskProvider listener = null;
    private static ClientController instance;
    /**
     * Monitor shared by exitProcess, which calls notifyAll on it, and awaitTermination, which
     * waits on it.
     */
    private static Object lock;
    /**
     * Slots by use: 0 to 3 are the event arguments in handleError, 4 prefixes the logged error
     * message and 5 is the exit-task failure message.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[6];
        int state = -1;
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        decoding:
        while (true) {
            // Each text goes through scrambleChars and then unscrambleToString; the state walk
            // fills slots 0 to 5 and stops after state 4.
            String string = unscrambleToString(scrambleChars(encoded));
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
                target = decoded;
                index = 3;
                encoded = "";
                state = 2;
                break;
            case 2:
                target[index] = string;
                target = decoded;
                index = 4;
                encoded = "";
                state = 3;
                break;
            case 3:
                target[index] = string;
                target = decoded;
                index = 5;
                encoded = "";
                state = 4;
                break;
            case 4:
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
        descriptor = FormattedMessage.withDetail(
                unscrambleToString(scrambleChars("")),
                unscrambleToString(scrambleChars("")));
        instance = null;
        // Created as the last step of class initialization, so the lock exists before any instance
        // method can use it.
        lock = new Object();
    }

    /**
     * Create new <code>ClientController</code>.
     */
    private ClientController() {
    }

    /**
     * Retrieves the <code>ClientController</code> instance.
     *
     */
    public static synchronized ClientController getInstance() {
        // An instance is created only while the mode is MODE_NORMAL; in any other mode the
        // existing instance is returned, or null if none was ever created.
        if(MODE_NORMAL == ClientState2.mode) {
            if(instance == null) {
                instance = new ClientController();
            }
        }
        return instance;
    }

    /**
     * Handle an error during execution.
     *
     * @param e the exception thrown
     */
    public void handleError(final BaseServiceException e) {
        // Logged first on every call, including the early return below.
        Log4jLogger.logEvent(
                strings[2],
                strings[3],
                strings[0],
                strings[1], false, 25000, true);
        // A cause of type ServiceErrorException returns at once: nothing is reported or logged and
        // the process keeps running.
        if (e.getCause() instanceof ServiceErrorException) {
            return;
        }
        if (e.hasError()) {
            // When the status is 4 the error is not reported and the stack trace is printed
            // instead; a missing session also skips the report.
            if (ClientState2.getStatus() != 4) {
                final ConnectionManager session = ServiceClientManager.getSession();
                if (null != session) {
                    session.getConnection().reportError(e.getError());
                }
            } else {
                e.printStackTrace();
            }
        }
        // The logged text uses the cause's message when there is a cause, otherwise the
        // exception's own message.
        if (e.getCause() != null) {
            log.logError(IdConstants.ERROR_WITH_CAUSE, strings[4] + e.getCause().getMessage(), e);
        } else {
            log.logError(IdConstants.ERROR_WITHOUT_CAUSE, strings[4] + e.getMessage(), e);
        }
        // The process exits with code 0 even on this error path.
        exit();
    }

    /**
     * Exit the program using <code>System.exit(0)</code>.
     */
    public void exit() {
        // Exit with code 0 and no logout.
        exitWithCode(0);
    }

    /**
     * Exit the program using <code>System.exit(0)</code>, logging out the session first if asked.
     */
    public void exitAndFlush(boolean flush) {
        // The only entry point that can request SessionManager.logout.
        exitProcess(0, flush);
    }

    /**
     * Exit the program using <code>System.exit(n)</code>.
     */
    public void exitWithCode(final int code) {
        // Exit with the given code and no logout.
        exitProcess(code, false);
    }

    /**
     * Run the listener's exit tasks, wake waiting threads and exit with the given code.
     */
    public void exitProcess(final int code, boolean flush) {
        try {
            // createTasks is called again on each exit, so with AbstractTask a fresh set of
            // handlers runs every time.
            runTasks(listener.createTasks(), new NullListener());
        } catch (Exception e) {
            log.logError(IdConstants.EXIT_TASKS_FAILED, strings[5], e);
        }
        if (flush) {
            // Logout happens after the exit tasks, so those tasks still run with the session in
            // place.
            SessionManager.logout();
        }
        // Waiters are woken just before System.exit, so they have little or no time to run before
        // the JVM halts.
        synchronized (lock) {
            lock.notifyAll();
        }
        System.exit(code);
        if (Log.debugMode) {
            ClientState2.mode++;
        }
    }

    /**
     * Run the given tasks, ignoring task failures.
     */
    private void runTasks(final RequestHandler[] taskList, final ProgressListener progressListener)
            throws Exception {
        // Mode is read once; outside MODE_NORMAL only the first task runs.
        int mode = ClientState2.mode;
        // Both waits complete before any exit task starts.
        Flags.await(TIMEOUT_MS);
        ThreadRegistry.awaitThreads(TIMEOUT_MS);
        for (final RequestHandler task : taskList) {
            try {
                // A BaseServiceException from one task is dropped so later tasks still run; any
                // other exception propagates to exitProcess and stops the rest.
                task.execute(progressListener);
            } catch (BaseServiceException e) {
            }
            if (MODE_NORMAL != mode) {
                break;
            }
        }
    }

    /**
     * Wait for the client to terminate.
     */
    public void awaitTermination() {
        synchronized (lock) {
            try {
                // There is no condition check, so this returns on any notifyAll from exitProcess;
                // an interrupt also ends the wait silently.
                lock.wait();
            } catch (InterruptedException e) {}
        }
    }

    /**
     * Add a <code>TaskProvider</code> listener to take the service client tasks from.
     *
     * @param taskProviderlistener the tasks listener to set
     */
    public void setListener(final TaskProvider taskProviderlistener) {
        this.listener = taskProviderlistener;
    }

    /**
     * Return the <code>TaskProvider</code> listener set to the core ServiceClient.
     *
     * @return the set listener
     */
    public TaskProvider getListener() {
        return this.listener;
    }

    private static char[] scrambleChars(final String s) {
        char[] chars = s.toCharArray();
        // Only a one-character array is changed; any other length, including empty, is returned as
        // given.
        if (chars.length != 1) {
            return chars;
        }
        chars[0] ^= 0x13;
        return chars;
    }

    /**
     * Works in place on the passed array, XORing each character with a key chosen by its position
     * modulo 5, and interns the result.
     */
    private static String unscrambleToString(final char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 112;
                break;
            case 1:
                key = 91;
                break;
            case 2:
                key = 52;
                break;
            case 3:
                key = 82;
                break;
            default:
                key = 19;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
