package com.sonyericsson.cs.ma3.serviceclient.gui;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;
import com.sonyericsson.cs.ma3.serviceclient.api.ClientCallback;
import com.sonyericsson.cs.ma3.serviceclient.connection.DefaultConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceList;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.RequestHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.task.AbstractTask;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;

import java.util.Hashtable;

/**
 * The start of the stand-alone service client (a plain JVM, no OSGi): the task provider the core takes its tasks
 * from (nothing else implements AbstractTask), with the windows' controller as the session the core looks up.
 * {@link #main(String[])} runs the start tasks, opens the main window (nothing else calls showWindow), then waits
 * until the client exits.
 */
public class ClientStart extends AbstractTask {

    /**
     * The name the core looks its session up under (ServiceClientManager.getSession) is a hidden string, blank in
     * this build; the session is put under that blank.
     */
    private static final String SESSION_NAME = "";

    /**
     * @return the tasks AbstractTask.runTasks hands their listeners to: the ones {@link #createTasks()} makes
     */
    @Override
    public RequestHandler[] getStartTasks() {
        return createTasks();
    }

    @Override
    public RequestHandler[] getStopTasks() {
        return new RequestHandler[0];
    }

    /**
     * Nothing to stop besides the core's own tasks (no caller in the code).
     */
    @Override
    public void stop() {
    }

    /**
     * The server could not be reached: the status bar shows the client disconnected.
     */
    @Override
    public void onServerNotFound() {
        ClientWindow.getInstance().getFrame().setConnected(false);
    }

    /**
     * Nothing to do in the windows: the core ends the client next.
     */
    @Override
    public void onInstallerLaunch() {
    }

    /**
     * @return the core's named services: the windows' controller as the session (it opens the main window); for
     *         type 4, the head-less back-end, the connection package's session (no window; the windows' controller
     *         knows only types 1 to 3)
     */
    @Override
    public Hashtable<String, ClientCallback> loadSettings(DeviceList list) {
        Hashtable<String, ClientCallback> services = super.loadSettings(list);
        services.put(SESSION_NAME, ClientState2.status == 4 ? new DefaultConnectionManager(list) : new ClientController(list));
        return services;
    }

    /**
     * @param args the client's type (ClientState2's status, 1 to 4, which the start sets; nothing names where it is
     *        kept): 1, the desktop of request windows, when none is given
     */
    public static void main(String[] args) {
        // the client's log goes through the log4j extension (nothing else hands its factory to the core's Log)
        Log.setFactory(Log4jLogger.getFactory());
        ClientState2.status = args.length > 0 ? Integer.parseInt(args[0]) : 1;
        new ClientStart().execute();
        ServiceClientManager.getSession().showWindow();
        com.sonyericsson.cs.ma3.serviceclient.core.task.ClientController.getInstance().awaitTermination();
    }
}
