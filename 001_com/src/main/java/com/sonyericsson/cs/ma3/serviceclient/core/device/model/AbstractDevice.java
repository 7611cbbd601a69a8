/*
 * Base class for a device that owns a worker thread, a status processor created in the
 * constructor, and links to a parent and a companion (next) device. The thread is started by
 * startThread; release cancels queued requests and the status processor, wakes the thread from
 * waitForNotify and joins it; stop also flushes every internal connection and tells
 * ServiceClientManager. Three lock objects carry separate handshakes: completionLock is notified
 * by finish, signalLock pairs waitForSignal with signal, and notifyLock pairs waitForNotify with
 * wakeUp. getClientInfo builds a ClientInfo from the status session's attributes and command
 * results, adding a product icon looked up in ProductDatabase and IconStorage.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceProperties;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.IconStorage;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ProductDatabase;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.cache2.DeviceContext;
import com.sonyericsson.cs.ma3.serviceclient.core.request.RequestProcessor;
import com.sonyericsson.cs.ma3.serviceclient.data.ClientInfo;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Abstract base class for devices.
 */
public abstract class AbstractDevice implements CoreRequest, ServiceConnection {

    private static Logger2 logger;
    public static boolean debugMode;

    private static final String[] strings;
    public static final String unknownName;
    protected static final String fallback;
    public static final String defaultLabel;
    protected static final Sentinel sentinel;

