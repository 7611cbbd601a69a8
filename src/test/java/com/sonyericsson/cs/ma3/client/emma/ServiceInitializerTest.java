/*
 * Drives client start-up in two steps, initialize and then login, and checks what each leaves in
 * the shared AppContext singleton and in the core framework. The order of setup matters. The
 * display and a local file provider are set before initialize. The core framework is started
 * before login and stopped after each test by stopCore. The ProgressHandler records each call as a
 * string, so the test can count and inspect the reported steps.
 */
package com.sonyericsson.cs.ma3.client.emma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.fc.core.adapter.CoreFramework;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.ServiceUtil;
import com.sonyericsson.cs.ma.fc.core.api.DeviceManagerFacade;
import com.sonyericsson.cs.ma3.client.emma.ui.AppContext;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.common.filedownload.LocalFileProvider;
import com.sonyericsson.cs.ma3.core.localdb.LocalFileProviderHolder;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ConnectionProperties;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ServiceFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.services.ServiceRegistry;
import com.sonyericsson.cs.ma3.serviceclient.startup.api.ProgressHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Start the client and log in: the start makes the service client the login window uses, and once the user is logged
 * in it hands the client to the workbench's UI with the P2P file sharing (stopped) and starts the core (its device
 * tracking registered), reporting its steps to the login window's progress. Needs a display (xvfb-run).
 */
class ServiceInitializerTest {

    @Test
    void loggedInClientIsHandedToTheWorkbenchAndStartsTheCore() throws Exception {
        // The display is set before anything that builds UI state through AppContext.
        AppContext.setDisplay(Display.getDefault());
        // A provider that holds no files: each lookup returns null or false, so nothing is read
        // from disk.
        LocalFileProviderHolder.setLocalFileProvider(new LocalFileProvider() {
            @Override
            public File getBlobAsFile(String blobId) {
                return null;
            }

            @Override
            public BufferedInputStream getBlobAsStream(String blobId) {
                return null;
            }

            @Override
            public boolean hasLocalFile(String blobId) {
                return false;
            }

            @Override
            public boolean deleteLocalFile(String blobId) {
                return false;
            }
        });
        ServiceInitializer initializer = new ServiceInitializer(new ServiceFactory(new ServiceRegistry()),
                new ConnectionProperties(1, "client", "application", "1.0", "platform", "/", true));
        // initialize creates the client service and stores it in AppContext, as the next assertion
        // checks.
        initializer.initialize();
        assertNotNull(AppContext.getInstance().getService());

        List<String> steps = new ArrayList<>();
        // The framework must run before login, whose registered device tracking is checked at the
        // end.
        CoreFramework.start();
        // Each indeterminate call is recorded as "indeterminate true" or "indeterminate false",
        // and each status text as given.
        initializer.login(new ProgressHandler() {
            @Override
            public void setIndeterminate(boolean indeterminate) {
                steps.add("indeterminate " + indeterminate);
            }

            @Override
            public void setStatusText(String text) {
                steps.add(text);
            }
        });
        UiController controller = AppContext.getInstance().getUiController();
        // Same instance, not merely an equal one: the controller holds the service AppContext
        // already has.
        assertSame(AppContext.getInstance().getService(), controller.getConnection());
        assertNotNull(controller.getP2pHandler());
        // The P2P handler is created at login but left stopped.
        assertFalse(controller.getP2pHandler().isRunning());
        // Exactly three progress calls, the first of which switches the progress to indeterminate.
        assertEquals(3, steps.size());
        assertTrue(steps.get(0).startsWith("indeterminate true"));
        // Fails if no DeviceManagerFacade service was registered with the core.
        assertNotNull(ServiceUtil.getServices(DeviceManagerFacade.class).get(0));
    }

    @AfterEach
    void stopCore() throws Exception {
        // Runs after each test even when an assertion failed, so a later test does not find the
        // framework already running.
        CoreFramework.stop();
    }
}
