/*
 * Reacts to device entity events by building and tearing down equipment sessions. onEntityAdded
 * registers a connector for a token, and createSession then builds a DeviceEquipment, wraps it in
 * an EquipmentSession and a DeviceUnitLifeCycleController, records the controller by unit and
 * hands the session to the SessionRegistry with the connector's location. removeSession and
 * onEntityDeleted reverse those steps, terminating the controller and dropping the connector. The
 * controllers map is shared with the DeviceUnitSessionRegistry that the constructor publishes as
 * the SessionManager service, so that service sees sessions as they are added and removed.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.common.service.DefaultServiceLocator;
import com.sonyericsson.cs.common.service.ServiceLocator;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.BaseConnector;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorFactory;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorLocation;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorRegistry;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitLifeCycleController;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.EquipmentSession;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.SessionRegistry;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.support.DeviceEquipment;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;
import com.sonyericsson.cs.ma.fc.domain.product.ProductInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceData;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.EntityToken;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UsbDeviceData;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceEntityListener;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionCallback;

import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.ServiceRegistration;

/**
 * Listener that monitors for new {@link DeviceData} entities. Whenever one
 * arises a new session is created.
 */
class DeviceSessionListener implements DeviceEntityListener {

    private static final LoggerInterface logger = LoggingHandler.createLogger();
    private final ConnectorRegistry equipmentAdapter;
    private final SessionRegistry sessionFactory;
    private final DeviceUnitSessionRegistry sessionRegistry;
    private final ServiceLocator serviceTracker;
    /**
     * Filled lazily by getProductService and stays null until a lookup first succeeds.
     */
    private ProductInfo productService;
    /**
     * Keyed by the DeviceEquipment unit created in createSession. The same map instance is given
     * to the DeviceUnitSessionRegistry, so what is put or removed here is what its getSession and
     * getSessions return.
     */
    private final Map<DeviceUnit, DeviceUnitLifeCycleController> controllers;
    /**
     * Holds data only for sessions that arrived with a token; USB sessions created with a null
     * token never enter it. onEntityDeleted uses an entry here to decide whether a session must be
     * removed before the connector goes.
     */
    private final Map<EntityToken, DeviceData> deviceEntities;
    /** Our registration as a service */
    private ServiceRegistration registration;

    DeviceSessionListener(ConnectorRegistry connectorRegistry, SessionRegistry sessionFactory) {
        this.equipmentAdapter = connectorRegistry;
        this.sessionFactory = sessionFactory;
        this.serviceTracker = new DefaultServiceLocator(strings[5]);
        this.controllers = new HashMap<DeviceUnit, DeviceUnitLifeCycleController>();
        // The registry receives the controllers map itself rather than a copy, so it needs no
        // further updates from this class.
        this.sessionRegistry = new DeviceUnitSessionRegistry(controllers);
        this.deviceEntities = new HashMap<EntityToken, DeviceData>();
        // Registering in the constructor makes the SessionManager service visible as soon as the
        // listener exists; unregister must be called to withdraw it.
        registration = serviceTracker.registerService(sessionRegistry, SessionManager.class);
        logger.debug(strings[4] + registration);
    }

    /**
     * Looks up the {@link ProductInfo} service lazily.
     *
     * @return the service interface for the product service.
     */
    private synchronized ProductInfo getProductService() {
        // The lookup repeats on each call until it returns a service, and is cached from then on;
        // synchronized keeps concurrent callers from racing on the field.
        if (productService == null) {
            productService = (ProductInfo) serviceTracker.getService(ProductInfo.class);
        }
        // A missing service is only logged and null is still returned, so createSession can build
        // a controller without a product service.
        if (productService == null) {
            logger.info(strings[6]);
        }
        return productService;
    }

    /**
     * Accessor to the exposed session registry
     * @return the session registry maintained by this adapter
     */
    public SessionManager getSessionRegistry() {
        return sessionRegistry;
    }

    /**
     * Unregisters the session registry as a service.
     */
    void unregister() {
        // Clearing the field makes a second call do nothing.
        if (registration != null) {
            logger.debug(strings[2] + registration);
            registration.unregister();
            registration = null;
        }
    }

