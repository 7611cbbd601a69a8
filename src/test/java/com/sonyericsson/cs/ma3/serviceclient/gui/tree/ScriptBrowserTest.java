/*
 * Drives a script browser window end to end on a real display. Three script descriptors are built,
 * and the browser is opened from a background thread, because BrowserPanel.create only returns
 * once the window is closed: the test joins that thread and only then reads its result. Open
 * windows are polled to find the browser. Every check then runs on the event thread through
 * invokeAndWait: it reads the table model, sends synthetic double clicks to tree nodes, and flips
 * the toggle button with mouse events. Finally the button carrying a CloseListener is clicked,
 * which lets the background thread return the panel whose state is checked.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceList;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ServiceSettings;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientController;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Job "browse the scripts of a server search" (the script browser ScriptListLoader opens): the found scripts
 * stand in the table by name; a double click on a service of the tree shows only its scripts (all while the
 * toggle button is up), a second one all again; the close button ends the browser with state 4.
 */
class ScriptBrowserTest {

    /**
     * Fills only the name, domain and service of a fresh DataScriptListInfo; every other field
     * keeps its default.
     */
    private static ScriptDescriptor script(String name, String domain, String service) {
        DataScriptListInfo info = new DataScriptListInfo();
        info.aScriptName = name;
        info.aDomainName = domain;
        info.aServiceName = service;
        return new ScriptDescriptor(info);
    }

    /**
     * The test is skipped without a display. If ClientWindow.getInstance throws a
     * RuntimeException, a ClientController is built instead over a proxy DeviceList. The proxy
     * answers getStatus with 1 and getConfig with the shared ServiceSettings, returns false from
     * boolean methods and null from everything else.
     */
    private static void windowsOfTheClient() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        try {
            ClientWindow.getInstance();
        } catch (RuntimeException none) {
            new ClientController((DeviceList) Proxy.newProxyInstance(DeviceList.class.getClassLoader(),
                    new Class<?>[] {DeviceList.class}, (proxy, method, args) -> method.getName().equals("getStatus")
                            ? Integer.valueOf(1) : method.getName().equals("getConfig") ? ServiceSettings.getInstance()
                            : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        }
    }

    /**
     * Sends one MOUSE_PRESSED event with a click count of 2, two pixels inside the node's bounds.
     * getPathBounds gives null for a node that isn't displayed, so the node's parent must be
     * expanded first.
     */
    private static void doubleClick(JTree tree, TreePath path) {
        Rectangle r = tree.getPathBounds(path);
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 2, false));
    }

    /** The button whose listener is the browser's CloseListener. */
    private static JButton closeButton(Container c) {
        // Searches depth first: a JButton holding a CloseListener is returned before its own
        // children are searched. The method gives null when no button in the tree of components
        // matches.
        for (Component child : c.getComponents()) {
            if (child instanceof JButton) {
                for (ActionListener l : ((JButton) child).getActionListeners()) {
                    if (l instanceof CloseListener) {
                        return (JButton) child;
                    }
                }
            }
            JButton inside = child instanceof Container ? closeButton((Container) child) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    @Test
    void aPickedServiceShowsItsScriptsAndCloseEndsTheBrowser() throws Exception {
        windowsOfTheClient();
        ArrayList<ScriptDescriptor> found = new ArrayList<ScriptDescriptor>();
        found.add(script("flash", "D1", "S1"));
        found.add(script("backup", "D1", "S2"));
        found.add(script("unlock", "D2", "S3"));
        // The browser's result lands here only after create returns, so it stays null until the
        // close button has been clicked.
        AtomicReference<BrowserPanel> closed = new AtomicReference<BrowserPanel>();
        Thread shown = new Thread(() -> closed.set(BrowserPanel.create(null, found, FormattedMessage.verboseOnly("t"), 3)));
        shown.start();
        BrowserPanel browser = null;
        // Polls up to 100 times at 100 ms, about 10 s, for a showing BrowserPanel. If none shows,
        // browser stays null and the checks below fail.
        for (int i = 0; i < 100 && browser == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof BrowserPanel && w.isShowing()) {
                    browser = (BrowserPanel) w;
                }
            }
        }
        BrowserPanel panel = browser;
        SwingUtilities.invokeAndWait(() -> {
            RecordTableModel model = BrowserPanel.getModel(panel);
            // "backup" is expected first although "flash" was added first, so the table does not
            // keep the order the scripts were added in.
            assertEquals(3, model.getRowCount());
            assertEquals("backup", model.getValue(0, 0));
            // No service has been picked yet, so the action button must still be disabled.
            assertFalse(BrowserPanel.getActionButton(panel).isEnabled());

            JTree tree = BrowserPanel.getTree(panel);
            // Expanding row 1 must put service S1 at row 2, which the next assertion checks before
            // the node is clicked.
            tree.expandRow(1);
            TreePath s1 = tree.getPathForRow(2);
            assertEquals("S1", s1.getLastPathComponent().toString());
            doubleClick(tree, s1);
            // After the double click only S1's one script remains, and the action button is
            // enabled.
            assertEquals(1, model.getRowCount());
            assertEquals("flash", model.getValue(0, 0));
            assertTrue(BrowserPanel.getActionButton(panel).isEnabled());

            JToggleButton toggle = BrowserPanel.getToggleButton(panel);
            // Each state is set first, then a MOUSE_CLICKED event is dispatched so the browser
            // reacts to it. Unselected shows all three rows; selected shows only the picked
            // service's one row.
            toggle.setSelected(false);
            toggle.dispatchEvent(new MouseEvent(toggle, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            assertEquals(3, model.getRowCount());
            toggle.setSelected(true);
            toggle.dispatchEvent(new MouseEvent(toggle, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            assertEquals(1, model.getRowCount());

            // A second double click on the same node brings back all three rows.
            doubleClick(tree, s1);
            assertEquals(3, model.getRowCount());
        });
        // closeButton searches only the content pane; if it finds nothing, the call throws here.
        SwingUtilities.invokeAndWait(() -> closeButton(panel.getContentPane()).doClick());
        // Waits at most 5 s. If create hasn't returned by then, closed is still null and the state
        // check fails; otherwise the test expects state 4.
        shown.join(5000);
        assertEquals(4, closed.get().getState());
    }
}
