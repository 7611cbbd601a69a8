/*
 * Contract for a device handshake that is looked up as an OSGi service and run against a
 * communication channel.
 */
package com.sonyericsson.cs.device.handshake;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

@a
public interface GenericHandshake {

	/**
	 * The factory calls this on the shared service object so each channel gets its own handshake
	 * instance.
	 */
	GenericHandshake getNewInstance();
	
	DeviceHandshakeResult performHandshake(GenericCommunicationChannel aChannel) throws IOException;
	
}
