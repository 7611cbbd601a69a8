package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.common.annotations.KeepName;
import com.sonyericsson.cs.logging.LogManager;
import com.sonyericsson.cs.logging.log4jExtension.LogConfiguration;
import com.sonyericsson.cs.ma3.client.emma.startup.Credentials;
import com.sonyericsson.cs.ma3.client.emma.startup.LoginHandler;
import com.sonyericsson.cs.ma3.client.emma.startup.StartupWindow;
import com.sonyericsson.cs.ma3.client.emma.ui.AppContext;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.common.environment.Environment;
import com.sonyericsson.cs.ma3.common.runtime.EmmaException;
import com.sonyericsson.cs.ma3.common.runtime.ErrorPackage;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ApplicationArguments;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ConnectionProperties;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ErrorReporting;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ServiceFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.Transporter;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.startup.StartupMonitor;
import com.sonyericsson.cs.ma3.serviceclient.core.services.ServiceRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.storage.FileStore;
import com.sonyericsson.cs.ma3.serviceclient.session.model.ActiveFilter;

import com.velnenor.cs.generic.lock.SingleInstanceLock;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
@KeepName

public class EmmaApplication implements IApplication {

    public static final String DEFAULT_LOCK_FILE_NAME;

    public static final String CLIENT_APPLICATION_ID;

    private static final String[] strings;

    static {
        String[] strings_0 = new String[10];
        int slot = 0;
        String string_0 = "";
        int step = 9;
        String lockFileName = null;
        String clientApplicationId = null;
        label: while (true) {
            char[] charArray = string_0.toCharArray();
            int length = charArray.length;
            int index = 0;
            boolean decodeFirst = false;
            while (decodeFirst || index < length) {
                decodeFirst = false;
                char key;
                switch (index % 5) {
                    case 0: {
                        key = '\u0017';
                        break;
                    }

                    case 1: {
                        key = 'z';
                        break;
                    }

                    case 2: {
                        key = 'K';
                        break;
                    }

                    case 3: {
                        key = '\u0003';
                        break;
                    }

                    default: {
                        key = '\u0016';
                        break;
                    }
                }
                charArray[index] = (char) (charArray[index] ^ key);
                index++;
            }
            String value = new String(charArray).intern();
            switch (step) {
                case 0: {
                    strings_0[slot] = value;
                    slot = 2;
                    string_0 = "";
                    step = 1;
                    continue;
                }

                case 1: {
                    strings_0[slot] = value;
                    slot = 3;
                    string_0 = "";
                    step = 2;
                    continue;
                }

                case 2: {
                    strings_0[slot] = value;
                    slot = 4;
                    string_0 = "";
                    step = 3;
                    continue;
                }

                case 3: {
                    strings_0[slot] = value;
                    slot = 5;
                    string_0 = "";
                    step = 4;
                    continue;
                }

                case 4: {
                    strings_0[slot] = value;
                    slot = 6;
                    string_0 = "";
                    step = 5;
                    continue;
                }

                case 5: {
                    strings_0[slot] = value;
                    slot = 7;
                    string_0 = "";
                    step = 6;
                    continue;
                }

                case 6: {
                    strings_0[slot] = value;
                    slot = 8;
                    string_0 = "";
                    step = 7;
                    continue;
                }

                case 7: {
                    strings_0[slot] = value;
                    slot = 9;
                    string_0 = "";
                    step = 8;
                    continue;
                }

                case 8: {
                    strings_0[slot] = value;
                    break label;
                }

                case 9: {
                    lockFileName = value;
                    string_0 = "";
                    step = 10;
                    continue;
                }

                case 10: {
                    clientApplicationId = value;
                    string_0 = "";
                    step = -1;
                    continue;
                }

                default: {
                    strings_0[slot] = value;
                    slot = 1;
                    string_0 = "";
                    step = 0;
                    continue;
                }
            }
        }

        DEFAULT_LOCK_FILE_NAME = lockFileName;
        CLIENT_APPLICATION_ID = clientApplicationId;
        strings = strings_0;
    }

