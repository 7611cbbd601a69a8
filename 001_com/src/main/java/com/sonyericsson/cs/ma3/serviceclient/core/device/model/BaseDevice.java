/*
 * Base for devices that get their traffic from the native communication layer. It registers a
 * DeviceMessageListener, keeps only messages whose target is its own identifier, and hands them to
 * the subclass's processMessage. Named connections sit in the devices table, and one of them is
 * held as the current connection. Removal messages take entries out of the table again. A private
 * lock object lets one thread wait until another wakes it, and AbstractDevice.debugMode changes
 * several branches.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.device.NativeHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.DeviceMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.MessageSink;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;

import java.io.IOException;
import java.util.Hashtable;

public abstract class BaseDevice extends AbstractDevice {
    /**
     * Keyed by connection name; removeChannel takes entries out using the same names.
     */
    protected Hashtable<String, DeviceConnection2> devices = new Hashtable<String, DeviceConnection2>();
    private MessageSink listener = null;
    private DeviceConnection2 channel = null;
    /**
     * Monitor used by awaitLock and notifyLock.
     */
    private Object lock = new Object();
    private DeviceHost owner = null;
    private static Logger2 logger5;
    protected TagProvider handler;
    private static final String[] strings;

    public BaseDevice(String vidPid, String n, TagProvider h) {
        super(vidPid, n);
        this.handler = h;
    }

    /**
     * Subclass constructors call this to start getting messages; until then handleMessage is never
     * reached.
     */
    protected void initListener() {
        listener = new DeviceMessageListener(this);
        NativeHandler.getInstance().addCommunicationChannelListener(listener, handler);
    }

    @Override
    public void stop() {
        // The listener is removed only outside debug mode and only if initListener ran; super.stop
        // runs either way.
        if (!AbstractDevice.debugMode) {
            if (listener != null) {
                NativeHandler.getInstance().removeCommunicationChannelListener(listener);
            }
        }
        super.stop();
    }

    void handleMessage(DeviceMessage message) {
        // Messages for other targets are ignored and do not trigger signal.
        if (message.getTarget().equals(identifier)) {
            try {
                processMessage(message);
            } catch (final IOException ex) {
                // A failed processMessage is only logged, with payload, source and full path, and
                // is not rethrown.
                logger5.logDebug(
                        IdConstants.MB,
                        strings[4] + message.getPayload() + strings[6] + message.getSource() + strings[5]
                                + getFullPath(), ex, handler);
            } finally {
                // In finally, so waiters are signalled whether processing succeeded or threw.
                signal();
            }
        }
    }

    void handleRemoval(DeviceMessage message) {
        if (message.getTarget().equals(identifier)) {
            removeChannel(message);
        }
    }

    @Override
    public DeviceConnection2 getConnection() {
        return this.channel;
    }

    @Override
    public void setConnection(DeviceConnection2 com) {
        logger5.logDebug(strings[7] + com, handler);
        this.channel = com;
    }

    protected abstract void processMessage(DeviceMessage message) throws IOException;

    /**
     * Turns the payload into a table key. Outside debug mode, a payload containing strings[2] maps
     * to strings[2], else one containing strings[1] maps to strings[1], else the payload is used
     * as it is.
     */
    protected void removeChannel(DeviceMessage message) {
        boolean forDevice = AbstractDevice.debugMode;
        String name = message.getPayload();
        if (forDevice) {
            if (name.indexOf(strings[2]) != -1) {
                name = strings[1];
            }
        } else if (name.indexOf(strings[2]) != -1) {
            name = strings[2];
        } else if (name.indexOf(strings[1]) != -1) {
            name = strings[1];
        }
        DeviceConnection2 com2 = (DeviceConnection2) devices.remove(name);

        // Outside debug mode, an unknown name ends here. The current connection is cleared only
        // when it is the one removed and the table is then empty.
        if (!forDevice) {
            if (com2 == null) {
                return;
            }
            if (com2 == channel) {
                if (devices.size() <= 0) {
                    channel = null;
                }
            }
        }

        try {
            // The removed connection is flushed; a failure is logged and not passed on.
            com2.flush();
        } catch (final IOException ex) {
            logger5.logDebug(IdConstants.MB, strings[0], ex, handler);
        }
    }

    /**
     * Outside debug mode this returns at once when getThread is non-null. Otherwise it waits on
     * lock for up to ms milliseconds, where 0 means wait until notified.
     */
    protected void awaitLock(long ms) {
        Object lock2 = getThread();

        if (!AbstractDevice.debugMode) {
            if (lock2 != null) {
                return;
            }
            lock2 = lock;
        }

        try {
            synchronized (lock2) {
                lock.wait(ms);
            }
        } catch (final InterruptedException ex) {
            // An interrupt ends the wait early; it is logged and the method returns normally.
            logger5.logVerbose(IdConstants.NB, strings[3], ex, handler);
        }
    }

    protected void notifyLock() {
        synchronized (lock) {
            // Wakes every thread blocked in awaitLock, not just one.
            lock.notifyAll();
        }
    }

    @Override
    public CoreRequest getOwner() {
        return owner;
    }

    public void setOwner(DeviceHost o) {
        this.owner = o;
    }

    // Strings are kept XOR-masked and unmasked once when the class loads.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Filled once at class load; the indexes used in this class run from 0 to 7.
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("") };
        logger5 = Log.getDefaultLogger();
    }
}
