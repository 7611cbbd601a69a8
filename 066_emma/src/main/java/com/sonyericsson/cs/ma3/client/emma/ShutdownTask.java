package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.ma3.serviceclient.core.ServiceManager;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;

/**
 * Shuts the client down. Made by the application's stop, it closes the workbench on the display thread (unless
 * the display is gone already); made by the workbench advisor before the workbench closes, it is the thread that
 * shuts the client's services down while the display keeps running.
 */
class ShutdownTask extends Thread {

    private final Display display;
    private final IWorkbench workbench;

    /**
     * The task that closes the workbench when the application is stopped.
     */
    ShutdownTask(EmmaApplication application, Display display, IWorkbench workbench) {
        this.display = display;
        this.workbench = workbench;
    }

    /**
     * The thread that shuts the services down when the workbench is about to close.
     */
    ShutdownTask(MainWorkbenchAdvisor advisor, String name) {
        super(name);
        this.display = null;
        this.workbench = null;
    }

    @Override
    public void run() {
        if (workbench == null) {
            ServiceManager.getInstance().shutdown();
        } else if (!display.isDisposed()) {
            workbench.close();
        }
    }
}
