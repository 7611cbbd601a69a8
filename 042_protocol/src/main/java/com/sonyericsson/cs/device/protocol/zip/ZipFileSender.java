package com.sonyericsson.cs.device.protocol.zip;

import com.sonyericsson.cs.device.protocol.filesystem.FileCreatingProtocol;
import com.sonyericsson.cs.device.protocol.filesystem.FileSystemOperations;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Use to send a zip file to any device.
 * 
 */
@com.sonyericsson.cs.generic.annotations.Exported
public class ZipFileSender
{
	/**
	 * Sends all files etc in the zip input stream to the terminal using the protocol and channel.
	 * 
	 * <p>
	 * Note that no connection is established or closed, this has to be done outside this method.
	 * </p>
	 * 
	 * @param a_protocol The protocol to use.
	 * @param a_channel The communication channel to use.
	 * @param a_zipInputStream An open stream with the source data in zip format. Note that this stream should be
	 *            closed by the caller.
	 * @return Always true; failures are reported by exception.
	 * @throws IOException If a problem occurs during sending.
	 */
	public boolean sendZipFile(FileCreatingProtocol a_protocol, GenericCommunicationChannel a_channel,
			InputStream a_zipInputStream) throws IOException
	{

		// Fill the zip file with data using the provided filesystem operations handler.
		ZipEntryWriter writer = new ZipEntryWriter(new FileSystemOperations(a_protocol,
				a_channel));
		ZipEntryReader reader = new ZipEntryReader(new ZipInputStream(a_zipInputStream));
		writer.processEntries(reader);
		return true;
	}
}
