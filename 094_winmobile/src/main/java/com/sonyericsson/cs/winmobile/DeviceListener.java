package com.sonyericsson.cs.winmobile;

/**
 * With help from this interface other applications can subscribe to Windows Mobile device events: device connected/disconnected.
 *
 */
public interface DeviceListener {

	/**
	 * This method will be called whenever there is a change in a Windows Mobile device state, 
	 * e.g. connected, disconnected.
	 */
	void onDeviceEvent(DeviceEvent deviceEvent);

}
