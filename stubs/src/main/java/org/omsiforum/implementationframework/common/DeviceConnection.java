/*
 * Stand-in for org.omsiforum.implementationframework.common.DeviceConnection of the OMSI implementation
 * framework (not served by any registry): the description of a connected phone that a back-end module
 * reports to the host through OmsiSender.phoneConnected. Called members only: its constructor.
 */
package org.omsiforum.implementationframework.common;

public class DeviceConnection {

	private final String id;
	private final boolean connected;
	private final String port;

	public DeviceConnection(String id, boolean connected, String port) {
		this.id = id;
		this.connected = connected;
		this.port = port;
	}
}
