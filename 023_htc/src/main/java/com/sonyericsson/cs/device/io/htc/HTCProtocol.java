package com.sonyericsson.cs.device.io.htc;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for the HTC protocol versions.
 */
@a
public interface HTCProtocol extends GenericProtocol {

	/**
	 * Reset the device.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @throws IOException In case there is an IOException.
	 */
	void reset(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Shutdown the device.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @throws IOException In case there is an IOException.
	 */
	void shutdown(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Perform the protocol HTC handshake
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @throws IOException In case there is an IOException.
	 */
	void handshake(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Sends a password to the device.
	 * @param password The password to send.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @throws IOException In case there is an IOException.
	 */
	void password(String password, GenericCommunicationChannel comm) throws IOException;

	/**
	 * Get the engineer ID.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @return The engineer ID.
	 * @throws IOException In case there is an IOException.
	 */
	String getEngineerId(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Get the Imei.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @return The Imei.
	 * @throws IOException In case there is an IOException.
	 */
	String getImei(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Get the customization ID.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @return The customization.
	 * @throws IOException In case there is an IOException.
	 */
	String getCid(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Get the customization Engineering version ID.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @return The customization Engineering version ID.
	 * @throws IOException In case there is an IOException.
	 */
	String getCEVersion(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Get the SKU ID.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @return The SKU ID.
	 * @throws IOException In case there is an IOException.
	 */
	String getSKUID(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Get the software version ID.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @return The software version.
	 * @throws IOException In case there is an IOException.
	 */
	String getSoftwareVersion(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Get the ROM version ID.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @return The ROM version.
	 * @throws IOException In case there is an IOException.
	 */
	String getROMVersion(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Get the Serial number.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @return The serial number.
	 * @throws IOException In case there is an IOException.
	 */
	String getSerialNumber(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Get the protocol version.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @return The protocol version.
	 * @throws IOException In case there is an IOException.
	 */
	String getProtocolVersion(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Get the phone name.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @return The name of the phone.
	 * @throws IOException In case there is an IOException.
	 */
	String getPhoneName(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Find out if the SIM is locked
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @return True if the SIM is locked.
	 * @throws IOException In case there is an IOException.
	 */
	boolean isSIMLocked(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Get the current loader version
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @return A string representation of the loader version
	 * @throws IOException In case there is an IOException.
	 */
	String getLoaderVersion(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Get the model ID.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @return The model ID.
	 * @throws IOException In case there is an IOException.
	 */
	String getModelId(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Set or clear the bootloader flag.
	 * @param set True to set it, otherwise false.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @throws IOException In case there is an IOException.
	 */
	void setBootloaderFlag(boolean set, GenericCommunicationChannel comm) throws IOException;

	/**
	 * Send a NBH file to the device.
	 * @param comm The GenericCommunicationChannel used to contact the device.
	 * @param in InputStream for the NBH file
	 * @param length Length of the Data
	 * @throws LocalIoException In case there is an IOException from the local phone.
	 * @throws RemoteErrorException In case there is an error from the device.
	 */
	void sendNBHFile(GenericCommunicationChannel comm, InputStream in, long length) throws LocalIoException,
			RemoteErrorException;

	/**
	 * Get the memory card ID.
	 * 
	 * @param comm
	 *            The GenericCommunicationChannel used to contact the device.
	 * @return The memory card ID.
	 * @throws IOException
	 *             In case there is an IOException.
	 */
	public String getMemorycardID(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Get the memory card version.
	 * 
	 * @param comm
	 *            The GenericCommunicationChannel used to contact the device.
	 * @return The memory card version.
	 * @throws IOException
	 *             In case there is an IOException.
	 */
	public String getMemorycardVersion(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Gets the customization ID.
	 * 
	 * @param comm
	 *            The GenericCommunicationChannel used to contact the device.
	 * @return The customization ID.
	 * @throws IOException
	 *             In case there is an IOException.
	 */
	public String getCustomizationId(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Gets the customization variant.
	 * 
	 * @param comm
	 *            The GenericCommunicationChannel used to contact the device.
	 * @return The customization variant.
	 * @throws IOException
	 *             In case there is an IOException.
	 */
	public String getCustomizationVariant(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Gets the customization version.
	 * 
	 * @param comm
	 *            The GenericCommunicationChannel used to contact the device.
	 * @return The customization version.
	 * @throws IOException
	 *             In case there is an IOException.
	 */
	public String getCustomizationVersion(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Gets the software ID.
	 * 
	 * @param comm
	 *            The GenericCommunicationChannel used to contact the device.
	 * @return The software ID.
	 * @throws IOException
	 *             In case there is an IOException.
	 */
	public String getSoftwareId(GenericCommunicationChannel comm) throws IOException;

	/**
	 * Set the memory card ID.
	 * 
	 * @param id
	 *            The memory card ID.
	 * @param comm
	 *            The GenericCommunicationChannel used to contact the device.
	 * @throws IOException
	 *             In case there is an IOException.
	 */
	public void setMemorycardID(String id, GenericCommunicationChannel comm) throws IOException;

	/**
	 * Set the memory card version.
	 * 
	 * @param version
	 *            The memory card version.
	 * @param comm
	 *            The GenericCommunicationChannel used to contact the device.
	 * @throws IOException
	 *             In case there is an IOException.
	 */
	public void setMemorycardVersion(String version, GenericCommunicationChannel comm) throws IOException;

	public abstract PROTOCOL_IMPL getProtocolImplementation();

}
