/*
 * Worker loop that takes device nodes from the service's remove queue in arrival order and hands
 * each to processDeviceRemoved, off the callback thread.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

class RemoveEventQueueEater implements Runnable {
	final OSDeviceServiceImpl service;

	RemoveEventQueueEater(OSDeviceServiceImpl service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (true) {
			try {
				DeviceNode deviceNode = service.removeQueue.takeFirst();
				service.processDeviceRemoved(deviceNode);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
