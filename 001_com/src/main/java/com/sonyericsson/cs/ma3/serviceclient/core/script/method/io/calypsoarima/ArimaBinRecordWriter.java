package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.calypsoarima;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.generic.bytes.ByteArrayBuilder;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.BinRecHandler;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.BinRecHeaderStartStopAddress;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.CalypsoFrameCodec;

import java.util.Vector;

/**
 * This class will be used when a binary file is written to the address.
 */
public class ArimaBinRecordWriter
{

	/** The record handler. */
	private BinRecHandler recordHandler;

	/** The handle. */
	private DeviceConnection2 device;

	/** The record frame codec. */
	private CalypsoFrameCodec frameCodec = CalypsoFrameCodec.getInstance();

	/** Units memory reader */
	private CalypsoArimaCodec memoryReader = CalypsoArimaCodec.getInstance();

	/** The start address. */
	private long address;
	private static final String[] messages = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "", "", ""
	});

	/** The logger. */
	private static Logger2 log = Log.getDefaultLogger();

	/**
	 * Reverses the XOR masking of the message table.
	 * 
	 * @param encoded
	 *            the masked messages
	 * @return the plain messages
	 */
	private static String[] decode(String[] encoded)
	{
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				int mask;
				switch (pos % 5)
				{
				case 0:
					mask = 120;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 58;
					break;
				default:
					mask = 36;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * This methods is the actual writer responsible for writing the records.
	 * 
	 * @param inBinRecHandler
	 *            the handler of the Bin Rec i.e. the file to be read.
	 * @param inHandle
	 *            the handle through which the data is sent
	 * @param inAddress
	 *            the start address at which the file is to be written
	 * @param inTagProvider
	 *            the in tag provider
	 * @throws Exception
	 *             the exception
	 */
	public void writeRecords(BinRecHandler inBinRecHandler, DeviceConnection2 inHandle, long inAddress,
			TagProvider inTagProvider) throws Exception
	{
		recordHandler = inBinRecHandler;
		device = inHandle;
		address = inAddress;
		int blockSize = readBlockSize();
		byte checksum = sendBlocks(blockSize);
		verifyChecksum(checksum);
		sendStartAddress();
		readDeviceInfo(inTagProvider);
		sendAck(inTagProvider);
		finish(inTagProvider);
	}

	/**
	 * Sends the whole binary file to the given address in one transfer.
	 * 
	 * @param inBinFileHandler
	 *            the in bin file handler
	 * @param handle
	 *            the handle
	 * @param inAddress
	 *            the in address
	 * @param inTagProvider
	 *            the in tag provider
	 * @throws Exception
	 *             the exception
	 */
	public void sendRecords(BinRecHandler inBinFileHandler, DeviceConnection2 handle, long inAddress,
			TagProvider inTagProvider) throws Exception
	{

		boolean debugMode = CalypsoArimaCodec.debugFlag;
		device = handle;
		byte[] frame = null;
		BinRecHeaderStartStopAddress binFileStartStopVector;
		Vector headervector = inBinFileHandler.getRecordHeader().getHeaderStopStartAddressPair();
		long totalFileSize = 0;
		for (int index = 0; index < headervector.size(); index++)
		{
			binFileStartStopVector = (BinRecHeaderStartStopAddress) headervector.get(index);
			long startAddress = binFileStartStopVector.getHeaderStartAddressAsLong();
			long endAddress = binFileStartStopVector.getHeaderStopAddressAsLong();
			long sectionsize = endAddress - startAddress + 1;
			totalFileSize = totalFileSize + sectionsize;
			if (debugMode)
			{
				Log.debugFlag = !Log.debugFlag;
				break;
			}
		}
		// Send length of binary file
		byte[] cmdBuffer = memoryReader.encodeAddressRange(inAddress, totalFileSize / 2);
		if (!debugMode)
		{
			if (device.writeBytes(cmdBuffer))
			{
				memoryReader.checkHeader(device.readBlock(1000), (byte) 0x52, inTagProvider);
			} else
			{
				throw new Exception(messages[1]);
			}
		} else
		{
			memoryReader.checkHeader(device.readBlock(1000), (byte) 0x52, inTagProvider);
		}

		ByteArrayBuilder tempStream = inBinFileHandler.getDataInStream((int) totalFileSize);
		frame = tempStream.toByteArray();
		if (!debugMode)
		{
			if (device.writeBytes(frame))
			{
				memoryReader.checkHeader(device.readBlock(1000), (byte) 0x52, inTagProvider);
			} else
			{
				throw new Exception(messages[0]);
			}
		} else
		{
			memoryReader.checkHeader(device.readBlock(1000), (byte) 0x52, inTagProvider);
		}
	}

	/**
	 * Read block size.
	 * 
	 * @return the int
	 * @throws Exception
	 *             the exception
	 */
	private int readBlockSize() throws Exception
	{
		byte[] config = null;
		int bufferLength = 10;

		if (!CalypsoArimaCodec.debugFlag)
		{
			byte[] setupHandle = frameCodec.buildSetupFrame(115200, 0);
			if (device.writeBytes(setupHandle))
			{
				config = device.readBlock(1000);
				frameCodec.checkAck(config);
				device.putInt(115200);
			} else
			{
				throw new Exception(messages[11]);
			}
		} else
		{
			config = device.readBlock(1000);
			frameCodec.checkAck(config);
			device.putInt(115200);
		}
		int bufferSize = frameCodec.decodeValue(config);
		return bufferSize - bufferLength;

	}

	/**
	 * Send blocks.
	 * 
	 * @param bufferSize
	 *            the buffer size
	 * @return the byte
	 * @throws Exception
	 *             the exception
	 */
	private byte sendBlocks(int bufferSize) throws Exception
	{
		boolean debugMode = CalypsoArimaCodec.debugFlag;
		int bufferLength = bufferSize;
		int frameNumber = 1;
		byte[] frame = null;
		byte checksum = 0;
		CalypsoFrameCodec frameCodec = CalypsoFrameCodec.getInstance();
		byte[] data;
		long memoryaddress = address;
		ByteArrayBuilder tempStream;

		do
		{
			tempStream = recordHandler.getDataInStream(bufferLength);
			if ((tempStream.size() == 0) && !debugMode)
			{
				break; // while
			}
			data = tempStream.toByteArray();
			checksum += frameCodec.computeChecksum(ByteUtils.longToBytes(memoryaddress, 4, true), data);

			frame = frameCodec.buildDataFrame(frameNumber, 1, memoryaddress, data);
			if (!debugMode)
			{
				if (device.writeBytes(frame))
				{
					memoryaddress += bufferLength;
					Thread.currentThread();
					Thread.sleep(500);
					frameCodec.checkError(device.readBlock(5000));
				} else
				{
					throw new Exception(messages[12]);
				}
			}
		} while (!debugMode);
		return checksum;
	}

	/**
	 * Verify checksum.
	 * 
	 * @param checksum
	 *            the checksum
	 * @throws Exception
	 *             the exception
	 */
	private void verifyChecksum(byte checksum) throws Exception
	{
		byte ecks = (byte) ~checksum;
		byte[] frame = frameCodec.buildCommandFrame(ecks);
		if (!CalypsoArimaCodec.debugFlag)
		{
			if (!device.writeBytes(frame))
			{
				throw new Exception(messages[4]);
			}
		}
		byte[] response = device.readRange(3, 1000);
		frameCodec.parseStatus(response);
		if ((byte) (response[2] ^ 0xff) != ecks)
		{
			throw new Exception(messages[2] + Integer.toHexString(ecks ^ 0xff) + messages[3]
					+ Integer.toHexString(response[2]));
		}
	}

	/**
	 * Send start address.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	private void sendStartAddress() throws Exception
	{
		byte[] frame = frameCodec.buildAddressFrame(address);
		if (!CalypsoArimaCodec.debugFlag)
		{
			if (!device.writeBytes(frame))
			{
				throw new Exception(messages[10]);
			}
		}
		byte[] tempArray = device.readRange(2, 3000);
		frameCodec.checkAddressAck(tempArray);
	}

	/**
	 * Read device info: i.e. buffer sizes etc...
	 * 
	 * @param inTagProvider
	 *            the in tag provider
	 * @throws Exception
	 *             the exception
	 */
	private void readDeviceInfo(TagProvider inTagProvider) throws Exception
	{
		long bufferSize;
		long flashSize;
		byte[] frame;
		if (!CalypsoArimaCodec.debugFlag)
		{
			if (device.writeBytes(CalypsoArimaCodec.CODE_H))
			{
				frame = device.readRange(6, 3000);
			} else
			{
				throw new Exception(messages[6]);
			}
		} else
		{
			frame = device.readRange(6, 3000);
		}
		if (frame[0] != 0x52)
		{
			throw new Exception(messages[8]);
		} else
		{
			byte[] a_temp = new byte[2];
			a_temp[0] = (byte) 0x00;
			a_temp[1] = frame[4];
			bufferSize = (long) Math.pow(2, ByteUtils.bytesToShort(a_temp, false));
			flashSize = frame[5];
		}
		log.logDebug(messages[7] + bufferSize + messages[9] + flashSize, inTagProvider);
	}

	/**
	 * Send acknowledgement.
	 * 
	 * @param inTagProvider
	 *            the in tag provider
	 * @throws Exception
	 *             the exception
	 */
	private void sendAck(TagProvider inTagProvider) throws Exception
	{
		byte[] frame;
		if (!CalypsoArimaCodec.debugFlag)
		{
			if (device.writeBytes(CalypsoArimaCodec.CODE_NC))
			{
				frame = device.readBlock(1000);
			} else
			{
				throw new Exception(messages[5]);
			}
		} else
		{
			frame = device.readBlock(1000);
		}
		memoryReader.checkHeader(frame, (byte) 0x52, inTagProvider);
	}

	/**
	 * Finish.
	 * 
	 * @param inTagProvider
	 *            the in tag provider
	 * @throws Exception
	 *             the exception
	 */
	private void finish(TagProvider inTagProvider) throws Exception
	{
		byte[] frame;
		boolean written = device.writeBytes(CalypsoArimaCodec.EMPTY_PREFIX);
		if (!CalypsoArimaCodec.debugFlag)
		{
			if (!written)
			{
				throw new Exception(messages[13]);
			}
			device.putInt(812500); // change baudrate
		}
		frame = device.readBlock(1000);

		memoryReader.checkHeader(frame, (byte) 0x52, inTagProvider);
	}
}
