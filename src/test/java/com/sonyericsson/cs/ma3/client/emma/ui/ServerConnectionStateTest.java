package com.sonyericsson.cs.ma3.client.emma.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionMonitor;
import com.sonyericsson.cs.ma3.serviceclient.core.events.ConnectionEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.events.SessionUpdate;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.ServiceSession;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/**
 * Work online or offline: the workbench follows the server connection the core reports, tells its listeners (status
 * line, menus, category listener) each change, and goes online through the connection only when it is offline.
 * Needs a display (xvfb-run).
 */
class ServerConnectionStateTest {

    /** The core's connection to the server, as the test sets it. */
    static class Connection implements ConnectionMonitor {
        boolean connected;
        int connects;

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isOnline() {
            return connected;
        }

        @Override
        public void connect(ServiceSession session) {
            connects++;
            connected = true;
        }

        @Override
        public void disconnect() {
            connected = false;
        }
    }

    @Test
    void workbenchFollowsTheServerConnection() throws Exception {
        AppContext.setDisplay(Display.getDefault());
        UiController controller = AppContext.getInstance().getUiController();
        List<Object> told = new ArrayList<>();
        controller.addListener(event -> told.add(event.getNewValue()));
        Connection connection = new Connection();

        connection.connected = true;
        ConnectionEvents.getInstance().fire(new SessionUpdate(connection));
        assertTrue(controller.getConnectionState().isConnected());

        connection.connected = false;
        ConnectionEvents.getInstance().fire(new SessionUpdate(connection));
        assertFalse(controller.getConnectionState().isConnected());
        assertEquals(List.of(Boolean.TRUE, Boolean.FALSE), told);

        controller.getConnectionState().connect(controller.getSink());
        controller.getConnectionState().connect(controller.getSink());
        assertEquals(1, connection.connects);
        assertTrue(controller.getConnectionState().isConnected());
    }
}
