package com.sonyericsson.cs.winmobile;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * The internal implementation of the {@link DeviceService}.
 *
 */
public class DeviceServiceImpl implements DeviceService, NativeCallbackInterface {

    // The abstraction for the native layer.
    private NativeLayer nativeLayer;

    // The event dispatcher
    private Thread thread;

    // The name of the thread dispatching the events
    private static final String threadName;
    static {
        String workStr = "";
        char[] buffer = workStr.toCharArray();
        for (int i = 0, len = buffer.length; i < len; i++) {
            buffer[i] ^= i % 5 == 0 ? 'i'
                    : i % 5 == 1 ? 'W'
                            : i % 5 == 2 ? 'J'
                                    : i % 5 == 3 ? 'V'
                                            : 'o';
        }
        workStr = new String(buffer);
        threadName = workStr.intern();
    }

    // The list of listeners listening for registered device events: device connected/disconnected
    private Vector<DeviceListener> listeners;

    private LinkedBlockingDeque<DeviceEvent> eventQueue;

    private boolean started = false;

    /**
     * Creates the service with the given native layer implementation.
     *
     * @param nativeLayer the native layer implementation
     */
    public DeviceServiceImpl(final NativeLayer nativeLayer) {
        this.nativeLayer = nativeLayer;
        this.eventQueue = new LinkedBlockingDeque<DeviceEvent>();
        listeners = new Vector<DeviceListener>();
    }

    /**
     * Creates the service with the native layer implementation, loading the native
     * library from the given directory.
     *
     * @param nativeLibPath the directory containing the native library
     * @throws WinMobileException
     */
    public DeviceServiceImpl(final String nativeLibPath) throws WinMobileException {
        this.nativeLayer = new NativeLayerImpl(nativeLibPath);
        this.eventQueue = new LinkedBlockingDeque<DeviceEvent>();
        listeners = new Vector<DeviceListener>();
    }

    @Override
    public synchronized void start() throws WinMobileException {
        if (started) {
            return;
        }
        nativeLayer.setCallbackInterface(this);
        startDispatchThread();
        started = true;
    }

    @Override
    public synchronized void addListener(final DeviceListener deviceListener) {
        listeners.add(deviceListener);
    }

    @Override
    public void copyFileToDevice(final RAPIDevice remoteDevice,
                                 final String strPCFilePath,
                                 final String strDeviceFilePath,
                                 final boolean is2K) throws WinMobileException, IOException {
        nativeLayer.copyFileFromPCToRemoteDevice(remoteDevice.getDeviceId(),
                strPCFilePath, strDeviceFilePath, is2K);
    }

    @Override
    public int disableSyncApplication() throws WinMobileException {
        return nativeLayer.disableSyncApplication();
    }

    @Override
    public int enableSyncApplication() throws WinMobileException {
        return nativeLayer.enableSyncApplication();
    }

    @Override
    public void executeFileOnDevice(final RAPIDevice remoteDevice,
                                    final String strFilePath,
                                    final String strTarget) throws IOException {
        nativeLayer.executeFileOnRemoteDevice(remoteDevice.getDeviceId(),
                strFilePath, strTarget);
    }

    @Override
    public RAPIDevice[] getConnectedDevices() throws WinMobileException {
        return nativeLayer.getConnectedDevices();
    }

    @Override
    public String getTempPathOnDevice(final RAPIDevice remoteDevice) throws WinMobileException {
        return nativeLayer.getTempPathOnRemoteDevice(remoteDevice.getDeviceId());
    }

    @Override
    public synchronized void removeListener(final DeviceListener deviceListener) {
        listeners.remove(deviceListener);
    }

    /**
     * Invoked by the native code whenever a Windows Mobile device gets connected.
     */
    @Override
    @com.sonyericsson.cs.common.c.a
    public void a(final RAPIDevice remoteDevice) {
        final DeviceEvent event = new DeviceEvent(DeviceEventType.DEVICE_ADDED, remoteDevice);
        eventQueue.addLast(event);
    }

    /**
     * Invoked by the native code whenever a Windows Mobile device gets disconnected.
     */
    @Override
    @com.sonyericsson.cs.common.c.a
    public void b(final RAPIDevice remoteDevice) {
        final DeviceEvent event = new DeviceEvent(DeviceEventType.DEVICE_REMOVED, remoteDevice);
        eventQueue.addLast(event);
    }

    /**
     * Start the event dispatching thread
     */
    private void startDispatchThread() {
        thread = new Thread(new EventDispatcher(this), threadName);
        thread.start();
    }

    /**
     * Notify each of the listeners with the given event.
     *
     * @param event the event
     */
    private void notifyListeners(final DeviceEvent event) {
        final Iterator<DeviceListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDeviceEvent(event);
        }
    }

    static LinkedBlockingDeque<DeviceEvent> getEventQueue(final DeviceServiceImpl instance) {
        return instance.eventQueue;
    }

    static void dispatchEvent(final DeviceServiceImpl instance, final DeviceEvent event) {
        instance.notifyListeners(event);
    }
}