    /**
     * Creates a new session, which implies creating all internal components and equipment.
     *
     * @param token      the unique identifier of the device.
     * @param deviceData the device's name and capabilities.
     */
    @Override
    public DeviceSessionCallback createSession(EntityToken token, DeviceData deviceData) {
        BaseConnector connector;
        // A null token means no connector was registered by onEntityAdded, so one is made here;
        // only USB device data can produce it, and any other data is logged and yields no
        // callback.
        if (token == null) {
            if (deviceData instanceof UsbDeviceData) {
                connector = ConnectorFactory.createUsbConnector((UsbDeviceData) deviceData);
                equipmentAdapter.addConnector(connector);
            } else {
                logger.error(AdapterConstants.EC_B5_068, strings[3] + deviceData);
                return null;
            }
        } else {
            // With a token, the connector is the one onEntityAdded registered under that token,
            // and the data is kept for onEntityDeleted.
            connector = equipmentAdapter.findConnector(token);
            deviceEntities.put(token, deviceData);
        }
        ConnectorLocation location = connector.getLocation();

        DeviceEquipment unit = new DeviceEquipment(deviceData);
        EquipmentSession deviceSession = new EquipmentSession(unit);
        DeviceUnitLifeCycleController controller = new DeviceUnitLifeCycleController(deviceSession,
            getProductService());
        // The unit object is the key; removeSession later finds this same object through the
        // session's getUnit.
        controllers.put(unit, controller);
        sessionFactory.addDeviceUnit(deviceSession, location, connector);
        return controller;
    }

    /**
     * Removes a session corresponding to the session entity identifier and
     * the device data.
     *
     * @param token      the unique identifier of an entity.
     * @param deviceData the device data to look for.
     */
    @Override
    public void removeSession(EntityToken token, DeviceData deviceData) {
        // The session is looked up by device data rather than token, which lets this work for USB
        // sessions whose token was null.
        EquipmentSession equipmentSession = sessionFactory.getSession(deviceData);
        // Unknown data is only logged at debug level and nothing else is changed.
        if (equipmentSession == null) {
            logger.debug(strings[1] +
                                     deviceData + strings[0]);
            return;
        }
        DeviceEquipment unit = equipmentSession.getUnit();
        BaseConnector connector = equipmentAdapter.findConnectorByEquipment(unit);
        ConnectorLocation location = connector.getLocation();
        sessionFactory.removeDeviceUnit(equipmentSession, location, connector);
        // remove returns null when no controller was recorded for the unit, hence the check before
        // terminate.
        DeviceUnitLifeCycleController controller = controllers.remove(unit);
        if (controller != null) {
            controller.terminate();
        }
        deviceEntities.remove(token);
    }

    @Override
    public void onEntityAdded(EntityToken token) {
        // Each added entity gets its connector at once, before any session exists; createSession
        // finds it again by the same token.
        BaseConnector connector = ConnectorFactory.createConnector(token);
        equipmentAdapter.addConnector(connector);
    }

    @Override
    public void onEntityDeleted(EntityToken token) {
        // The entry is taken out here first, so the removal inside removeSession finds nothing
        // left for this token.
        DeviceData deviceData = deviceEntities.remove(token);
        BaseConnector connector = equipmentAdapter.findConnector(token);
        // Only tokens that reached createSession have data, so a session is removed only for
        // those; the connector is removed in either case.
        if (deviceData != null) {
            removeSession(token, deviceData);
        }
        equipmentAdapter.removeConnector(connector);
    }

    /**
     * Each entry is decoded once when the class loads; index 5 is passed to the
     * DefaultServiceLocator constructor and the others are joined into log messages.
     */
    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Reverses the XOR scrambling of the string constants.
     */
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            // The key depends on the position modulo 5, so characters 0 and 5 use the same key;
            // since XOR is its own inverse, applying the same keys again restores the input.
            switch (n % 5) {
            case 0:
                key = 101;
                break;
            case 1:
                key = 113;
                break;
            case 2:
                key = 18;
                break;
            case 3:
                key = 4;
                break;
            default:
                key = 9;
                break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        // Interning lets equal decoded values share one String instance.
        return new String(chars).intern();
    }

}
