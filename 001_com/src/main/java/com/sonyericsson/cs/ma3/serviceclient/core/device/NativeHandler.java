/*
 * Receives callbacks from the native communication module and forwards what they report to the USB
 * device tree manager and the device context. The single instance is created lazily; the
 * constructor sets up the module API and, only if the module's init succeeds, fetches the tree
 * manager and context, registers itself for callbacks and starts a tree scan. Each tree callback
 * renames the current thread, wraps the reported values in a tree entry object and passes it on
 * with its parent path. Channel, device and COM port callbacks rename the thread and hand the
 * event to the device context. Most methods catch any Throwable and log it at debug level rather
 * than passing it back to the native caller.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.iocommunication.CommModuleAPI;
import com.sonyericsson.cs.common.iocommunication.CommModuleAPI.ComModuleCallbackInterface;
import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;
import com.sonyericsson.cs.common.utils.PathUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ConfigRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.MessageSink;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tree.DeviceEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tree.HostControllerEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tree.StatusMarker;
import com.sonyericsson.cs.ma3.serviceclient.core.device.deviceinfo.DeviceIdentifier;
import com.sonyericsson.cs.ma3.serviceclient.core.device.deviceinfo.DeviceRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.deviceinfo.DeviceSupportChecker;

/**
 * Handler for the callbacks of the native communication module, connected via JNI.
 */

public class NativeHandler implements ComModuleCallbackInterface {

    /** Encoded string table, decoded once at class load */
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** holds DeviceTreeManager instance for handling usb tree */
    private DeviceTreeManager aUSBTreeHandler;

    /** The single instance */
    private static NativeHandler sInstance;

    /** Single instance of CommModuleAPI */
    private CommModuleAPI aCommModuleAPI;

    /** holds DeviceContext object for event handling */
    private DeviceContext aEventManager;

    /** logger */
    private static Logger2 aLogger = Log.getDefaultLogger();

    /** tag provider */
    TagProvider aTagProvider = null;

    /**
     * Native log level codes handled by logCallback: 0 to 4 map to debug, info, warn, error and
     * fatal, and any other value is dropped.
     */
    private static final int LEVEL_DEBUG = 0;

    private static final int LEVEL_INFO = 1;

    private static final int LEVEL_WARN = 2;

    private static final int LEVEL_ERROR = 3;

    private static final int LEVEL_FATAL = 4;
    /**
     * Thread name when receiving a callback from native
     */
    private static final String CALLBACK_THREAD_NAME = decode("");

     /** Name of the native threads doing usb tree scan */
    public static final String USB_TREE_SCAN_THREAD_NAME = decode("");

    /** Name of the dummy callback window class */
    public static final String DUMMY_WINDOW_CLASS_NAME = decode("");

    /** Name of the dummy callback window */
    public static final String DUMMY_WINDOW_NAME = decode("");

    /** Max number of host controllers */
    private static final int MAX_HOST_CONTROLLERS = 10;

    /**
     * Decodes an entry of the string table with a repeating five character XOR mask.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks picked by its position, so for example
        // index 7 uses the mask for 7 % 5 = 2; applying the same masks twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 62;
                break;
            case 1:
                mask = 88;
                break;
            case 2:
                mask = 77;
                break;
            case 3:
                mask = 95;
                break;
            default:
                mask = 84;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * private constructor
     */
    private NativeHandler() {
        // If the native library cannot be linked, the error is logged and the object is still
        // built, but the API fields set only after a successful module init stay null. Any later
        // call that uses them then throws inside its own try block and is logged.
        try {

            init();

        } catch (UnsatisfiedLinkError ex) {
            aLogger.logDebug(IdConstants.NATIVE_HANDLER_INIT, TEXTS[14], ex);
        }
    }

    private void init() {
        aCommModuleAPI = new CommModuleAPI();
        // The module's settings path comes from the settings file and is resolved through
        // PathUtils before it is handed to the native init.
        String aFilePath = PathUtils.resolvePath(SettingsFile.getProperty(TEXTS[15]));
        TagProvider aLoggitem = null;

        // The tree manager and context are fetched before initDll registers this object, because
        // callbacks read them. The tree scan starts last, once a receiver exists.
        if (aCommModuleAPI.init(aFilePath, aLoggitem)) {
            aUSBTreeHandler = DeviceTreeManager.getInstance();
            aEventManager = DeviceContext.getInstance();
            aCommModuleAPI.initDll(this);
            aCommModuleAPI.doTreeScan(true);
        }
    }

