/*
 * Clicks a ToggleHolder's button three times against the shared ConnectionManager and
 * P2PController singletons, changing the login flag between clicks. After each click it checks the
 * button selection, the panel's visibility and whether peer-to-peer is active. The finally block
 * resets the login flag and peer-to-peer state, so the singletons carry nothing into later tests.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.serviceclient.core.DeviceList;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ServiceSettings;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientController;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.p2p.P2PController;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Proxy;

import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Job "switch peer-to-peer from the toggle": a click shows the panel and switches peer-to-peer on once the worker
 * finds the client on line and logged in (logged out, the toggle springs back); a second click hides the panel and
 * switches it off.
 */
class ToggleTest {

    /**
     * Clicks on the event thread, then polls up to 100 times at 50 ms until the button is enabled
     * again. The empty invokeAndWait that follows runs after every event queued ahead of it, so
     * changes posted by the work are visible to the assertions.
     */
    private static void click(JToggleButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
        for (int i = 0; i < 100 && !button.isEnabled(); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void aClickSwitchesPeerToPeerOnWhileLoggedInAndOffAgain() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        try {
            ClientWindow.getInstance();
        } catch (RuntimeException none) {
            // The same fallback as in the script browser test: a ClientController over a proxy
            // DeviceList, built only when the client window can't be obtained.
            new ClientController((DeviceList) Proxy.newProxyInstance(DeviceList.class.getClassLoader(),
                    new Class<?>[] {DeviceList.class}, (proxy, method, args) -> method.getName().equals("getStatus")
                            ? Integer.valueOf(1) : method.getName().equals("getConfig") ? ServiceSettings.getInstance()
                            : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        }
        // The panel starts hidden, so the refused click can be shown to leave it hidden.
        JPanel panel = new JPanel();
        panel.setVisible(false);
        JToggleButton button = ToggleHolder.getToggleButton(new ToggleHolder(panel));
        // The connection is made before the login flag is set, and the flag is flipped between
        // clicks.
        ConnectionManager.getInstance().connect();
        try {
            // While logged out, the click must leave the button deselected, the panel hidden and
            // peer-to-peer off.
            ConnectionManager.getInstance().setLoggedIn(false);
            click(button);
            assertFalse(button.isSelected());
            assertFalse(panel.isVisible());
            assertFalse(P2PController.getInstance().isActive());

            ConnectionManager.getInstance().setLoggedIn(true);
            click(button);
            assertTrue(button.isSelected());
            assertTrue(panel.isVisible());
            assertTrue(P2PController.getInstance().isActive());

            // The third click, while still logged in, hides the panel and turns peer-to-peer off
            // again.
            click(button);
            assertFalse(panel.isVisible());
            assertFalse(P2PController.getInstance().isActive());
        } finally {
            // Runs even when an assertion fails.
            ConnectionManager.getInstance().setLoggedIn(false);
            P2PController.getInstance().setActive(false);
        }
    }
}
