package com.sonyericsson.cs.ma3.serviceclient.core.task;

import com.sonyericsson.cs.ma3.serviceclient.api.ClientCallback;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceList;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.RequestHandler;

import java.util.Hashtable;

/**
 * <code>TaskProvider</code> lets the application specify which tasks are performed.
 *
 */
public interface TaskProvider {

    /**
     * Return the tasks to run at startup.
     *
     */
    public RequestHandler[] getStartTasks();

    /**
     * Create and return the tasks to run on exit.
     *
     */
    public RequestHandler[] createTasks();

    /**
     * Return the stop tasks.
     *
     */
    public RequestHandler[] getStopTasks();

    /**
     * Stop the provider.
     */
    public void stop();

    /**
     * Load settings from the specified list.
     *
     */
    public Hashtable<String,ClientCallback> loadSettings(DeviceList deviceList);

    /**
     * Finishing hook.
     */
    public void onFinish();

    /**
     * Told when the server could not be reached.
     */
    public void onServerNotFound();

    /**
     * Told when the installer of a newer client is started (the client exits next).
     */
    public void onInstallerLaunch();
}
