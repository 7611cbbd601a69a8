package com.sonyericsson.cs.winmobile;

/**
 * Represents the connection/disconnection event of a Windows Mobile device.
 *
 */
public class DeviceEvent {
	private DeviceEventType eventType;
	private RAPIDevice device;

	/**
	 * Creates the device event.
	 * 
	 * @param eventType either DEVICE_ADDED or DEVICE_REMOVED
	 * @param device the given Windows Mobile device.
	 */
	public DeviceEvent(DeviceEventType eventType, RAPIDevice device) {
		this.eventType = eventType;
		this.device = device;
	}

	public DeviceEventType getEventType() {
		return eventType;
	}

	public RAPIDevice getDevice() {
		return device;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj != null && obj instanceof DeviceEvent) {
			final DeviceEvent event = (DeviceEvent) obj;
			if(event.getEventType() == this.getEventType()) {
				RAPIDevice deviceFromEvent = event.getDevice();
				if(deviceFromEvent != null && this.getDevice() != null) {
					return deviceFromEvent.equals(this.getDevice());
				}
				return false;
			}
			return false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((device == null) ? 0 : device.hashCode());
		result = result + ((eventType.hashCode()));
		return result;
	}

}
