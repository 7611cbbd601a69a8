/*
 * Tests the connector wait by running a ConnectorWaiter against an in-memory ConnectorManager
 * whose listeners the test registers and fires by hand. waitFor starts waitForConnection on a pool
 * thread and returns only once the waiter has added a listener, so later plug calls cannot fire
 * into an empty list and be lost. The first test plugs a MIS connector, checks the future is still
 * open, then plugs USB and expects true with the listener removed again. The second test sets the
 * waiter on a FeatureFlags page, clicks the first button the page hands its host, and expects the
 * wait to end false.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorEventType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorHotplugEvent;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorInfo;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorListener;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The connect step waits for the connector the product needs: an added connector of that type ends the wait as
 * connected, one of another type does not, and Back on the connect page ends it as not connected.
 */
class ConnectorWaitTest {

    /** The connectors of this machine: none at first; the test plugs them in. */
    private static final class Connectors implements ConnectorManager {
        /**
         * Copy-on-write, so plug can iterate on the test thread while the waiter's thread adds or
         * removes its listener without a ConcurrentModificationException. The tests also read
         * whether it is empty, to know when the waiter is listening and when it has let go.
         */
        final List<ConnectorListener> listeners = new CopyOnWriteArrayList<>();

        public void addListener(ConnectorListener listener) {
            listeners.add(listener);
        }

        public void removeListener(ConnectorListener listener) {
            listeners.remove(listener);
        }

        /**
         * No connector types or connectors are reported up front; only the events that plug sends
         * can supply a connector.
         */
        public List<ConnectorType> getConnectorTypes() {
            return Collections.emptyList();
        }

        public List<Connector> getConnectors() {
            return Collections.emptyList();
        }

        /**
         * Builds one connector of the given type, whose info is null, and sends each listener
         * registered at call time a CONNECTOR_ADDED event carrying it. Delivery happens
         * synchronously on the calling thread.
         */
        void plug(ConnectorType type) {
            Connector connector = new Connector() {
                public ConnectorType getType() {
                    return type;
                }

                public ConnectorInfo getInfo() {
                    return null;
                }
            };
            for (ConnectorListener listener : listeners) {
                listener.onConnectorEvent(new ConnectorHotplugEvent() {
                    public ConnectorEventType getType() {
                        return ConnectorEventType.CONNECTOR_ADDED;
                    }

                    public Connector getConnector() {
                        return connector;
                    }
                });
            }
        }
    }

    /**
     * Polls every 5 ms with no time limit, so a waiter that never registers a listener hangs the
     * test here instead of failing it.
     */
    private static CompletableFuture<Boolean> waitFor(ConnectorWaiter waiter, Connectors connectors) throws Exception {
        // waitForConnection blocks, so it runs on the common fork-join pool, and the future
        // completes with its answer.
        CompletableFuture<Boolean> connected = CompletableFuture.supplyAsync(waiter::waitForConnection);
        while (connectors.listeners.isEmpty()) {
            Thread.sleep(5);
        }
        return connected;
    }

    @Test
    void theWaitEndsWhenAConnectorOfTheNeededTypeIsAdded() throws Exception {
        Connectors connectors = new Connectors();
        CompletableFuture<Boolean> connected =
                waitFor(new ConnectorWaiter(ConnectorType.USB, connectors, CommunicationMode.USB), connectors);

        // MIS is not the USB type the waiter was built for. The 50 ms sleep gives the waiter time
        // to react wrongly before the check that it has not completed.
        connectors.plug(ConnectorType.MIS);
        Thread.sleep(50);
        assertFalse(connected.isDone());
        connectors.plug(ConnectorType.USB);
        assertTrue(connected.get(5, TimeUnit.SECONDS));
        // Once the wait ends, the waiter must have removed its own listener again.
        assertTrue(connectors.listeners.isEmpty());
    }

    @Test
    void backOnTheConnectPageEndsTheWaitAsNotConnected() throws Exception {
        Connectors connectors = new Connectors();
        ConnectorWaiter waiter = new ConnectorWaiter(ConnectorType.USB, connectors, CommunicationMode.USB);
        // A product with most fields null is enough to build the page; only its waiter and host
        // matter here.
        FeatureFlags page = new FeatureFlags(new Product(1L, "U1", Collections.emptyList(), null, new Date(1), null,
                FormFactor.Slider, null, null, false));
        page.setConnectorWaiter(waiter);
        // The waiter is set on the page first and then started, so the page already holds the
        // waiter that is blocking when its button is clicked.
        CompletableFuture<Boolean> connected = waitFor(waiter, connectors);

        // addButtons clicks the first button as soon as the page hands it over. getContext answers
        // null and the other host calls do nothing.
        page.setHost(new PageHost() {
            public com.sonyericsson.cs.ma3.updateservice.internal.UpdateContext getContext() {
                return null;
            }

            public void showMessage(javax.swing.Icon icon, String title, String message,
                    com.sonyericsson.cs.ma3.updateservice.model.PageState state) {
            }

            public void addButtons(com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton... buttons) {
                buttons[0].doClick();
            }

            public void refresh() {
            }
        });
        // A false result within 5 s shows the click ended the wait as not connected rather than
        // leaving it blocked.
        assertFalse(connected.get(5, TimeUnit.SECONDS));
    }
}
