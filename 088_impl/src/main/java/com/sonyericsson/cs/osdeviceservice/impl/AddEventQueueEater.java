/*
 * Worker loop that takes device nodes from the service's add queue in arrival order and hands each
 * to processDeviceAdded, off the callback thread.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

class AddEventQueueEater implements Runnable {
	final OSDeviceServiceImpl service;

	AddEventQueueEater(OSDeviceServiceImpl service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (true) {
			try {
				DeviceNode deviceNode = service.addQueue.takeFirst();
				service.processDeviceAdded(deviceNode);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