    @Override
    public Object start(IApplicationContext context) throws Exception {
        int AppConstants_FLAG = AppConstants.FLAG;

        ConnectionProperties cp = new ConnectionProperties(1,
                strings[5], CLIENT_APPLICATION_ID, strings[8], strings[7],
                strings[2], true);
        Transporter.setConnectionProperties(cp);
        StartupMonitor.begin();
        Environment.configure(false);
        LogManager.configure(LogConfiguration.getDefault());
        Environment.initialize();
        StartupMonitor.end();

        // Create instance of Display
        Display display = PlatformUI.createDisplay();

        display.getThread().setName(strings[4]);

        if (!Environment.hasAdministratorPrivileges()) {
            Platform.endSplash();
            EmmaMessageDialog.openError(
                    display.getActiveShell(),
                    Messages.EmmaApplication_NeedAdiminstratorPrivilegesTitle,
                    Messages.EmmaApplication_NeedAdiminstratorPrivilegesInfo);
            return IApplication.EXIT_OK;
        }

        // the lock file's name is a blank hidden string (the path would be the data directory itself, which can't
        // be locked, and the client would never start): then the lock file is named after this class
        String lockFileName = DEFAULT_LOCK_FILE_NAME.isEmpty() ? EmmaApplication.class.getName() : DEFAULT_LOCK_FILE_NAME;
        String lockFilePath = Environment.getDataDirectory() + File.separator + lockFileName;
        SingleInstanceLock fileLock = new SingleInstanceLock(lockFilePath);
        if (!fileLock.lock()) {
            Platform.endSplash();
            EmmaMessageDialog.openError(
                    display.getActiveShell(),
                    Messages.EmmaApplication_AlreadyRunningTitle,
                    Messages.EmmaApplication_AlreadyRunningInfo);
            return IApplication.EXIT_OK;
        }

        // Store application args
        new ApplicationArguments().store(Platform.getApplicationArgs());

        ClientCore clientCore = new ClientCore();
        ServiceFactory factory = new ServiceFactory(new ServiceRegistry());
        ServiceInitializer serviceInitializer = new ServiceInitializer(factory, cp);
        try {
            ErrorReporting.setReporter(new ErrorReporter());
            // Store Display
            AppContext.setDisplay(display);
            AppContext appContext = AppContext.getInstance();
            ActiveFilter activeFilterFromLastSession = appContext.getActiveFilter();

            serviceInitializer.initialize();

            // Listen to platform log entries
            Platform.addLogListener(new LogForwarder(this, clientCore));

            int exitValue = 0;
            try {
                Platform.endSplash();
                StartupWindow startupWindow = new StartupWindow(display);
                startupWindow.open();

                ServerConnectThread serverConnectThread = new ServerConnectThread(this, serviceInitializer);
                serverConnectThread.start();

                // Keep the UI responsive until the server connection thread has finished
                boolean dispatchFirst = AppConstants_FLAG != 0;
                while (true) {
                    if (dispatchFirst) {
                        boolean dispatched = display.readAndDispatch();
                        while (!dispatched) {
                            dispatched = display.sleep();
                            if (AppConstants_FLAG == 0) {
                                break;
                            }
                        }
                    }
                    dispatchFirst = true;

                    if (!serverConnectThread.isAlive()) {
                        if (serverConnectThread.getError() != null)
                            throw serverConnectThread.getError();
                        String fileStoreRoot = AppContext.getInstance().getServiceContext().getSettings()
                                .getFileStoreRoot();
                        FileStore.getInstance().setRoot(fileStoreRoot);
                        // the two property names are blank hidden strings, which System.getProperty refuses: no auto-login then
                        Credentials credentials = new Credentials(strings[0].isEmpty() ? null : System.getProperty(strings[0]),
                                strings[9].isEmpty() ? null : System.getProperty(strings[9]));
                        LoginHandler loginHandler = new LoginHandler(serviceInitializer, display, startupWindow);

                        appContext.setLoginHandler(loginHandler);

                        loginHandler.setCredentials(credentials);
                        loginHandler.start();
                        // Cancel at the login closed the display (LoginHandler.closeWindow): the client ends
                        if (display.isDisposed()) {
                            break;
                        }
                        appContext.setActiveFilter(activeFilterFromLastSession);
                        exitValue = PlatformUI.createAndRunWorkbench(display, new MainWorkbenchAdvisor(clientCore));
                        break;
                    }
                }
            } catch (EmmaException e) {
                LogManager.getLogger().error(AppConstants.EC_B0_001, strings[3] + e.getMessage(), e);

                ErrorReporting.getReporter().report(e);
            }

            catch (Throwable e) {
                LogManager.getLogger().error(AppConstants.EC_B0_000, strings[1] + e.getMessage(), e);

                // a status needs a plug-in id and the application id is a blank hidden string: then this bundle's name
                ErrorPackage errorPackage = new ErrorPackage(
                        4, CLIENT_APPLICATION_ID.isEmpty() ? EmmaApplication.class.getPackage().getName() : CLIENT_APPLICATION_ID,
                        strings[6], e);
                ErrorReporting.getReporter().report(new EmmaException(errorPackage,
                        AppConstants.EC_B0_000));
            }
            return exitValue;
        } finally {
            display.dispose();
        }
    }

    @Override
    public void stop() {

        final IWorkbench workbench = PlatformUI.getWorkbench();

        if (workbench == null)
            return;

        final Display display = workbench.getDisplay();

        display.syncExec(new ShutdownTask(this, display, workbench));
    }
}