    /**
     * @return instance of NativeHandler
     */
    public static synchronized NativeHandler getInstance() {

        // Synchronized, so concurrent first calls still create only one instance. The constructor
        // runs once even when native init failed, and it is not retried.
        if (sInstance == null) {
            sInstance = new NativeHandler();
        }

        return sInstance;
    }

    /**
     * Sets the DeviceHandler object in the event manager.
     * 
     * @param aHandler The DeviceHandler object
     * @param aTagProvider The tag provider.
     */
    public void setDeviceHandler(DeviceHandler aHandler, TagProvider aTagProvider) {
        // Delegates to the device context. Any Throwable is caught and logged, including the null
        // pointer error raised when init did not complete.
        try {
            aEventManager.setDeviceHandler(aHandler, aTagProvider);
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.SET_DEVICE_HANDLER, TEXTS[25], t);
        }
    }

    /**
     * Removes the DeviceHandler object from the event manager.
     */
    public void removeDeviceHandler() {

        try {
            aEventManager.removeDeviceHandler();
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.REMOVE_DEVICE_HANDLER, TEXTS[5], t);
        }

    }

    /**
     * Adds a communication channel listener to the event manager.
     * 
     * @param aCommChannelListener
     * @param aTagProvider
     */
    public void addCommunicationChannelListener(MessageSink aCommChannelListener, TagProvider aTagProvider) {
        try {
            aEventManager.addCommunicationChannelListener(aCommChannelListener, aTagProvider);
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.ADD_CHANNEL_LISTENER, TEXTS[32], t);
        }
    }

    /**
     * Removes a communication channel listener from the event manager.
     * 
     * @param aCommChannelListener
     */
    public void removeCommunicationChannelListener(MessageSink aCommChannelListener) {
        try {
            aEventManager.removeCommunicationChannelListener(aCommChannelListener);
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.REMOVE_CHANNEL_LISTENER, TEXTS[4], t);
        }
    }

    @Override
    public void notifyFoundHostController(String aDeviceTreePath, String aManufacturerString, long aVID, long aPID) {
        try {
            Thread.currentThread().setName(USB_TREE_SCAN_THREAD_NAME);
            // VID and PID arrive as long and are narrowed with a cast, so values above the int
            // range wrap.
            HostControllerEntry aEntry = new HostControllerEntry((int) aVID, (int) aPID);

            aUSBTreeHandler.addHostController(aDeviceTreePath, aManufacturerString, aEntry, aTagProvider);
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.FOUND_HOST_CONTROLLER, TEXTS[23], t);
        }
    }

    /**
     * USB root hub
     * 
     * @param aRootHubPath
     * @param aNbrOfPorts
     */
    @Override
    public void notifyFoundRootHub(String aRootHubPath, int aNbrOfPorts) {
        try {
            Thread.currentThread().setName(USB_TREE_SCAN_THREAD_NAME);
            // A root hub is recorded as a status marker with an empty name, zero VID and PID, its
            // port count and level 0. Its parent path is a fixed entry from the string table.
            StatusMarker aStatusEntry = new StatusMarker("", 0, 0, aNbrOfPorts, 0);

            aUSBTreeHandler.updateDevice(TEXTS[20], aRootHubPath, aStatusEntry, aTagProvider);
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.FOUND_ROOT_HUB, TEXTS[19], t);
        }
    }

    /**
     * USB external hub
     * 
     * @param aDeviceTreePath
     * @param aParentDeviceTreePath
     * @param aHubName
     * @param aVID
     * @param aPID
     * @param aNbrOfPorts
     * @param aHubLevel
     */
    @Override
    public void notifyFoundExternalHub(String aDeviceTreePath, String aParentDeviceTreePath, String aHubName, long aVID, long aPID, int aNbrOfPorts,
            int aHubLevel) {
        try {
            Thread.currentThread().setName(USB_TREE_SCAN_THREAD_NAME);
            int aVendorID = (int) aVID;
            int aProductID = (int) aPID;
            // External hubs keep their name, IDs, port count and hub level, and are attached under
            // the parent path the native side reports.
            StatusMarker aStatusEntry = new StatusMarker(aHubName, aVendorID, aProductID, aNbrOfPorts,
                    aHubLevel);

            aUSBTreeHandler.updateDevice(aParentDeviceTreePath, aDeviceTreePath, aStatusEntry, aTagProvider);
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.FOUND_EXTERNAL_HUB, TEXTS[27], t);
        }
    }

    /**
     * USB device
     * 
     * @param aDeviceTreePath
     * @param aParentDeviceTreePath
     * @param aDeviceName
     * @param aSerialNbr
     * @param aDeviceType
     * @param aVID
     * @param aPID
     */
    @Override
    public void notifyFoundPort(String aDeviceTreePath, String aParentDeviceTreePath, String aDeviceName,
            String aSerialNbr, int aDeviceType, long aVID, long aPID) {
        try {
            Thread.currentThread().setName(USB_TREE_SCAN_THREAD_NAME);
            int aVendorID = (int) aVID;
            int aProductID = (int) aPID;
            DeviceEntry aEntry = null;

            // only device type 1 gets an entry, other ports are passed on empty
            if (aDeviceType == 1) {
                aEntry = new DeviceEntry(aDeviceName, aVendorID, aProductID, aSerialNbr);
            }

            // For ports other than device type 1, a null entry is passed, so the tree manager
            // still sees the port path.
            aUSBTreeHandler.updateDevice(aParentDeviceTreePath, aDeviceTreePath, aEntry, aTagProvider);
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.FOUND_PORT, TEXTS[7], t);
        }
    }

    /**
     * Called when a channel is associated or removed.
     * 
     * @param isAssociateMessage
     * @param aDeviceTreePath
     * @param aFullDeviceName
     * @param aVirtualComPort
     */
    @Override
    public void notifyChannelEvent(boolean isAssociateMessage, String aDeviceTreePath, String aFullDeviceName,
            String aVirtualComPort) {
        try {
            Thread.currentThread().setName(CALLBACK_THREAD_NAME);
            // The log text is assembled from table pieces plus the device name and COM port, and
            // it is logged before the context is notified. This keeps the log line even if the
            // handler fails.
            String message = TEXTS[12];
            if (isAssociateMessage) {
                message += TEXTS[10];
                message += TEXTS[13] + aFullDeviceName + TEXTS[11] + aVirtualComPort + "";

                aLogger.logDebug(message, aTagProvider);

                aEventManager.onChannelFound(aDeviceTreePath, aFullDeviceName, aVirtualComPort, aTagProvider);
            } else {
                message += TEXTS[9];
                message += TEXTS[13] + aFullDeviceName + TEXTS[11] + aVirtualComPort + "";
                aLogger.logDebug(message, aTagProvider);
                aEventManager.onChannelLost(aDeviceTreePath, aFullDeviceName, aVirtualComPort, aTagProvider);
            }
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.CHANNEL_EVENT, TEXTS[8], t);
        }
    }

    /**
     * Called when a device is associated or removed.
     * 
     * @param isAssociateMessage
     * @param aFullDeviceVID
     */
    @Override
    public void notifyDeviceEvent(boolean isAssociateMessage, String aFullDeviceVID) {
        try {
            Thread.currentThread().setName(CALLBACK_THREAD_NAME);
            // Only an associate event calls onDeviceFound. A removal is logged here and does not
            // call onDeviceFound.
            String message = TEXTS[29];
            if (isAssociateMessage) {
                message += TEXTS[10];
                aEventManager.onDeviceFound(aFullDeviceVID, aTagProvider);
            } else {
                message += TEXTS[9];
            }
            message += TEXTS[31] + aFullDeviceVID;
            aLogger.logDebug(message, aTagProvider);

            // The full ID string is parsed so its USB ID can be compared with the registry's
            // tertiary device ID. A matching device also gets a channel found or lost event, using
            // the model name and a fixed port string from the table.
            DeviceIdentifier aId = new DeviceIdentifier(aFullDeviceVID);

            if (aId.getUsbId().equals(DeviceRegistry.tertiaryDeviceId)) {
                boolean isConnected = isAssociateMessage;
                if (isConnected) {
                    aEventManager.onChannelFound(aFullDeviceVID, aId.getModelName(), TEXTS[28], aTagProvider);
                }

                if (!isConnected) {
                    aEventManager.onChannelLost(aFullDeviceVID, aId.getModelName(), TEXTS[28], aTagProvider);
                }
            }

        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.DEVICE_EVENT, TEXTS[30], t);
        }
    }

    /**
     * Called when a physical COM port is associated or removed.
     * 
     * @param isAssociateMessage
     * @param aPortDrivePath
     * @param aPortFullDeviceVidPid
     * @param aPortName
     */
    @Override
    public void notifyPhysicalComPort(boolean isAssociateMessage, String aPortDrivePath, String aPortFullDeviceVidPid,
            String aPortName) {

        try {
            Thread.currentThread().setName(CALLBACK_THREAD_NAME);
            aEventManager.onPhysicalComPort(isAssociateMessage, aPortDrivePath, aPortFullDeviceVidPid, aPortName, aTagProvider);

        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.PHYSICAL_COM_PORT, TEXTS[26], t);
        }
    }

    /**
     * @param theDBTEvent
     * @param theDBTSubtype
     */
    @Override
    public void notifyMISDeviceChange(int theDBTEvent, int theDBTSubtype) {

        try {
            aEventManager.onMISDeviceChange(theDBTEvent, theDBTSubtype);
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.MIS_DEVICE_CHANGE, TEXTS[24], t);
        }

    }

    @Override
    public boolean isVirtualCOMPortEligable(String aFullCOMPortVIDPID) {
        // Starts false, so a failing support check reports the port as not eligible.
        boolean aResult = false;
        try {
            aResult = DeviceSupportChecker.getInstance().isSupported(aFullCOMPortVIDPID);
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.VIRTUAL_COM_PORT_CHECK, TEXTS[2], t);
        }
        // The thread is renamed only after the support check, so the check runs under the caller's
        // thread name.
        Thread.currentThread().setName(CALLBACK_THREAD_NAME);
        if (aResult) {
            aLogger.logDebug(TEXTS[3] + aFullCOMPortVIDPID + "");
        } else {
            aLogger.logDebug(TEXTS[1] + aFullCOMPortVIDPID + "");
        }
        return aResult;
    }

    /**
     * CallBack for JNI layer to notify scan completion status
     */
    @Override
    public void notifyScanComplete(int devicesOnStartup) {
        try {
            Thread.currentThread().setName(USB_TREE_SCAN_THREAD_NAME);
            aLogger.logDebug(TEXTS[16] + devicesOnStartup + TEXTS[18]);
            // The number of devices found at startup is passed to the tree manager along with the
            // scan request.
            aUSBTreeHandler.runScan(devicesOnStartup, aTagProvider);
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.SCAN_COMPLETE, TEXTS[17], t);
        }
    }

    /**
     * Returns null when the native lookup throws, as well as when it returns null itself.
     */
    public String getLocationInformation(String aPath) {
        String location = null;
        try {
            location = aCommModuleAPI.getLocationInformation(aPath);
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.LOCATION_INFORMATION, TEXTS[33], t);
        }
        return location;
    }

    @Override
    public void logCallback(int level, String message) {
        Thread.currentThread().setName(TEXTS[6]);
        Log4jLogger aCurrentLogger = Log4jLogger.getCallerLogger();
        switch (level) {
        case LEVEL_DEBUG:
            aCurrentLogger.debug(message);
            break;
        case LEVEL_INFO:
            aCurrentLogger.info(message);
            break;
        case LEVEL_WARN:
            aCurrentLogger.warn(IdConstants.NATIVE_LOG, message);
            break;
        case LEVEL_ERROR:
            aCurrentLogger.error(IdConstants.NATIVE_LOG, message);
            break;
        case LEVEL_FATAL:
            aCurrentLogger.fatal(IdConstants.NATIVE_LOG, message);
            break;
        // Level codes outside 0 to 4 are dropped without logging.
        default:
            break;
        }
    }

    /**
     * The wait is passed to the native module in milliseconds. A failure returns 0, the same value
     * the native call may return itself.
     */
    public int waitNoPendingInstallEvents(int maxWaitMs) {
        int result = 0;
        try {
            result = aCommModuleAPI.waitNoPendingInstallEvents(maxWaitMs);
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.WAIT_PENDING_INSTALL_EVENTS, TEXTS[22], t);
        }
        return result;
    }

    /**
     * Answered by the device registry's stream device check. Any failure, such as a missing
     * registry, yields false.
     */
    public boolean isUSBFlashTypeDevice(String aVidPidKey) {
        try {
            return ConfigRegistry.getInstance().getDeviceRegistry().isStreamDevice(aVidPidKey);
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.USB_FLASH_TYPE_CHECK, TEXTS[0], t);
        }
        return false;
    }

    /**
     * Answered by the device registry's serial device check, and false when the lookup throws.
     */
    public boolean isFTDIDevice(String aVidPidKey) {
        try {
            return ConfigRegistry.getInstance().getDeviceRegistry().isSerialDevice(aVidPidKey);
        } catch (Throwable t) {
            aLogger.logDebug(IdConstants.FTDI_CHECK, TEXTS[21], t);
        }
        return false;
    }

    /**
     * Builds the key string the registry lookups expect from a VID and PID pair, using VidPidKey's
     * text form.
     */
    public String getVidPidString(int aVID, int aPID) {
        return new VidPidKey(aVID, aPID).toString();
    }

    /**
     * Returns the fixed upper limit of 10 host controllers.
     */
    public int getMaxHostControllers() {
        return MAX_HOST_CONTROLLERS;
    }

    public String getDummyWindowClassName() {
        return DUMMY_WINDOW_CLASS_NAME;
    }

    public String getDummyWindowName() {
        return DUMMY_WINDOW_NAME;
    }
}