    static {
        unknownName = decode("");
        fallback = decode("");
        defaultLabel = decode("");
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] table = new String[32];
        // Decodes each of the 32 encoded entries in turn; the rest of the class reads them only by
        // index.
        for (int i = 0; i < table.length; i++) {
            table[i] = decode(encoded[i]);
        }
        strings = table;
        logger = Log.getLogger();
        sentinel = new Sentinel(strings[31]);
    }

    /**
     * Used by equals and hashCode, so two devices with the same identifier count as the same
     * device.
     */
    protected String identifier;

    private String displayName;
    protected boolean active;

    protected boolean enabled;
    protected RequestProcessor statusManager;
    private String statusMessage;
    private com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestProcessor communicator;
    protected Object completionLock;
    private Object signalLock;

    private Object notifyLock;
    /**
     * Replaced on each startThread call; joinThread and release act only on the most recent
     * thread.
     */
    protected DeviceThread thread;
    private AbstractDevice parent;

    /**
     * Companion device; when one is set, restart hands over to it and stops this device instead of
     * restarting it.
     */
    private AbstractDevice nextDevice;

    private final Identity identity = new Identity();
    /**
     * Defaults to 3; restart raises the companion's value to 5 before stopping this device.
     */
    private int maxRetries;
    private boolean waiting;

    protected String label;

    /**
     * Starts at -1 and changes only through setState; finish passes it to the status processor.
     */
    protected int state;

    private String path;

    /**
     * Creates a device.
     *
     * @param identifier The device identifier as a string
     * @param displayName The device name, to be displayed as a string
     */
    public AbstractDevice(final String identifier, final String displayName) {
        this.identifier = null;
        this.displayName = null;
        // A new device starts active and enabled; stop clears active and disable clears enabled.
        this.active = true;
        this.enabled = true;
        this.statusManager = null;

        this.completionLock = new Object();
        this.signalLock = new Object();
        this.notifyLock = new Object();
        this.thread = null;
        this.parent = null;
        this.nextDevice = null;
        this.maxRetries = 3;
        this.waiting = false;
        this.label = defaultLabel;
        this.state = -1;

        this.identifier = identifier;
        this.displayName = displayName;

        // The status processor is created last, after every field it could read has its initial
        // value.
        this.statusManager = new RequestProcessor(this);

        // Every device built while debugMode is set flips the global Log.debugMode, so two such
        // constructions leave it as it was.
        if (debugMode) {
            Log.debugMode = !Log.debugMode;
        }
    }

    /**
     * Decodes an embedded string constant.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo 5, so the same five keys repeat across the
            // string; XOR with the same key restores the original, so the same loop both encodes
            // and decodes.
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Returns the state of this device.
     *
     * @return the current state
     */
    @Override
    public int getState() {
        return this.state;
    }

    /**
     * Get the internal devices associated with this device
     *
     * @return An {@link ArrayList} of {@link DeviceConnection2}
     */
    public abstract ArrayList getDevices();

    /**
     * Start the thread associated with this device
     */
    public void startThread() {
        // Each call builds a new thread around a new runnable for this device; the old thread
        // reference is dropped, not joined.
        this.thread = new DeviceThread(this, new DeviceRunnable(this));
        this.getThread().start();
    }

    /**
     * Wait until connection establishes
     */
    private void waitForIo() {
        // Polls every 200 ms under this device's monitor until a subclass supplies a connection;
        // an interrupt is ignored and the loop keeps waiting.
        while (this.getConnection() == null) {
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (final InterruptedException e) {
                }
            }
        }
    }

    /**
     * Wait for thread termination.
     *
     * @param timeoutMillis the desired timeout period in milliseconds
     */
    public void joinThread(final long timeoutMillis) {
        // Returns at once if no thread has ever been started.
        if (this.getThread() == null) {
            return;
        }
        try {
            // A timeout of 0 makes Thread.join wait until the thread ends; an interrupt ends the
            // wait silently.
            this.getThread().join(timeoutMillis);
        } catch (final InterruptedException e) {
        }
    }

    /**
     * Returns the {@link DeviceConnection2} used for I/O for this
     * particular device.
     *
     * @return the connection in this object
     */
    public abstract DeviceConnection2 getConnection();

    /**
     * Sets the {@link DeviceConnection2} used for I/O for this
     * particular device.
     *
     * @param conn The connection to use
     */
    public abstract void setConnection(DeviceConnection2 conn);

    /**
     * Checks if this {@link AbstractDevice} is active and can be used
     *
     * @return true if this is active
     */
    public boolean isActive() {
        return this.active;
    }

    /**
     * Stops this {@link AbstractDevice} and releases its connections.
     */
    public void stop() {
        // Cleared first so that code checking isActive sees the device as stopping while the
        // connections are flushed.
        this.active = false;
        // Pending work is cancelled and the thread joined only if the status processor is still
        // processing.
        if (this.getStatusManager().isProcessing()) {
            this.release();
        }
        Iterator iter = this.getDevices().iterator();
        while (iter.hasNext()) {
            DeviceConnection2 tmp = (DeviceConnection2) iter.next();
            try {
                // A true result from flush and a false one are logged with different messages; an
                // IOException is logged and the loop goes on to the next connection.
                if (tmp.flush()) {
                    logger.logDebug(strings[28] + tmp.getQualifiedName() + "");
                } else {
                    logger.logDebug(IdConstants.DEVICE_STOPPED, strings[27] + tmp.getQualifiedName() + strings[26]);
                }
            } catch (IOException e7) {
                logger.logDebug(IdConstants.DEVICE_STOP_FAILED, strings[25], e7);
            }
        }

        // The connection is cleared only after the flushing loop, and listeners are notified after
        // that, so they see a device without a connection.
        this.setConnection(null);
        ServiceClientManager.notifyDeviceListChanged();
        ServiceClientManager.getInstance().onDeviceStopped(this);
    }

    /**
     * Extract the parent path.
     *
     * @return the parent's ID as String
     */
    public static String getParentPath(final String identifier) {
        if (identifier == null) {
            return null;
        }
        // A non-null identifier is expected to hold a '/'; the result is everything before the
        // last one, so "a/b/c" gives "a/b".
        return identifier.substring(0, identifier.lastIndexOf('/'));
    }

    public int getMajorVersion() {
        // Needs a connection; the value is getVid() of the connection's location.
        return this.getConnection().getLocation().getVid();
    }

    public int getMinorVersion() {
        // Needs a connection; the value is getPid() of the connection's location.
        return this.getConnection().getLocation().getPid();
    }

    public String getName() {
        return this.getConnection().getLocationInfo();
    }

    /**
     * Returns the fixed start of this device's path (its connection kind).
     *
     * @return the base path
     */
    public abstract String getBasePath();

    /**
     * Returns the path of this device: the base path followed by the port or mode of its connection,
     * or the base path alone while no connection is known.
     *
     * @return the device path
     */
    public String getFullPath() {
        // path stays null until setPath is called, and the base path is returned until then.
        if (this.path == null) {
            return this.getBasePath();
        }
        return this.path;
    }

    public void setPath(final String path2) {
        this.path = path2;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality depends only on the identifier, not on the subclass, so it agrees with
        // hashCode.
        if (obj instanceof AbstractDevice) {
            if (((AbstractDevice) obj).getIdentifier().equals(this.identifier)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the status handler.
     *
     * @return the RequestProcessor
     */
    public RequestProcessor getStatusManager() {
        return this.statusManager;
    }

    protected void finish() {
        try {
            // The message is set before the status processor starts, so the new status carries it.
            this.statusMessage = strings[29];
            this.getStatusManager().start(this.state);
        } catch (final Throwable e) {
            logger.logDebug(IdConstants.STATUS_UPDATE_FAILED, strings[30], e);
        }

        // Wakes every thread waiting on completionLock once the status processor has started or
        // failed to start.
        synchronized (this.completionLock) {
            this.completionLock.notifyAll();
        }
    }

    /**
     * Waits for a device signal or timeout.
     *
     * @param timeout the maximum period to wait in milliseconds
     */
    public void waitForSignal(final long timeout) {
        synchronized (this.signalLock) {
            try {
                // waiting is true only while a thread is blocked here; finally resets it on
                // timeout, on notify and on interrupt, and isWaiting reports it.
                this.waiting = true;
                this.signalLock.wait(timeout);
            } catch (final InterruptedException e) {
                // Do nothing.
            } finally {
                this.waiting = false;
            }
        }
    }

    /**
     * Sends a signal to the device.
     */
    protected void signal() {
        synchronized (this.signalLock) {
            this.signalLock.notifyAll();
        }
    }

    public boolean isConnected() {
        int currentState = this.getStatusManager().getCurrentState();
        // Only status 9 counts as connected: 9 maps to 1 and returns true, and any other value,
        // for example 3, maps to 0 and returns false.
        currentState = currentState == 9 ? 1 : 0;
        return (currentState & 1) != 0;
    }

    public void setStatusMessage(final String msg) {
        this.statusMessage = msg;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    /**
     * Returns the communication interface.
     *
     * @return the communicator
     */
    public com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestProcessor getCommunicator() {
        // Created on first use and kept for later calls.
        if (this.communicator == null) {
            this.communicator = new DeviceRequestProcessor(this);
        }
        return this.communicator;
    }

    /**
     * Returns the parent device.
     *
     * @return the AbstractDevice
     */
    public AbstractDevice getParent() {
        return this.parent;
    }

    public void setParent(final AbstractDevice parent2) {
        this.parent = parent2;
    }

    public AbstractDevice getNextDevice() {
        return this.nextDevice;
    }

    public void setNextDevice(final AbstractDevice device) {
        this.nextDevice = device;
    }

    public boolean hasNextDevice() {
        return (this.nextDevice != null);
    }

    /**
     * @return the identity of the device, which the companion device takes over when a run ends
     */
    public Identity getIdentity() {
        return this.identity;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public void setMaxRetries(final int maxRetries2) {
        this.maxRetries = maxRetries2;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void enable() {
        // The reverse of disable: the device is taken off DeviceManager's id list, marked enabled
        // and given a fresh thread.
        DeviceManager.getInstance().removeDeviceId(this);
        this.enabled = true;
        this.startThread();
    }

    @Override
    public void disable() {
        // Logs the path, stops work through release, then puts the device on DeviceManager's id
        // list.
        logger.logDebug(strings[0] + this.getFullPath());
        this.enabled = false;
        this.release();
        DeviceManager.getInstance().addDeviceId(this);
    }

    public static int toTypeCode(final String type) {
        // Maps each known type string to a numeric code: ten strings give 1, 2, 3, 4, 6, 7, 8, 9,
        // 11 or 12, and any other string gives -1; codes 5 and 10 are never returned.
        if (type.equals(strings[20])) {
            return 1;
        } else if (type.equals(strings[22])) {
            return 2;
        } else if (type.equals(strings[19])) {
            return 3;
        } else if (type.equals(strings[18])) {
            return 7;
        } else if (type.equals(strings[15])) {
            return 9;
        } else if (type.equals(strings[23])) {
            return 8;
        } else if (type.equals(strings[24])) {
            return 6;
        } else if (type.equals(strings[16])) {
            return 11;
        } else if (type.equals(strings[21])) {
            return 12;
        } else if (type.equals(strings[17])) {
            return 4;
        } else {
            return -1;
        }
    }

    public boolean isWaiting() {
        return this.waiting;
    }

    protected DeviceThread getThread() {
        return this.thread;
    }

    /**
     * Waits for notification, for at most the specified timeout.
     * Returns immediately if this device has a parent.
     *
     * @param timeoutMillis maximum delay in milliseconds
     */
    public void waitForNotify(final long timeoutMillis) {
        synchronized (this.notifyLock) {
            // The parent check is made inside the lock, so a device with a parent returns at once
            // and never blocks here.
            if (this.parent != null) {
                return;
            }
            try {
                // Returns on wakeUp, on timeout, or on an interrupt, which is ignored.
                this.notifyLock.wait(timeoutMillis);
            } catch (final InterruptedException e) {
            }
        }
    }

    /**
     * Wakes up threads waiting in {@link #waitForNotify(long)}.
     */
    public void wakeUp() {
        synchronized (this.notifyLock) {
            this.notifyLock.notifyAll();
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onInit() {

    }

    @Override
    public int hashCode() {
        // Uses the same identifier as equals, so equal devices have equal hash codes.
        return this.getIdentifier().hashCode();
    }

    @Override
    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * Sets the device name, to be used for displaying to the user.
     *
     * @param name the new name
     */
    @Override
    public void setDisplayName(final String name) {
        this.displayName = name;
    }

    @Override
    public String getDisplayName() {
        // With no name set, the full path is shown, which in turn falls back to the base path.
        if (this.displayName == null) {
            return this.getFullPath();
        }
        return this.displayName;
    }

    @Override
    public ClientInfo getClientInfo() {
        // The manufacturer comes from a session attribute, or from a command result when the
        // attribute is null or empty.
        String manufacturer = this.getStatusManager().getSession().getAttribute(strings[4]);
        if (null == manufacturer || manufacturer.length() == 0) {
            manufacturer = this.getStatusManager().getSession().getCommandResult(strings[2]);
        }
        // Info is built only when the status is 9, the same state isConnected treats as connected,
        // and a manufacturer is known; otherwise null is returned.
        if (this.getStatusManager().getCurrentState() != 9 || manufacturer == null || manufacturer.length() == 0) {
            return null;
        }
        String productId = this.getStatusManager().getSession().getCommandResult(strings[1]);
        byte[] imageRaw = this.loadProductIcon(productId);
        // When there is no product id command result, the id is read from an attribute instead,
        // and the icon is looked up by the first four characters of that id as a product name.
        if (null == productId) {
            productId = this.getStatusManager().getSession().getAttribute(strings[10]);
            imageRaw = this.loadProductIconByName(productId.substring(0, 4));
        }
        String currentModel = this.getStatusManager().getSession().getCommandResult(strings[7]);
        if (null == currentModel) {
            currentModel = this.getStatusManager().getSession().getAttribute(strings[5]);
        }
        String currentRevision = this.getStatusManager().getSession().getCommandResult(strings[6]);
        // The display model is the model, or the fallback constant, with the revision appended
        // after a space when one exists; model "M" and revision "R" give "M R".
        String displayModel = currentModel != null ? currentModel : fallback;
        if (currentRevision != null) {
            displayModel += " " + currentRevision;
        }
        String deviceId = this.getStatusManager().getSession().getCommandResult(strings[12]);
        String identifier = this.getStatusManager().getSession().getAttribute(strings[3]);
        // The identifier comes from an attribute, or from a command result when the attribute is
        // null or empty.
        if (identifier == null || identifier.length() == 0) {
            identifier = this.getStatusManager().getSession().getCommandResult(strings[8]);
        }

        if (identifier != null) {
            // Splits on the separator (a regex) and keeps the last part, so a value made of parts
            // A, B and C separated by it yields C.
            final String[] sVersions = identifier.split(strings[11]);
            if (sVersions.length > 0) {
                identifier = sVersions[sVersions.length - 1];
            }
        }
        String status = this.getStatusManager().getSession().getAttribute(strings[9]);

        return new ClientInfo(manufacturer, deviceId, displayModel, fallback, productId, fallback, imageRaw,
                identifier, status);
    }

    @Override
    public ServiceProperties getServiceProperties() {
        return this.getStatusManager().getSession();
    }

    @Override
    public void restart() {
        // Read before stop so the session can be cleared while it is still reachable.
        final DeviceContext deviceSession = this.getStatusManager().getSession();
        // With a companion device, the companion gets 5 retries, the session is cleared and this
        // device stops; without one, the device is released and a fresh thread started.
        if (this.hasNextDevice()) {
            AbstractDevice device = this.getNextDevice();
            if (device != null) {
                device.setMaxRetries(5);
            }
            if (deviceSession != null) {
                deviceSession.clear();
            }
            this.stop();
            return;
        }
        this.release();
        this.startThread();
    }

    @Override
    public void setState(final int state2) {
        this.state = state2;
    }

    @Override
    public void release() {
        // Queued requests are cancelled before the status processor, so no queued request starts
        // after the cancel.
        ServiceClientManager.getInstance().getRequestQueue(this).cancelAll();
        if (this.getStatusManager() != null) {
            this.getStatusManager().cancel();
        }
        // Wakes the thread if it is blocked in waitForNotify, so the join below does not wait for
        // that timeout to run out.
        this.wakeUp();
        // A timeout of 0 waits until the device thread has ended.
        this.joinThread(0L);
    }

    private byte[] loadProductIcon(final String currentId) {
        try {
            // Finds the product by model, then its latest icon by the product's icon id; a missing
            // product, missing icon or any cache, I/O or SQL error gives null, and errors are
            // logged at verbose level.
            DataProduct product = ProductDatabase.findProductByModel(currentId);
            if (product == null) {
                return null;
            }
            try {
                DataIcon tempImageData = IconStorage.loadLatestIcon(product.aIconId);
                if (tempImageData == null) {
                    return null;
                }
                return tempImageData.aIconFile;
            } catch (CacheException e) {
                logger.logVerbose(IdConstants.ICON_CACHE_ERROR, strings[13]);
                return null;
            } catch (IOException e) {
                logger.logVerbose(IdConstants.ICON_IO_ERROR, strings[14]);
                return null;
            }
        } catch (final SQLException e) {
            logger.logVerbose(IdConstants.ICON_SQL_ERROR, strings[14]);
            return null;
        }
    }

    private byte[] loadProductIconByName(final String currentName) {
        try {
            // Same as loadProductIcon except that the product is found by name.
            DataProduct product = ProductDatabase.findProductByName(currentName);
            if (product == null) {
                return null;
            }
            try {
                DataIcon tempImageData = IconStorage.loadLatestIcon(product.aIconId);
                if (tempImageData == null) {
                    return null;
                }
                return tempImageData.aIconFile;
            } catch (CacheException e) {
                logger.logVerbose(IdConstants.ICON_CACHE_ERROR, strings[13]);
                return null;
            } catch (IOException e) {
                logger.logVerbose(IdConstants.ICON_IO_ERROR, strings[14]);
                return null;
            }
        } catch (final SQLException e) {
            logger.logVerbose(IdConstants.ICON_SQL_ERROR, strings[14]);
        }
        return null;
    }

    static void waitForConnection(AbstractDevice device) {
        // Static entry point for other classes in this package; it blocks until the device has a
        // connection.
        device.waitForIo();
    }

    static Logger2 getLogger() {
        return logger;
    }

    /**
     * The identity value of a device. Gap: what fills it beside the hand-over to the companion device is named
     * nowhere.
     */
    public static class Identity {

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(final String value) {
            this.value = value;
        }
    }
}
