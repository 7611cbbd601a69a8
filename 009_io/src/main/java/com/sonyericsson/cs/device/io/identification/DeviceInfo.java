package com.sonyericsson.cs.device.io.identification;

/**
 * 
 *          Containing information about the device itself, such as name,
 *          version, serial-number, etc.
 */
public class DeviceInfo {

	private String product;
	private int versionMajor;
	private int versionMinor;
	private String serialNumber;
	private String firmware;
	
	private final static String[] labels = {decode(""), decode(""), decode(""), decode(""), decode("")};
	
	/**
	 * Decodes an obfuscated string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int index = 0; index < chars.length; index++) {
			int key;
			switch(index % 5) {
				case 0: key = 119; break;
				case 1: key = 17; break;
				case 2: key = 5; break;
				case 3: key = 107; break;
				default: key = 20; break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * @return the versionMinor
	 */
	public int getVersionMinor() {
		return versionMinor;
	}

	/**
	 * @param versionMinorarger the versionMinor to set
	 */
	public void setVersionMinor(int versionMinorarger) {
		this.versionMinor = versionMinorarger;
	}

	/**
	 * @return the firmware
	 */
	public String getFirmware() {
		return firmware;
	}

	/**
	 * @param firmware the firmware to set
	 */
	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	/**
	 * @return the productName
	 */
	public String getProduct() {
		return product;
	}

	/**
	 * @param product
	 */
	public void setProduct(String product) {
		this.product = product;
	}

	/**
	 * @return the versionMajor
	 */
	public int getVersionMajor() {
		return versionMajor;
	}

	/**
	 * @param versionMajorbiglet the versionMajor to set
	 */
	public void setVersionMajor(int versionMajorbiglet) {
		this.versionMajor = versionMajorbiglet;
	}

	/**
	 * @return the serialNumber
	 */
	public String getSerialNumber() {
		return serialNumber;
	}
	/**
	 * @param serialNumber the serialNumber to set
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	@Override
	public String toString()
	{
		return new StringBuilder(labels[2]).append(this.firmware).append(labels[3]).append(Integer.toHexString(this.versionMajor)).append(labels[4]).append(Integer.toHexString(this.versionMinor)).append(labels[1]).append(this.product).append(labels[0]).append(this.serialNumber).toString();
	}
}
