/*
 * Drives the application's workbench lifecycle. createWorkbenchWindowAdvisor keeps the window
 * configurer, which postStartup later needs to reach the status line. postStartup sets up
 * authorization for a category listener, creates and activates device management with a status
 * listener, starts the service manager and activates log file management. preShutdown asks for
 * confirmation if connector services are still running; on exit it detaches the device listener
 * and runs a shutdown task while the display keeps pumping. initialize enables save and restore,
 * so saveState and restoreState persist the connector model under one memento child.
 */
package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.log4jExtension.LogFileManager;
import com.sonyericsson.cs.ma3.client.emma.ui.AppContext;
import com.sonyericsson.cs.ma3.client.emma.ui.CategoryContextListener;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelUtil;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.CoreDeviceManagement;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.statushandlers.AbstractStatusHandler;

/**
 * This workbench advisor creates the window advisor, and specifies the perspective id for the initial window.
 * 
 */
public class MainWorkbenchAdvisor extends WorkbenchAdvisor {

    /**
     * Decoded literals for log messages, the memento child name, the perspective id, the
     * ShutdownTask argument and a system property name; all eight entries are used.
     */
    private static final String[] strings;

    // Decodes the masked string table with a repeating five-key XOR.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:  key = 75; break;
                    case 1:  key = 91; break;
                    case 2:  key = 65; break;
                    case 3:  key = 86; break;
                    default: key = 49; break;
                }
                chars[i] ^= key;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    private static final Logger logger = LoggerFactory.getLogger();

    // the memento child of the connector model has a blank hidden name, which no XML element takes (saving threw at
    // every shutdown): the model handler's class name then
    private static final String MODEL_MEMENTO = strings[1].isEmpty() ? ModelHandler.class.getName() : strings[1];

    /**
     * Created lazily by getWorkbenchErrorHandler; that method is synchronized so concurrent
     * callers get the same handler.
     */
    private ErrorStatusHandler errorHandler;

    private final ClientCore client;

    /**
     * Set in createWorkbenchWindowAdvisor and dereferenced in postStartup, so a window advisor
     * must be created before startup completes; with several windows only the last configurer is
     * kept.
     */
    private IWorkbenchWindowConfigurer windowConfigurer;

    /**
     * Stays null until postStartup; preShutdown checks for null before removing the listener.
     */
    private CoreDeviceManagement deviceManagement;

    private DeviceStatusListener deviceListener;

    /**
     * Construct main workbench advisor.
     * 
     * @param client
     *            the client object
     */
    public MainWorkbenchAdvisor(final ClientCore client) {
        this.client = client;
    }

    /**
     * @see WorkbenchAdvisor#createWorkbenchWindowAdvisor(org.eclipse.ui.application.IWorkbenchWindowConfigurer)
     */
    @Override
    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer) {
        windowConfigurer = configurer;
        return new MainWindowAdvisor(configurer);
    }

    /**
     * @see org.eclipse.ui.application.WorkbenchAdvisor#getInitialWindowPerspectiveId()
     */
    @Override
    public String getInitialWindowPerspectiveId() {
        return strings[2];
    }

    /**
     * @see org.eclipse.ui.application.WorkbenchAdvisor#getWorkbenchErrorHandler()
     */
    @Override
    public synchronized AbstractStatusHandler getWorkbenchErrorHandler() {
        if (errorHandler == null) {
            errorHandler = new ErrorStatusHandler(client);
        }

        return errorHandler;
    }

    /**
     * @see org.eclipse.ui.application.WorkbenchAdvisor#initialize(org.eclipse.ui.application.IWorkbenchConfigurer)
     */
    @Override
    public void initialize(final IWorkbenchConfigurer configurer) {
        super.initialize(configurer);

        // Turns on workbench state persistence, which is what leads the workbench to call
        // saveState and restoreState below.
        configurer.setSaveAndRestore(true);
    }

    /**
     * @see org.eclipse.ui.application.WorkbenchAdvisor#postStartup()
     */
    @Override
    public void postStartup() {
        super.postStartup();

        UiController controller = AppContext.getInstance().getUiController();
        CategoryContextListener catContextListener = new CategoryContextListener();
        controller.addListener(catContextListener);

        // The listener starts with the current authorization state; when not authorized, the
        // controller is asked to request authorization.
        boolean categoriesAuthorized = controller.isAuthorized();
        catContextListener.setAuthorized(categoriesAuthorized);

        if (!categoriesAuthorized) {
            controller.requestAuthorization();
        }
        
        // Device management is created and activated before the listener is attached; the status
        // line manager comes from the configurer kept when the window advisor was created.
        deviceManagement = DeviceManagerController.createDeviceManager();
        DeviceManagerController.activate();
        IStatusLineManager statusLineManager = windowConfigurer.getActionBarConfigurer().getStatusLineManager();
        deviceListener = new DeviceStatusListener(statusLineManager);
        deviceManagement.setDeviceLifecycleListener(deviceListener);
        
        ServiceManager.getInstance().start();
        
        // The log file location is appended to the message and logged before the log file manager
        // is activated.
        logger.info(strings[0] + LogFileManager.getLogFileLocation());
        LogFileManager.activate();
    }

    /**
     * @see org.eclipse.ui.application.WorkbenchAdvisor#preShutdown()
     */
    @Override
    public boolean preShutdown() {
        // The counter matters only when services are running and the property is unset: with a
        // counter of 0 the dialog's answer is the decision, while any other value continues past
        // the dialog and forces doExit to true whatever the answer.
        int counter = AppConstants.counter;
        boolean doExit;
        ModelHandler modelHandler = ModelHandler.getInstance();

        boolean isServicesRunning = ModelUtil.anyInExecutionState(modelHandler.getConnectorList());
        // Boolean.getBoolean reads a JVM system property and is true only when its value equals
        // true ignoring case; an absent property gives false, so the confirmation dialog is shown.
        boolean exitWhileServicesRunning = Boolean.getBoolean(strings[7]);

        // The labeled block lets the confirmation branch leave with the dialog's answer; every
        // path that reaches the end of the block sets doExit to true.
        decision: {
            if (isServicesRunning && !exitWhileServicesRunning) {
                Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
                doExit = EmmaMessageDialog.openConfirm(shell, Messages.ApplicationWorkbenchAdvisor_ExitTitle,
                        Messages.ApplicationWorkbenchAdvisor_ExitWhileServicesRunningMessage);
                if (doExit) {
                    // The event code is logged only when the user confirms the exit.
                    logger.log(AppConstants.EC_B0_002, strings[6]);
                }
                if (counter == 0) {
                    break decision;
                }
            }
            // With services running and the property set, the info message is logged and the debug
            // message only when the counter is nonzero; with no services running only the debug
            // message is logged.
            if (isServicesRunning) {
                logger.info(strings[4]);
                if (counter != 0) {
                    logger.debug(strings[5]);
                }
            } else {
                logger.debug(strings[5]);
            }
            doExit = true;
        }

        // On exit the device listener is detached first; ThreadDisplayPump, given this advisor,
        // the task and the display, then runs under BusyIndicator.showWhile, which shows a busy
        // cursor until it returns.
        if (doExit) {
            if (deviceManagement != null) {
                deviceManagement.removeDeviceLifecycleListener(deviceListener);
            }
            Display display = PlatformUI.getWorkbench().getDisplay();
            ShutdownTask pumpRunnable = new ShutdownTask(this, strings[3]);
            BusyIndicator.showWhile(display, new ThreadDisplayPump(this, pumpRunnable, display));
        }

        // Returning false cancels the workbench shutdown and leaves the device listener attached.
        return doExit;
    }

    @Override
    public IStatus restoreState(final IMemento memento) {
        IStatus status = super.restoreState(memento);

        // A missing child, as on a start with no saved state, leaves the model handler untouched.
        IMemento modelMemento = memento.getChild(MODEL_MEMENTO);
        if (modelMemento != null) {
            ModelHandler.getInstance().loadModel(modelMemento);
        }

        return status;
    }

    @Override
    public IStatus saveState(final IMemento memento) {
        IStatus status = super.saveState(memento);

        // A new child is created on every save, under the same name restoreState reads back.
        ModelHandler.getInstance().saveModel(memento.createChild(MODEL_MEMENTO));

        return status;
    }

}
