package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ServiceSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.BluetoothDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.ChannelDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.DeviceHost;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.ListingDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.LocalDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.ObjectListDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.RetryingDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/** Keeps track of devices. */
public class DeviceManager {

    /** Singleton instance */
    private static DeviceManager instance;

    /** Hashtable containing all the devices */
    private Hashtable<String, AbstractDevice> devices;

    /** Logger for all devices */
    private static Logger2 logger;

    /** ArrayList containing the saved device IDs */
    private ArrayList<String> deviceIds;

    /** Define empty string */
    public static final String EMPTY = "";
    private static final String[] keys;

    /** Decodes the string table and sets up the logger. */
    static {
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int r = 0; r < chars.length; r++) {
                int t = chars[r];
                switch (r % 5) {
                    case 0:
                        t ^= 63;
                        break;
                    case 1:
                        t ^= 10;
                        break;
                    case 2:
                        t ^= 17;
                        break;
                    case 3:
                        t ^= 59;
                        break;
                    default:
                        t ^= 87;
                        break;
                }
                chars[r] = (char) t;
            }
            decoded[n] = new String(chars).intern();
        }
        keys = decoded;
        logger = Log.getDefaultLogger();
        instance = null;
    }

    /** Constructs a new DeviceManager */
    private DeviceManager() {
        this.devices = new Hashtable<>();
        this.deviceIds = new ArrayList<>();

        // read the device(s) that has already been
        // created in a previous session.
        loadDeviceIds();
    }

    /**
     * Gets/creates the singleton instance.
     * @return The singleton instance.
     */
    public static synchronized DeviceManager getInstance() {
        if (!ConfigFlags.DEBUG_NP) {
            if (instance == null) {
                instance = new DeviceManager();
            }
        }
        return instance;
    }

    /**
     * Returns whether an instance currently exists.
     * @return True if an instance exists.
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Registers the DeviceHandler.
     * @param rootGroup The root log group
     * @see ManagerDeviceHandler
     */
    public void registerHandler(TagProvider rootGroup) {
        DeviceHandler deviceHandler = new ManagerDeviceHandler(this);
        NativeHandler.getInstance().setDeviceHandler(deviceHandler, rootGroup);
    }

    /**
     * Creates a device of a default type.
     * @param deviceLogger The configured Logger.
     */
    public void createDefaultDevice(TagProvider deviceLogger) {
        DeviceDescriptor deviceDescriptor = new DeviceDescriptor(keys[3], 1, 7, null);
        createDevice(deviceDescriptor, deviceLogger);
    }

    /**
     * Creates a device and registers it with the manager.
     * @param descriptor The descriptor for the device.
     * @param deviceLogger The configured Logger.
     */
    private void createDevice(DeviceDescriptor descriptor, TagProvider deviceLogger) {
        logger.logDebug(keys[4], deviceLogger);
        BaseDevice device = null;

        switch (descriptor.getType()) {
            case 1:
                device = new ChannelDevice(descriptor.getId(), deviceLogger);
                break;

            case 2:
                device = new LocalDevice(descriptor.getId(), deviceLogger);
                break;

            case 3:
                device = new BluetoothDevice(descriptor.getId(), null, deviceLogger);
                break;

            case 4:
                device = new DeviceConnection2(descriptor.getId(), descriptor.getPort(), deviceLogger);
                break;

            case 6:
                device = new RetryingDevice(descriptor.getId(), deviceLogger);
                break;

            case 7:
                device = new ListingDevice(descriptor.getId(), deviceLogger);
                break;

            case 8:
                device = new ObjectListDevice(descriptor.getId(), deviceLogger);
                break;

            case 13:
                device = new ObjectListDevice(descriptor.getId(), deviceLogger);
                break;

            default:
                break;
        }

        if (device != null) {
            registerDevice(device);
        }

        updateStats();
    }

    /**
     * Adds a device.
     * @param device The device to register.
     */
    public void registerDevice(AbstractDevice device) {
        this.devices.put(device.getIdentifier(), device);
    }

    /**
     * Add a device id to the list of device ids.
     * @param device The device to list.
     */
    public void addDeviceId(AbstractDevice device) {
        this.deviceIds.add(getDeviceId(device));
        saveDeviceIds();
    }

    /**
     * Removes a device id from the list of device ids.
     * @param device The device to unlist.
     */
    public void removeDeviceId(AbstractDevice device) {
        this.deviceIds.remove(getDeviceId(device));
        saveDeviceIds();
    }

    /** Saving the device ids */
    private void saveDeviceIds() {
        String savedList = joinDeviceIds();

        ServiceSettings.getInstance().setValue(2, keys[2], savedList);
    }

    /** Loading the device ids */
    private void loadDeviceIds() {
        boolean condition = ConfigFlags.DEBUG_NP;

        this.deviceIds = new ArrayList<>();

        String list = ClientSettings.getInstance().getValue(keys[2]);

        if (list == null) {
            return;
        }
        StringTokenizer st = new StringTokenizer(list, EMPTY);
        while (st.hasMoreTokens()) {
            this.deviceIds.add(st.nextToken());

            if (condition) break;
        }
    }

    /** Returns a string that represents the device's device id */
    private String getDeviceId(AbstractDevice device) {
        return Integer.toString(device.getConnection().getMode());
    }

    /** Checks if the device's id isn't in the saved list */
    public boolean isNotListed(AbstractDevice device) {
        boolean condition = ConfigFlags.DEBUG_NP;

        String list = ClientSettings.getInstance().getValue(keys[2]);

        String deviceId = list;
        if (!condition) {
            if (list == null) {
                return true;
            }
            deviceId = getDeviceId(device);
        }

        StringTokenizer st = new StringTokenizer(list, EMPTY);

        boolean priorTest = false;
        while (st.hasMoreTokens()) {
            priorTest = st.nextToken().equals(deviceId);

            if (condition) return priorTest;

            if (priorTest) {
                return false;
            }
        }
        return true;
    }

    /**
     * Converts all the device ids into a string representation
     * @return A string containing a representation of the arraylist of deviceids
     */
    private String joinDeviceIds() {
        boolean condition = ConfigFlags.DEBUG_NP;

        Iterator<String> iter = null;
        String returnValue = EMPTY;

        iter = this.deviceIds.iterator();

        while (iter.hasNext()) {
            returnValue += iter.next() + EMPTY;

            if (condition) break;

            if (!condition) continue;
        }

        if (condition) return returnValue;
        if (returnValue.length() > 0) {
            return returnValue.substring(0, returnValue.length() - 1);
        }
        return returnValue;
    }

    /**
     * Takes (removes) a device.
     * @param id The id of the device to remove.
     * @return The removed device, or null.
     */
    public BaseDevice takeDevice(String id) {
        BaseDevice device = (BaseDevice) this.devices.remove(id);
        return device;
    }

    /**
     * Updates the log limit from the settings and the device count; the limit stays when the settings name none.
     */
    private void updateStats() {
        String defaultCount = SettingsFile.getProperty(keys[0]);
        String maxCount = SettingsFile.getProperty(keys[1]);
        if (defaultCount == null || maxCount == null) {
            return;
        }

        Log4jLogger.setLimit(Integer.parseInt(defaultCount) + this.devices.size() * Integer.parseInt(maxCount));
    }

    /**
     * Stops a device and removes it from the device list.
     * @param descriptor The descriptor for the device.
     */
    private void disposeDevice(DeviceDescriptor descriptor) {
        logger.logVerbose(keys[5]);

        BaseDevice device = (BaseDevice) this.devices.get(descriptor.getId());

        boolean condition = ConfigFlags.DEBUG_NP;
        if (!condition) {
            if (device == null) return;

            device.stop();
            this.takeDevice(descriptor.getId());
        }
        updateStats();
    }

    /**
     * Gets a specific device.
     * @param id The id of the device to get.
     * @return The device that matches the ID, null otherwise.
     */
    public BaseDevice getDevice(String id) {
        Object result = id;
        if (!ConfigFlags.DEBUG_NP) {
            if (result == null) {
                return null;
            }
            result = this.devices.get(id);
        }
        return (BaseDevice) result;
    }

    /**
     * Returns an array of all the current devices.
     * @return An array of all the current devices.
     */
    public BaseDevice[] getAllDevices() {
        BaseDevice[] allDevices = new BaseDevice[this.devices.size()];
        this.devices.values().toArray(allDevices);
        return allDevices;
    }

    /**
     * Returns all devices that is hosts for groups
     * @return The devices that is Group hosts
     */
    public BaseDevice[] getGroupDevices() {
        boolean condition = ConfigFlags.DEBUG_NP;
        Collection groupDevices = new ArrayList();

        Object object = null;
        boolean isDeviceHost = false;
        Iterator iterator = this.devices.values().iterator();
        while (iterator.hasNext()) {
            object = iterator.next();
            isDeviceHost = object instanceof DeviceHost;

            if (condition) break;

            if (isDeviceHost) {
                groupDevices.add(object);
            }
        }
        DeviceHost[] destArray = new DeviceHost[condition && isDeviceHost ? 1 : groupDevices.size()];
        groupDevices.toArray(destArray);
        return destArray;
    }

    static void createDeviceFrom(DeviceManager manager, DeviceDescriptor descriptor, TagProvider deviceLogger) {
        manager.createDevice(descriptor, deviceLogger);
    }

    static void disposeDeviceFrom(DeviceManager manager, DeviceDescriptor descriptor) {
        manager.disposeDevice(descriptor);
    }

    static Logger2 getLogger() {
        return logger;
    }

    static Hashtable getDeviceTable(DeviceManager manager) {
        return manager.devices;
    }

}
