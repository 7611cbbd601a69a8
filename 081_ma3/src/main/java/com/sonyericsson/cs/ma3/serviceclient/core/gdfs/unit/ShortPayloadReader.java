/*
 * Reads one header-sized response through ChannelTransfer with expectedLength set to 896, with no
 * payload phase, unlike BlockPayloadReader.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ChannelTransfer;

import java.io.InputStream;

public class ShortPayloadReader extends ChannelTransfer {
	public ShortPayloadReader(final GenericCommunicationChannel commChannel,
			final ScriptSession session) throws Exception {
		super(commChannel, session);
		expectedLength = 896;
	}

	@Override
	public byte[] readResponse(InputStream in) throws ProtocolException2 {
		// Returns the superclass result unchanged.
		return super.readResponse(in);
	}
}
