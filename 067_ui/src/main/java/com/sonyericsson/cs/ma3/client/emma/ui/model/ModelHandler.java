package com.sonyericsson.cs.ma3.client.emma.ui.model;

import com.sonyericsson.cs.common.annotations.ComponentAnnotation;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdateHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdateListener;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.ColumnStates;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.PersistedColumnState;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.IMemento;

/**
 * Main model. Keeps references of various
 * Information entities, workbench.
 */
@ComponentAnnotation
public class ModelHandler {
	public static final String MODEL_ELEMENT_NAME = decode("");
	/** XOR-masked strings, unmasked on class load */
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode("")
	};
	/** singleton instance */
	private static ModelHandler instance;
	/** handle updates to the model */
	private final ModelUpdateHandler updateHandler;
	/** Connectors connected during current session */
	private final List<ConnectorElement> connectors;
	/** Connectors connected during current session in a hashmap */
	private final Map<String, ConnectorElement> connectorsById;
	/** last session connectors */
	private final Map<String, ConnectorElement> lastSessionConnectors;
	/** loads service properties through the connection */
	private FilePresentationLoader propertiesHelper;
	/** caches service properties */
	private final PresentationCache propertiesCache;
	/** visibility of the service list columns */
	private ColumnStates columnVisibility;
	
	/**
	 * Hidden constructor
	 * @param updateHandler
	 */
	protected ModelHandler ( final ModelUpdateHandler updateHandler) {
		this.updateHandler = updateHandler;
		this.connectors = new ArrayList<ConnectorElement>();
		this.connectorsById = new HashMap<String, ConnectorElement>();
		this.propertiesCache = new PresentationCache(200);
		this.lastSessionConnectors = new HashMap<String, ConnectorElement>();
	}
	
	/**
	 * Reverses the XOR mask of an encoded string.
	 * @param encoded the masked string
	 * @return the unmasked string
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			switch (i % 5) {
			case 0:
				mask = 51;
				break;
			case 1:
				mask = 57;
				break;
			case 2:
				mask = 3;
				break;
			case 3:
				mask = 67;
				break;
			default:
				mask = 123;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * @return model handler instance
	 */
	public static final synchronized ModelHandler getInstance () {
		if (instance == null) {
			instance = new ModelHandler(new ModelUpdateHandler());
		}
		return instance;
	}
	
	/**
	 * Add a new connector to the model
	 * @param connector
	 * @param update - Notify Listeners
	 */
	public void addConnector(final ConnectorElement connector, final boolean update) {
		if ( ! this.connectors.contains(connector)) {
			this.connectors.add(connector);
			this.connectorsById.put(connector.getConnectorId(), connector);
			removeLastSessionConnectorByName(connector.getName());
		}
		if (update == true) {
			this.updateHandler.notifyAdded(connector);
		}
		
	}
	
	/**
	 * @param connector
	 */
	void addLastSessionConnector(final ConnectorElement connector) {
		this.lastSessionConnectors.put(connector.getConnectorId(), connector);
	}
	
	/**
	 * Adds a listener for model changes
	 * @param listener
	 * @param useExternalThread passed on to the update handler
	 */
	public void addModelListener(final ModelUpdateListener listener, final boolean useExternalThread) {
		this.updateHandler.addModelListener(listener, useExternalThread);
	}
	
	/**
	 * removes all data from model
	 */
	public void clear() {
		this.connectors.clear();
		this.connectorsById.clear();
		this.propertiesCache.clear();
	}
	
	/**
	 * 	self explained, if not found, returns null
	 * @param connectorId
	 * @return connector
	 */
	
	public ConnectorElement getConnector(final String connectorId) {
		if (connectorId != null) {
			return this.connectorsById.get(connectorId);
		}
		return null;
	}
	
	/**
	 * @param name
	 * @return connector with matching name, if none found, returns null.
	 */
	public ConnectorElement getConnectorByName (final String name) {
		for (final ConnectorElement element:this.connectors) {
			if (element.getName().equalsIgnoreCase(name)) {
				return element;
			}
		}
		return null;
	}
	
	
	
	/**
	 * @return the connector list, contained models
	 */
	public List<ConnectorElement> getConnectorList() {
		return this.connectors;
	}
	
	/**
	 * @return Names of all connected connectors.
	 */
	public String[] getConnectorNames() {
		final ConnectorElement[] connectorsCurrent = getConnectors();
		final String[] names = new String[connectorsCurrent.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = connectorsCurrent[i].getName();
		}
		return names;
	}
	
	
	/**
	 * @return the connectors as an array
	 */
	public ConnectorElement[] getConnectors() {
		return this.connectors.toArray(new ConnectorElement[0]);
	}

	/**
	 * Scan for persisted last session connector of the same connectorid and devicetype. If found, returned.
	 * @param serial
	 * @param deviceType
	 * @return matching element if found
	 */
	public ConnectorElement getLastSessionConnector(final String serial, final int deviceType) {
		final ConnectorElement element = this.lastSessionConnectors.get(serial);
		if (element != null) {
			this.lastSessionConnectors.remove(serial);
			if (getConnectorByName(element.getName()) != null) {
				return null; //making sure there are no same named devices. If found. don't reconnect.
			}
			if (element.getConnectorDeviceType() == deviceType) {
				return element;
			}
		}
		return null;
	}
	
	
	/**
	 * ColumnState structure, which is for service list.
	 * @return the column states
	 */
	public ColumnStates getServiceListColumnVisibility() {
		if (this.columnVisibility == null) {
			final PersistedColumnState persistedState = new PersistedColumnState(
					STRINGS[1],
					STRINGS[2],
					false);
			this.columnVisibility = new ColumnStates(persistedState.getVisible());
			persistedState.setListener(this.columnVisibility);
		}
		return this.columnVisibility;
	}
	
	/**
	 * @param service
	 * @param forceUseCache force use of only cached data
	 * @return the service properties.
	 */
	public TimedValues getServiceProperties(final ServiceInfo service, final boolean forceUseCache) {
		TimedValues result = this.propertiesCache.getCached(service);
		if ( (result == null) && ( ! forceUseCache)) {
			if (this.propertiesHelper == null) {
				this.propertiesHelper = getServicePropertiesHelper();
			}
			if (this.propertiesHelper != null) {
				result = this.propertiesHelper.loadFiles(service);
				if (result != null) {
					this.propertiesCache.putCached(service, result);
				}
			}
		}
		return result;
	}
	
	/**
	 * private method to get the service properties.
	 * @return propertiesHelper instance
	 */
	private FilePresentationLoader getServicePropertiesHelper() {
		if ( (this.propertiesHelper == null) && (UiController.getInstance().getConnection() != null)) {
			this.propertiesHelper = new FilePresentationLoader(
					UiController.getInstance().getConnection());
		}
		return this.propertiesHelper;
	}
	
	/**
	 * @return the update handler
	 */
	public ModelUpdateHandler getUpdateHandler() {
		return this.updateHandler;
	}	
	
	/**
	 * @param memento
	 */
	public void loadModel(final IMemento memento) {
		if (memento != null) {
			final IMemento[] connectorsXml = memento.getChildren(STRINGS[0]);
			for (final IMemento element:connectorsXml) {
				final ConnectorElement connector = ConnectorElement.loadModel(element);
				if (connector != null) {
					if (connector.isUSBCable() == true) {
						this.addConnector(connector, true);
						if (ConnectorElement.debugFlag == true) {
							this.addLastSessionConnector(connector);
						}
					} else {
						// non-USB connectors are only remembered as last session connectors
						this.addLastSessionConnector(connector);
					}
				}
			}
		}
	}
	
	/**
	 * Remove a connector from the model, notify listeners also
	 * @param connector
	 * @param update
	 */
	public void removeConnector(final ConnectorElement connector, final boolean update) {
		synchronized(this.connectors) {
			this.connectorsById.remove(connector.getConnectorId());
			if (this.connectors.remove(connector) && update) {
				this.updateHandler.notifyRemoved(connector);
			}
		}
	}
	
	/**
	 * @param name
	 * @return true if removed, false if not found matching
	 */
	boolean removeLastSessionConnectorByName(final String name) {
		for (final ConnectorElement element:this.lastSessionConnectors.values()) {
			if (element.getName().equalsIgnoreCase(name)) {
				this.lastSessionConnectors.remove(element.getConnectorId());
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @param listener
	 * @return true if removed
	 */
	public boolean removeModelListener(final ModelUpdateListener listener) {
		return this.updateHandler.removeModelListener(listener);
		
	}
	
	/**
	 * @param service
	 */
	public void removeServicePropertiesFromCache(final ServiceInfo service) {
		this.propertiesCache.removeCached(service);
	}
		
	/**
	 * @param memento
	 */
	public void saveModel(final IMemento memento) {
		for (final ConnectorElement element:this.connectors) {
			if (element.isBluetooth() == false) {
				element.saveModel(memento.createChild(STRINGS[0]));
			}
		}
	}
	
}
