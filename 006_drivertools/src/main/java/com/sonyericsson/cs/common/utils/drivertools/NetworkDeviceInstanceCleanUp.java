package com.sonyericsson.cs.common.utils.drivertools;

/**
 * Simple class containing a string to match against the hardware id or compatible id of device instances performing the clean up operation.
 */
public class NetworkDeviceInstanceCleanUp {

	/**
	 * Holds the registry property to be match--i.e. SPDRP_HARDWAREID or SPDRP_COMPATIBLEIDS.
	 */
	private final int aRegistryProperty;

	/**
	 * String used when count, cleanup device instances.
	 */
	private final String aStringToMatch;

	/**
	 * Creates a hardware id clean up class.
	 * 
	 * @param registryProperty specifies the registry property to be match--i.e. SPDRP_HARDWAREID or SPDRP_COMPATIBLEIDS.
	 * @param stringToMatch string used when count, cleanup device instances.
	 */
	public NetworkDeviceInstanceCleanUp(final int registryProperty, final String stringToMatch) {
		super();
		aRegistryProperty = registryProperty;
		aStringToMatch = stringToMatch;
	}

	/**
	 * Gets the registry property to be match--i.e. SPDRP_HARDWAREID or SPDRP_COMPATIBLEIDS.
	 */
	public int getRegistryProperty() {
		return aRegistryProperty;
	}

	/**
	 * Gets the string used when count, cleanup device instances.
	 */
	public String getStringToMatch() {
		return aStringToMatch;
	}

}
