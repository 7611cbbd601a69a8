/*
 * Stand-in for org.omsiforum.implementationframework.common.ProxySettings of the OMSI implementation
 * framework (not served by any registry): the HTTP proxy that the host hands to a back-end module.
 * Called members only.
 */
package org.omsiforum.implementationframework.common;

public class ProxySettings {

	private final String address;
	private final String port;
	private final String username;
	private final String password;

	public ProxySettings(String address, String port, String username, String password) {
		this.address = address;
		this.port = port;
		this.username = username;
		this.password = password;
	}

	public String getAddress() {
		return address;
	}

	public String getPort() {
		return port;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
