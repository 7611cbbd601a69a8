package com.sonyericsson.cs.common.utils.drivertools;

/**
 * Simple class holding the driver information residing in registry.
 */
public class DriverInfo {
	/**
	 * String describing the driver.
	 */
	private final String aDriverDescription;

	/**
	 * Name of manufacturer.
	 */
	private final String aMfgName;

	/**
	 * Name of provider.
	 */
	private final String aProviderName;

	public static boolean debugFlag;

	/**
	 * Texts used by {@link #toString()}, stored scrambled and decoded once on class load.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				int mask;
				switch (position % 5) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 80;
					break;
				default:
					mask = 73;
					break;
				}
				chars[position] = (char) (chars[position] ^ mask);
				position++;
			}
			STRINGS[index] = new String(chars).intern();
		}
	}

	/**
	 * Constructor used to create a driver info instance.
	 * 
	 * @param driverDescription string describing the driver.
	 * @param providerName name of provider.
	 * @param mfgName name of manufacturer.
	 */
	public DriverInfo(final String driverDescription, final String providerName, final String mfgName) {
		aDriverDescription = driverDescription;
		aMfgName = mfgName;
		aProviderName = providerName;
	}

	/**
	 * Returns driver description string.
	 */
	public String getDriverDescription() {
		return aDriverDescription;
	}

	/**
	 * Returns name of driver manufacturer.
	 */
	public String getMfgName() {
		return aMfgName;
	}

	/**
	 * Returns name of driver provider.
	 */
	public String getProviderName() {
		return aProviderName;
	}

	@Override
	public String toString() {
		return STRINGS[2] + aDriverDescription + STRINGS[3] + aProviderName +
			STRINGS[0] + aMfgName + STRINGS[1];
	}

}
