/*
 * Device service that lists connected devices through a native layer and turns native add and
 * remove callbacks into listener events. Each callback filters the node and puts accepted ones on
 * one of two deques. Two worker threads drain the deques and deliver a DeviceEvent to every
 * listener while holding this object's lock. Each event kind has its own queue and thread, so adds
 * keep their order and removes keep theirs, but an add and a remove may reach listeners in either
 * order.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.DeviceEventType;
import com.sonyericsson.cs.osdeviceservice.api.DeviceChangeEventListener;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNodeFilterInterface;
import com.sonyericsson.cs.osdeviceservice.api.DeviceEvent;
import com.sonyericsson.cs.osdeviceservice.api.NativeLayerInterface;
import com.sonyericsson.cs.osdeviceservice.api.DeviceService;

import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingDeque;

@com.sonyericsson.cs.generic.j.a
public final class OSDeviceServiceImpl implements DeviceService,
		NativeCallbackInterface {
	
	private NativeLayerInterface nativeLayer;
	private Vector<DeviceChangeEventListener> listeners;
	private DeviceNodeFilterInterface filter;
	/**
	 * Package-visible so the eater threads can take from it. It has default capacity, so addLast
	 * in the callbacks does not wait.
	 */
	LinkedBlockingDeque<DeviceNode> addQueue;
	LinkedBlockingDeque<DeviceNode> removeQueue;
	
	/**
	 * init runs first, so both worker threads are running before nativeLayer is set. A supplied
	 * layer is used as it is and is not given this object as its callback target.
	 */
	public OSDeviceServiceImpl(NativeLayerInterface nativeLayerImplMock) {
		init();
	    if (nativeLayerImplMock != null) {
	        this.nativeLayer = nativeLayerImplMock;
	        return;
	    }
	    this.nativeLayer = new NativeLayerImpl();
	    this.nativeLayer.setCallbackInterface(this);
	}

	private void init() {
		this.filter = new DeviceNodeFilter();

		this.listeners = new Vector<DeviceChangeEventListener>();
		addQueue = new LinkedBlockingDeque<DeviceNode>();
		removeQueue = new LinkedBlockingDeque<DeviceNode>();
		startAddEventQueueEater();
		startRemoveEventQueueEater();
	}

	/* (non-Javadoc)
	 * @see com.sonyericsson.cs.osdeviceservice.api.DeviceService#getConnectedDevices()
	 */
    @Override
	public List<DeviceNode> getConnectedDevices() throws IOException {
    	List<DeviceNode> foundDevices = new Vector<DeviceNode>();
    	
    	String[] uniqueDeviceIds = nativeLayer.getUniqueDeviceIdForConnectedDevices();
    	// Ids are resolved to nodes one at a time, and only nodes the filter accepts are returned.
    	// An empty id array gives an empty list.
    	for(int i = 0; i < uniqueDeviceIds.length; i++) {
    		DeviceNode tmpDevice = nativeLayer.getDeviceNode(uniqueDeviceIds[i]);
    		 if(filter.accept(tmpDevice)) {
    			 foundDevices.add(tmpDevice);
    		}
    	}
    	
    	return foundDevices;
    }

	/* (non-Javadoc)
	 * @see com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface#callbackDeviceAdded(com.sonyericsson.cs.osdeviceservice.api.DeviceNode)
	 */
	@Override
	public void callbackDeviceAdded(DeviceNode deviceNode) {
		// Filtering runs on the caller's thread, and the enqueue returns at once, so the native
		// side never waits for listeners.
		if (filter.accept(deviceNode)) {
			addQueue.addLast(deviceNode);
		}
	}

	/* (non-Javadoc)
	 * @see com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface#callbackDeviceRemoved(com.sonyericsson.cs.osdeviceservice.api.DeviceNode)
	 */
	@Override
	public void callbackDeviceRemoved(DeviceNode deviceNode) {
		if (filter.accept(deviceNode)) {
			removeQueue.addLast(deviceNode);
		}
	}

	/* (non-Javadoc)
	 * @see com.sonyericsson.cs.osdeviceservice.api.DeviceService#addDeviceChangeEventListener(com.sonyericsson.cs.osdeviceservice.api.DeviceChangeEventListener)
	 */
	@Override
	public synchronized void addDeviceChangeEventListener(DeviceChangeEventListener listener) {
		listeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see com.sonyericsson.cs.osdeviceservice.api.DeviceService#removeDeviceChangeEventListener(com.sonyericsson.cs.osdeviceservice.api.DeviceChangeEventListener)
	 */
	@Override
	public synchronized void removeDeviceChangeEventListener(DeviceChangeEventListener listener) {
		listeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see com.sonyericsson.cs.osdeviceservice.api.DeviceService#getUSBLocation(com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId)
	 */
	@Override
	public USBLocation getUSBLocation(UniqueDeviceId uniqueDeviceId)
			throws IllegalArgumentException, IOException {
		// A null or empty id string is rejected before native code sees it. A null uniqueDeviceId
		// fails here with NullPointerException.
		String tmpMarkStr = uniqueDeviceId.getUniqueDeviceId();
		if(null == tmpMarkStr || tmpMarkStr.length() == 0) {
			throw new IllegalArgumentException(STRINGS[2] + tmpMarkStr);
		}
		
		return nativeLayer.getUSBLocationForUniqueDeviceId(tmpMarkStr);
	}

	void processDeviceAdded(DeviceNode deviceNode) {
		notifyDeviceChangeEventListeners(new DeviceEvent(DeviceEventType.DEVICE_ADDED,
				deviceNode));
	}
	
	void processDeviceRemoved(DeviceNode deviceNode) {
		notifyDeviceChangeEventListeners(new DeviceEvent(DeviceEventType.DEVICE_REMOVED, deviceNode));
	}

	/**
	 * Both workers call this under the same lock. A slow listener delays events from the other
	 * queue, and listener registration waits until delivery finishes.
	 */
	private synchronized void notifyDeviceChangeEventListeners(DeviceEvent event) {
		for(int i = 0; i < listeners.size(); i++) {
			listeners.get(i).handleDeviceChange(event);
		}
	}

	private void startAddEventQueueEater() {
		new Thread(new AddEventQueueEater(this), STRINGS[1]).start();
	}

	private void startRemoveEventQueueEater() {
		new Thread(new RemoveEventQueueEater(this), STRINGS[0]).start();
	}

	public static boolean flag;

	/**
	 * Index 1 names the add thread, index 0 names the remove thread, and index 2 is the
	 * getUSBLocation error prefix.
	 */
	private static final String[] STRINGS;
    
	static {
		// Filled at class load, before any constructor can start the named threads.
		String[] massive = new String[3];
		String[] encoded = { "", "", "" };
		for (int base = 0; base < massive.length; base++) {
			char[] charsArr = encoded[base].toCharArray();
			int index = 0;
			// each character is XOR-ed with a repeating five-value key
			while (index < charsArr.length) {
				charsArr[index] = (char) (charsArr[index] ^ (index % 5 != 0 ? (index % 5 != 1 ? (index % 5 != 2 ? (index % 5 != 3 ? 102
						: 2)
						: 122)
						: 123)
						: 48));
				++index;
			}
			massive[base] = new String(charsArr).intern();
		}
		STRINGS = massive;
	}

}
