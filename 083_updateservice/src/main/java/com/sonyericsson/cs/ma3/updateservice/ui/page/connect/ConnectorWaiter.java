/*
 * Blocks a caller until a connector of a given type is present, then puts every switchable
 * connector into or out of UART mode to match the product's communication mode. waitForConnection
 * registers a ConnectorAddedListener, checks the current connectors and waits on a shared lock.
 * The listener sets the connected flag before notifying. callback notifies without setting the
 * flag, so a wait ended that way returns false.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorListener;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.SwitchableConnector;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;

class ConnectorWaiter implements Callback<ConfirmAction> {
	private static LoggerInterface logger = LoggingHandler.createLogger();
	private final ConnectorType connectorType;
	private final ConnectorManager connectors;
	private final ConnectorListener connectorListener;
	private final Object lock;
	private final CommunicationMode product;
	private boolean connected;

	ConnectorWaiter(ConnectorType connectorType, ConnectorManager connectors,
			CommunicationMode product) {
		this.connectorType = connectorType;
		this.connectors = connectors;
		this.product = product;
		connectorListener = new ConnectorAddedListener(this);
		lock = new Object();
	}

	public boolean isConnected() {
		// Only the list of types is checked; when the type is present, every switchable connector
		// is configured, whatever its own type.
		if (connectors.getConnectorTypes().contains(connectorType)) {
			for (Connector connectorCandidate : connectors.getConnectors()) {
				if (connectorCandidate instanceof SwitchableConnector) {
					configureConnector((SwitchableConnector) connectorCandidate);
				}
			}
			return true;
		}
		return false;
	}

	private void configureConnector(SwitchableConnector connector) {
		if (product == CommunicationMode.UART) {
			logger.debug("");
			connector.setUartMode(true);
		} else {
			logger.debug("");
			connector.setUartMode(false);
		}
	}

	boolean waitForConnection() {
		synchronized (lock) {
			// Registering the listener and checking presence both happen while holding the lock,
			// so an add event arriving between them blocks on the lock until wait releases it and
			// is not lost.
			connectors.addListener(connectorListener);
			connected = isConnected();

			if (!connected) {
				try {
					// Waits once rather than in a loop, so an interrupt, a callback or a spurious
					// wakeup returns whatever connected holds at that moment.
					lock.wait();
				} catch (InterruptedException e) {
					// Nothing to do here
				}
			}
			connectors.removeListener(connectorListener);
			return connected;
		}
	}

	// Wakes up a thread blocked in waitForConnection
	@Override
	public void callback(ConfirmAction confirmAction) {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/**
	 * These static accessors give ConnectorAddedListener the waiter's type, lock and flag.
	 */
	static ConnectorType getConnectorType(ConnectorWaiter waiter) {
		return waiter.connectorType;
	}

	static Object getLock(ConnectorWaiter waiter) {
		return waiter.lock;
	}

	static void setConnected(ConnectorWaiter waiter, boolean connected) {
		waiter.connected = connected;
	}
}
