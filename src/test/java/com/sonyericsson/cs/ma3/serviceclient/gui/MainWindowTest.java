/*
 * answering() builds dynamic proxies of DeviceList and CoreRequest that give one chosen member a
 * value. A single ClientController is created lazily, its main window shown, and shared by both
 * tests. Each test creates request windows through createScriptWorker, looks them up through
 * ClientWindow's title provider, and removes them again with disconnect, so the shared desktop is
 * left without them. The tests are skipped when no display is available.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceList;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ServiceSettings;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.tree.actions.DraggableWindow;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Job "the main window shows each device request" (client mode 1): the core hands the windows' controller a started
 * request, which gets its window on the main window's desktop until the request is released.
 */
class MainWindowTest {

    /** A core or request answering the named members; every other member answers null, 0 or false. */
    private static <T> T answering(Class<T> type, String name, Object value) {
        // String members answer "COM1" unless a caller picks another text.
        return answering(type, name, value, "COM1");
    }

    private static <T> T answering(Class<T> type, String name, Object value, String text) {
        // The named member returns the given value and getConfig returns the ServiceSettings
        // instance. Other members return 0, false, the text or null by return type. A member
        // returning another primitive, such as long, would therefore fail on unboxing null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals(name)) {
                return value;
            }
            if (method.getName().equals("getConfig")) {
                return ServiceSettings.getInstance();
            }
            Class<?> r = method.getReturnType();
            return r == int.class ? Integer.valueOf(0) : r == boolean.class ? Boolean.FALSE : r == String.class ? text : null;
        }));
    }

    /**
     * Static, so both tests share one controller and one visible main window.
     */
    private static ClientController controller;

    private static synchronized ClientController controller() {
        // Aborts the test as skipped before anything is created when no display is available.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        if (controller == null) {
            // The device list answers 1 for getStatus.
            controller = new ClientController(answering(DeviceList.class, "getStatus", 1));
            controller.showWindow();
        }
        return controller;
    }

    @Test
    void aStartedRequestHasItsWindowOnTheDesktopUntilReleased() {
        ClientController controller = controller();
        CoreRequest request = answering(CoreRequest.class, "getKind", 1);

        controller.createScriptWorker(request);
        // The title provider maps each request to its session window.
        ClientSession session = ClientWindow.getTitleProvider().getSession(request);
        assertTrue(session instanceof DraggableWindow);
        // The session window's top-level ancestor must be the main frame itself, not a separate
        // window.
        assertSame(ClientWindow.getInstance().getFrame(),
                javax.swing.SwingUtilities.getWindowAncestor((Component) session));

        controller.disconnect(request);
        // After disconnect the provider no longer knows the request.
        assertNull(ClientWindow.getTitleProvider().getSession(request));
    }

    /** LocationCache: a new request's window is placed where no visible one stands. */
    @Test
    void twoRequestsGetWindowsThatDoNotOverlap() {
        ClientController controller = controller();
        // Different String answers make the two requests distinct to everything that reads their
        // text.
        CoreRequest first = answering(CoreRequest.class, "getKind", 1, "USB1");
        CoreRequest second = answering(CoreRequest.class, "getKind", 1, "USB2");
        controller.createScriptWorker(first);
        controller.createScriptWorker(second);
        ClientSession a = ClientWindow.getTitleProvider().getSession(first);
        ClientSession b = ClientWindow.getTitleProvider().getSession(second);
        // Both windows exist at the same time, and their bounds must not intersect.
        assertFalse(a.getBounds().intersects(b.getBounds()));
        // Releases both requests so the shared desktop does not keep their windows.
        controller.disconnect(first);
        controller.disconnect(second);
    }
}
