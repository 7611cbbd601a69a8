package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.xml.runtimeconfig.VidPidData;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ConfigRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.DeviceMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.MessageSink;
import com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.core.device.deviceinfo.DeviceIdentifier;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tree.DeviceNode;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The device event hub: the native layer's device, channel and tree events are handed on from here to the
 * device handler (which makes and drops the devices) and to the channel listeners (the devices waiting for their
 * channels). Channels found before a listener registers are handed to it when it does.
 */
public class DeviceContext {

    private static DeviceContext instance;

    private static final Logger2 logger = Log.getDefaultLogger();

    private DeviceHandler handler = new NullDeviceHandler(this);

    private final Vector<MessageSink> listeners = new Vector<MessageSink>();

    private final Vector<DeviceMessage> channels = new Vector<DeviceMessage>();

    private DeviceContext() {
    }

    public static synchronized DeviceContext getInstance() {
        if (instance == null) {
            instance = new DeviceContext();
        }
        return instance;
    }

    /**
     * @param context a device context
     * @return the device handler of the context
     */
    static DeviceHandler getHandler(DeviceContext context) {
        return context.handler;
    }

    public void setDeviceHandler(DeviceHandler aHandler, TagProvider tags) {
        handler = aHandler;
    }

    /** Puts back the handler that does nothing. */
    public void removeDeviceHandler() {
        handler = new NullDeviceHandler(this);
    }

    /**
     * Registers a channel listener and hands it the channels found so far.
     */
    public void addCommunicationChannelListener(MessageSink listener, TagProvider tags) {
        DeviceMessage[] found;
        synchronized (this) {
            listeners.add(listener);
            found = channels.toArray(new DeviceMessage[channels.size()]);
        }
        for (int i = 0; i < found.length; i++) {
            listener.onMessage(found[i], tags);
        }
    }

    public synchronized void removeCommunicationChannelListener(MessageSink listener) {
        listeners.remove(listener);
    }

    /**
     * A channel (port) of a device is found: every listener is told (message type 1).
     * @param path the id of the device the channel belongs to
     * @param name the device's identification text, or the channel's name
     * @param port the port of the channel
     */
    public void onChannelFound(String path, String name, String port, TagProvider tags) {
        DeviceMessage message = new DeviceMessage(port, port, port, 1, 1, path, usbIdOf(name), name);
        synchronized (this) {
            channels.add(message);
        }
        dispatch(message, tags);
    }

    /**
     * A channel of a device is lost: every listener is told (message type 2).
     */
    public void onChannelLost(String path, String name, String port, TagProvider tags) {
        DeviceMessage message = new DeviceMessage(port, port, port, 2, 1, path, usbIdOf(name), name);
        synchronized (this) {
            for (int i = channels.size() - 1; i >= 0; i--) {
                DeviceMessage known = channels.get(i);
                if (known.getTarget().equals(path) && known.getSource().equals(port)) {
                    channels.remove(i);
                }
            }
        }
        dispatch(message, tags);
    }

    /**
     * A physical COM port is associated (found) or removed (lost): handed on as a channel of the device.
     */
    public void onPhysicalComPort(boolean associated, String drivePath, String fullVidPid, String portName,
            TagProvider tags) {
        if (associated) {
            onChannelFound(drivePath, fullVidPid, portName, tags);
        } else {
            onChannelLost(drivePath, fullVidPid, portName, tags);
        }
    }

    /**
     * A device is plugged: when the runtime configuration holds its USB id, the handler is asked to make it.
     * @param fullDeviceId the device's identification text
     */
    public void onDeviceFound(String fullDeviceId, TagProvider tags) {
        VidPidKey usbId = new DeviceIdentifier(fullDeviceId).getUsbId();
        VidPidData data = ConfigRegistry.getInstance().getDeviceRegistry().getData(usbId);
        if (data != null) {
            new NotifyThread(this, fullDeviceId, new DeviceDescriptor(fullDeviceId, 1, data.getDeviceType(), usbId),
                    tags).start();
        }
    }

    /**
     * Gap: what a change of the MIS box means to the devices is named nowhere; it is only logged.
     */
    public void onMISDeviceChange(int event, int subtype) {
        logger.logDebug(event + " " + subtype);
    }

    /**
     * A tree node got its device after the start-up scan: the handler is asked to make the device when the
     * runtime configuration holds its USB id.
     */
    public void notifyUpdated(DeviceNode node, TagProvider tags) {
        notifyNode(node, 1, tags);
    }

    /**
     * A tree node lost its device: the handler is asked to drop it.
     */
    public void notifyRemoved(DeviceNode node, TagProvider tags) {
        notifyNode(node, 2, tags);
    }

    private void notifyNode(DeviceNode node, int action, TagProvider tags) {
        Object info = node.getUserObject();
        if (!(info instanceof com.sonyericsson.cs.ma3.serviceclient.core.device.tree.DeviceDescriptor)) {
            return;
        }
        VidPidKey usbId = ((com.sonyericsson.cs.ma3.serviceclient.core.device.tree.DeviceDescriptor) info).getKey();
        VidPidData data = ConfigRegistry.getInstance().getDeviceRegistry().getData(usbId);
        if (data != null) {
            new NotifyThread(this, node.getId(), new DeviceDescriptor(node.getId(), action, data.getDeviceType(), usbId),
                    tags).start();
        }
    }

    /**
     * Probes a device found by the start-up scan: its channel is handed to the listeners and the handler is
     * asked to make the device, on a thread that is added to the given list.
     */
    public void probe(DeviceDescriptor device, DeviceMessage message, ArrayList<Thread> threads, TagProvider tags) {
        synchronized (this) {
            channels.add(message);
        }
        dispatch(message, tags);
        Thread thread = new NotifyThread(this, device.getId(), device, tags);
        threads.add(thread);
        thread.start();
    }

    /**
     * @param threads threads
     * @return how many of them still run
     */
    public static int countRunning(ArrayList<Thread> threads) {
        int running = 0;
        for (int i = 0; i < threads.size(); i++) {
            if (threads.get(i).isAlive()) {
                running++;
            }
        }
        return running;
    }

    /**
     * The start-up scan is over. Gap: what the hub stops then is named nowhere; the probes' threads have ended
     * (the scan waits for them), so nothing is left to stop.
     */
    public void stop() {
    }

    private void dispatch(DeviceMessage message, TagProvider tags) {
        MessageSink[] sinks;
        synchronized (this) {
            sinks = listeners.toArray(new MessageSink[listeners.size()]);
        }
        for (int i = 0; i < sinks.length; i++) {
            sinks[i].onMessage(message, tags);
        }
    }

    private static VidPidKey usbIdOf(String deviceId) {
        try {
            return new DeviceIdentifier(deviceId).getUsbId();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
