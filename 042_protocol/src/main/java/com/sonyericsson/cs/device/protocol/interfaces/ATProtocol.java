package com.sonyericsson.cs.device.protocol.interfaces;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Interface describing the AT protocol functionality used over a communication channel.
 */
@PublicApi
public interface ATProtocol extends GenericProtocol {


	@Override
	GenericProtocol.PROTOCOL_IMPL getProtocolImplementation();


	/**
	 * Requests AT platform information from the device.
	 *
	 * @param theChannel
	 *            channel to communicate with device
	 * @return ATPlatform object with the platform information
	 * @throws IOException
	 *             when there is problem with device communication
	 */
	ATPlatform getATPlatform(final GenericCommunicationChannel theChannel) throws IOException;


	/**
	 * Sets the boot flag on the device.
	 *
	 * @param theChannel
	 *            communication channel to obtain IO from
	 * @throws IOException
	 *             when there is problem with device communication
	 */
	void setBootFlag(GenericCommunicationChannel theChannel) throws IOException;


	void restart(GenericCommunicationChannel theChannel) throws IOException;


	void disableEcho(GenericCommunicationChannel theChannel) throws IOException;


	void selectTEChar(GenericCommunicationChannel theChannel) throws IOException;


	void startupUSB(GenericCommunicationChannel theChannel) throws IOException;


	String getSoftwareInfo(GenericCommunicationChannel theChannel) throws IOException;


	String getCDFId(GenericCommunicationChannel theChannel) throws IOException;


	String getACPU(GenericCommunicationChannel theChannel) throws IOException;


	String getImei(GenericCommunicationChannel theChannel) throws IOException;


	boolean isActivated(GenericCommunicationChannel theChannel) throws IOException;

}
