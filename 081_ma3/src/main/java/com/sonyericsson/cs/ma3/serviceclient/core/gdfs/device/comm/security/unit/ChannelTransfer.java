/*
 * Runs short request and response exchanges with a device over a GenericCommunicationChannel:
 * plain commands, fetching a key into KeyStorage, pushing a key to the device, and reading a key
 * spread over several frames. Each exchange builds an ApiMessage, sends it with the caller's retry
 * and timeout settings, receives the reply, then checks the response code and a leading status
 * byte where zero means success. The public methods report failure by logging and returning false
 * rather than throwing. The multi-frame read carries state from frame to frame (leftover header
 * bytes and record bytes still owed) and uses parseRecords to detect when the advertised record
 * count is reached. Log texts come from string tables that are unmasked once at class load.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.gdfs.device.comm.security.unit;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.api.config.key.KeySettings;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.device.comm.api.message.ApiMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestSectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.device.comm.api.message.MessageConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.device.comm.api.message.ResponseCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.FileSystemException;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.device.comm.security.util.HexUtil;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.storage.KeyStorage;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.io.ByteArrayOutputStream;

public class ChannelTransfer
{
	public static final int MAX_PAYLOAD_LENGTH = 896;
	public static final int PAYLOAD_LIMIT = 744;

	private static final LoggerInterface log = LoggingHandler.createLogger();
	/**
	 * First response byte that marks success; any other value is handled as a failure status.
	 */
	private static final byte successCode = 0;
	private static final int prefixLength = 1;
	/**
	 * The first frame of a multi-frame read starts with a 4-byte count of the records that follow,
	 * after the 1-byte status prefix.
	 */
	private static final int counterLength = 4;
	public static final int HEADER_LENGTH = 4;
	private static final int idLength = 1;
	private static final int tagLength = 2;
	private static final int checksumLength = 4;
	/**
	 * Each record header is 7 bytes: a 1-byte id, a 2-byte tag and a 4-byte field that
	 * parseRecords reads as the length of the data following the header.
	 */
	private static final int recordLength = (idLength + tagLength + checksumLength);
	public static final int CHUNK_HEADER_SIZE = 20;
	/**
	 * Stored in the first slot of the parseRecords result to signal a parse failure; real record
	 * counts are never negative, so it cannot clash with one.
	 */
	private static final int errorIndex = -1;

	// Strings are stored masked and unmasked when the class is loaded
	private static final String[] messages = decodeAll(
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "");
	/**
	 * Indexed by the device status byte; the readers fall back to entry 3 when the byte lies
	 * outside 0 to 6.
	 */
	private static final String[] statusNames = decodeAll(
			"", "", "", "", "", "", "");

	/**
	 * Sends request code 13 with no payload and waits for one reply; any reply counts as success,
	 * and only a thrown exception (send failure, receive timeout or other) gives false.
	 */
	public static boolean sendUncheckedCommand(GenericCommunicationChannel channel, int source, int destination,
			int sendRetries, int sendTimeout, int receiveTimeout)
	{
		log.debug(messages[43]);

		try
		{
			ApiMessage message = new ApiMessage(source, destination);
			message.setRequest(13, MessageConstants.EMPTY_BYTES, false, 1, 1);
			message.send(message.getRequest(), channel, true, sendRetries, sendTimeout);
			message.receive(channel, receiveTimeout);
			log.debug(messages[44]);
			return true;
		}
		catch (Exception ex)
		{
			log.warn(ErrorCodes.EC_07_0AD, messages[42], ex);
			return false;
		}
	}

	/**
	 * Sends request code 34 with no payload and succeeds only when three checks pass in order: the
	 * response code equals compose(29, source, destination), the response data holds at least one
	 * byte, and that byte is zero. Each failed check logs its own error code.
	 */
	public static boolean sendCheckedCommand(GenericCommunicationChannel channel, int source, int destination,
			int sendRetries, int sendTimeout, int receiveTimeout)
	{
		log.debug(messages[5]);

		try
		{
			ApiMessage message = new ApiMessage(source, destination);
			message.setRequest(34, MessageConstants.EMPTY_BYTES, false, 1, 1);
			message.send(message.getRequest(), channel, true, sendRetries, sendTimeout);
			message.receive(channel, receiveTimeout);
			if (message.getResponseCode() != ResponseCodes.compose(29, source, destination))
			{
				log.warn(ErrorCodes.EC_07_0AE, messages[0] + message.getResponseCode());
				return false;
			}

			byte[] response = message.getResponseData();
			if (response == null || response.length < 1)
			{
				log.warn(ErrorCodes.EC_07_0AF, messages[4]);
				return false;
			}

			if (response[0] != successCode)
			{
				log.warn(ErrorCodes.EC_07_0B0, messages[3] + response[0]);
				return false;
			}

			log.debug(messages[2]);
			return true;
		}
		catch (Exception ex)
		{
			log.warn(ErrorCodes.EC_07_0B1, messages[1], ex);
			return false;
		}
	}

	/**
	 * Asks the device for one key and stores it under the settings' file name. File name, key type
	 * and key reference must all be non-null. The 3-byte request is the key type parsed from hex
	 * as one byte, then the two bytes HexUtil.toBytes gives for the parsed reference.
	 */
	public static boolean readKey(KeyStorage storage, GenericCommunicationChannel channel, KeySettings settings,
			int source, int destination, int sendRetries, int sendTimeout, int receiveTimeout)
	{
		log.debug(messages[21]);

		try
		{
			String fileName = settings.getFileName();
			String keyType = settings.getKeyType();
			String keyReference = settings.getKeyReference();
			if (fileName == null || keyType == null || keyReference == null)
			{
				log.warn(ErrorCodes.EC_07_0B2, messages[22]);
				return false;
			}
			byte[] requestData = new byte[3];
			// Parse errors are caught here so they log their own error code instead of the general
			// one at the end.
			try
			{
				byte keyTypeValue = (byte) HexUtil.parseHex(keyType, "");
				byte[] keyRefBuffer = HexUtil.toBytes(HexUtil.parseHex(keyReference, ""), 2, true, "");
				requestData[0] = keyTypeValue;
				requestData[1] = keyRefBuffer[0];
				requestData[2] = keyRefBuffer[1];
			}
			catch (Exception ex)
			{
				log.warn(ErrorCodes.EC_07_0B4, messages[18], ex);
				return false;
			}

			ApiMessage message = new ApiMessage(source, destination);
			message.setRequest(33, requestData, false, 1, 1);
			message.send(message.getRequest(), channel, true, sendRetries, sendTimeout);
			message.receive(channel, receiveTimeout);

			if (message.getResponseCode() != ResponseCodes.compose(29, source, destination))
			{
				log.info(messages[0] + message.getResponseCode());
				return false;
			}

			// Get the data field from the response
			byte[] response = message.getResponseData();
			if (response == null || response.length < 1)
			{
				log.info(messages[4]);
				return false;
			}

			// Analyse status code
			if (response[0] != successCode)
			{
				String statusName = statusNames[3];
				// The status byte is signed, so the lower bound keeps negative values from
				// indexing the array; status 9 or -2, for example, logs statusNames[3].
				if (response[0] > -1 && response[0] < statusNames.length)
				{
					statusName = statusNames[response[0]];
				}

				log.info(messages[3] + response[0] + messages[12] + statusName);
				return false;
			}

			// status code OK => Get the rest of the message
			byte[] from = new byte[response.length - 1];
			// Drops the status byte; a one-byte reply leaves an empty array, which is still
			// decoded and written.
			System.arraycopy(response, 1, from, 0, response.length - 1);

			// Convert the received key data
			byte[] key = HexUtil.decode(from);
			log.debug(messages[17] + keyType + messages[16]
					+ keyReference + messages[10] + key.length);

			// Save the key
			if (!storage.writeKey(settings.getFileName(), key, key.length))
			{
				log.info(messages[19]);
				return false;
			}

			log.debug(messages[20]);
			return true;
		}
		catch (Exception ex)
		{
			log.warn(ErrorCodes.EC_07_0B3, messages[15], ex);
			return false;
		}
	}

	/**
	 * Pushes a caller-supplied key to the device. Type and reference are parsed from hex first,
	 * and a FileSystemException there returns false. The reference is narrowed to short for
	 * transmitKey, so only its low 16 bits are sent. Only ConnectionException from transmitKey is
	 * turned into false.
	 */
	public static boolean sendKey(KeyStorage storage, GenericCommunicationChannel channel, KeySettings settings,
			byte[] key, int sendRetries, int sendTimeout, int receiveTimeout)
	{
		log.debug(messages[26]);

		String keyType = settings.getKeyType();
		String keyReference = settings.getKeyReference();
		byte keyTypeValue;
		int keyRef;
		try
		{
			keyTypeValue = (byte) HexUtil.parseHex(keyType, "");
			keyRef = HexUtil.parseHex(keyReference, "");
		}
		catch (FileSystemException ex)
		{
			log.warn(ErrorCodes.EC_07_0B5, messages[25], ex);
			return false;
		}

		if (keyType != null && keyReference != null)
		{
			// Send the key to the product
			try
			{
				transmitKey(channel, sendRetries, sendTimeout, receiveTimeout, keyTypeValue, (short) keyRef, key);
			}
			catch (ConnectionException ex)
			{
				log.warn(ErrorCodes.EC_07_0B6, messages[27], ex);
				return false;
			}

			log.debug(messages[23]);
			return true;
		}

		log.info(messages[24]);
		return false;
	}

	/**
	 * Builds and sends the key upload request, signalling every failed check with
	 * ConnectionException. Layout: byte 0 key type, bytes 1–2 key reference, bytes 3–6 key length,
	 * then the key itself; a 16-byte key gives a 23-byte request.
	 */
	private static void transmitKey(GenericCommunicationChannel channel, int sendRetries, int sendTimeout,
			int receiveTimeout, byte keyType, short keyReference, byte[] key) throws ConnectionException
	{
		log.debug(messages[11] + Integer.toHexString(keyType)
				+ messages[8] + Integer.toHexString(keyReference) + messages[10]
				+ key.length);

		try
		{
			byte[] request = new byte[7 + key.length];
			try
			{
				byte[] keyRefBuffer = HexUtil.toBytes(keyReference, 2, true, "");
				byte[] keyLenBuffer = HexUtil.toBytes(key.length, 4, true, "");

				request[0] = keyType;
				request[1] = keyRefBuffer[0];
				request[2] = keyRefBuffer[1];
				request[3] = keyLenBuffer[0];
				request[4] = keyLenBuffer[1];
				request[5] = keyLenBuffer[2];
				request[6] = keyLenBuffer[3];
				System.arraycopy(key, 0, request, 7, key.length);
			}
			catch (Exception ex)
			{
				log.warn(ErrorCodes.EC_07_0B7, messages[9], ex);
				throw new ConnectionException(messages[14]);
			}

			// Addresses are fixed at 2 and 1, and the expected response code below is composed
			// from the same pair, so both must change together.
			ApiMessage message = new ApiMessage(2, 1);
			message.setRequest(32, request, false, 1, 1);
			message.send(message.getRequest(), channel, true, sendRetries, sendTimeout);
			message.receive(channel, receiveTimeout);
			if (message.getResponseCode() != ResponseCodes.compose(29, 2, 1))
			{
				String respStr = messages[13] + message.getResponseCode();
				log.info(respStr);
				throw new ConnectionException(respStr);
			}

			byte[] response = message.getResponseData();
			if (response == null || response.length < 1)
			{
				String data = messages[4] + message.getResponseCode();
				log.info(data);
				throw new ConnectionException(data);
			}

			if (response[0] != successCode)
			{
				String statusName = statusNames[3];
				if (response[0] > -1 && response[0] < statusNames.length)
				{
					statusName = statusNames[response[0]];
				}

				String resultStr = messages[3] + response[0] + messages[12] + statusName;
				log.info(resultStr);
				throw new ConnectionException(resultStr);
			}
		}
		catch (ManifestSectionException ex)
		{
			// ManifestSectionException from building, sending or receiving is rethrown as
			// ConnectionException carrying the class name and message.
			String exStr = messages[7] + ex.getClass().getName()
					+ messages[6] + ex.getMessage();
			log.warn(ErrorCodes.EC_07_0B8, exStr, ex);
			throw new ConnectionException(exStr);
		}
	}

	/**
	 * Requests a key that the device returns in several frames: request code 54 is sent once, then
	 * replies are received repeatedly. Each frame is checked like a single reply; its payload,
	 * minus the status byte and the first frame's count, is appended to the stream, and the
	 * concatenation is written to storage.
	 */
	public static boolean readMultiFrameKey(KeyStorage storage, GenericCommunicationChannel channel,
			KeySettings settings, int source, int destination, int sendRetries, int sendTimeout, int receiveTimeout)
	{
		log.debug(messages[37]);

		try
		{
			// Don't send the request if there's no filename
			if (settings.getFileName() == null)
			{
				log.info(messages[40]);
				return false;
			}

			ApiMessage message = new ApiMessage(source, destination);
			message.setRequest(54, MessageConstants.EMPTY_BYTES, false, 1, 1);
			message.send(message.getRequest(), channel, true, sendRetries, sendTimeout);

			// Trailing bytes of the last frame that were too short for a full 7-byte header; they
			// are put in front of the next frame so the header can be read across the boundary.
			byte[] remainder = new byte[] {};
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			int totalLen = 0;
			boolean isFirstFrame = true;
			int tagCount = 0;
			// Number of bytes of the previous frame's last record that lie in the next frame;
			// parseRecords starts that far in.
			int prevTagCount = 0;

			// Keep receiving frames until the advertised count is reached
			while (isFirstFrame || totalLen < tagCount)
			{
				message.receive(channel, receiveTimeout);

				if (message.getResponseCode() != ResponseCodes.compose(29, source, destination))
				{
					log.info(messages[0] + message.getResponseCode());
					return false;
				}

				// Get the data field from the response
				byte[] response = message.getResponseData();
				if (response == null || response.length < prefixLength)
				{
					log.info(messages[4]);
					return false;
				}

				// Analyse status code
				if (response[0] != successCode)
				{
					String statusName = statusNames[3];
					if (response[0] > -1 && response[0] < statusNames.length)
					{
						statusName = statusNames[response[0]];
					}

					log.info(messages[3] + response[0] + messages[12] + statusName);
					return false;
				}

				byte[] finalData = new byte[response.length - prefixLength];
				System.arraycopy(response, prefixLength, finalData, 0, response.length - prefixLength);

				if (isFirstFrame)
				{
					isFirstFrame = false;

					// Extract size
					byte[] records = new byte[counterLength];
					// A first-frame payload shorter than 4 bytes makes this copy throw, which the
					// outer catch turns into false.
					System.arraycopy(finalData, 0, records, 0, counterLength);

					tagCount = HexUtil.toInt(records, 0, counterLength, true, "");
					log.debug(messages[33] + HexUtil.toHexString(records, 0, records.length)
							+ messages[38] + tagCount);

					// Rebuilt from the response so that both the status byte and the count are
					// excluded from parsing and storing.
					finalData = new byte[response.length - prefixLength - counterLength];
					System.arraycopy(response, (prefixLength + counterLength), finalData, 0, finalData.length);
				}

				int priorTagCount = 0;
				if (prevTagCount > 0)
				{
					priorTagCount = prevTagCount;
				}

				// For example, with no remainder, a 20-byte payload whose first header announces 5
				// data bytes and whose second announces 10 reaches positions 12 and then 29, so
				// parseRecords returns {2, 9, 0}: two records counted and 9 bytes still owed,
				// which become the next frame's starting offset.
				int[] output = parseRecords(HexUtil.concat(remainder, finalData), priorTagCount);
				if (output[0] == errorIndex)
				{
					log.info(messages[39]);
					return false;
				}
				// Save count of bytes of the last record that lie beyond this frame
				prevTagCount = output[1];
				// Save count of bytes at the frame end that don't form a full record header
				int prevFrameRemain = output[2];

				remainder = new byte[] {};
				if (prevFrameRemain > 0)
				{
					remainder = new byte[prevFrameRemain];
					// The remainder is taken from the end of finalData.
					System.arraycopy(finalData, (finalData.length - prevFrameRemain), remainder, 0, prevFrameRemain);
				}

				// Add the number of parsed records to the total
				totalLen += output[0];

				// Append the received frame to the total
				stream.write(finalData);
			}

			// Collect the final data
			byte[] collected = stream.toByteArray();
			stream.close();
			log.debug(messages[34] + totalLen + messages[32]
					+ collected.length);

			// Save the key
			if (!storage.writeKey(settings.getFileName(), collected, collected.length))
			{
				log.info(messages[19]);
				return false;
			}

			log.info(messages[36]);
			return true;
		}
		catch (Exception ex)
		{
			log.warn(ErrorCodes.EC_07_0B9, messages[35], ex);
			return false;
		}
	}

	/**
	 * Walks 7-byte record headers from offset, skipping each header plus the data length it
	 * announces, and returns {records counted, bytes of the last record beyond the end, bytes at
	 * the end too short for another header}. At most one of the last two is non-zero. Any
	 * exception, such as a header that would extend past the end, sets the count to errorIndex.
	 */
	private static int[] parseRecords(byte[] data, int offset)
	{
		int[] result = new int[3];
		result[0] = 0;
		result[1] = 0;
		result[2] = 0;

		int position = offset;
		boolean isDataInsideAFrameLeft = true;

		while (isDataInsideAFrameLeft)
		{
			try
			{
				byte[] record = new byte[recordLength];
				System.arraycopy(data, position, record, 0, recordLength);

				byte[] tagId = new byte[idLength];
				System.arraycopy(record, 0, tagId, 0, idLength);

				byte[] tagName = new byte[tagLength];
				System.arraycopy(record, idLength, tagName, 0, tagLength);

				byte[] tagLengthBuffer = new byte[checksumLength];
				System.arraycopy(record, (idLength + tagLength), tagLengthBuffer, 0, checksumLength);
				// This local shadows the 2-byte tagLength constant; from here on it is the
				// record's data length.
				int tagLength = HexUtil.toInt(tagLengthBuffer, 0, checksumLength, true, "");

				// Tag OK
				result[0]++;
				position += (recordLength + tagLength);

				// Beyond frame end?
				if (position > data.length)
				{
					isDataInsideAFrameLeft = false;
					result[1] = (position - data.length);
					return result;
				}
				// When position lands exactly on the end, the check below also holds and returns
				// with result[2] = 0. With 15 bytes and one header announcing 5, position is 12
				// and 12 + 7 > 15, giving {1, 0, 3}.
				if (position < data.length)
				{
					isDataInsideAFrameLeft = true;
				}
				else
				// equal
				{
					isDataInsideAFrameLeft = false;
				}

				// No more tags to fetch from this frame
				if ((position + recordLength) > data.length)
				{
					isDataInsideAFrameLeft = false;
					result[2] = (data.length - position);
					return result;
				}
			}
			catch (Exception ex)
			{
				log.warn(ErrorCodes.EC_07_0BA, messages[41], ex);
				result[0] = errorIndex;
				return result;
			}
		}
		// This is the returned value if everything is OK
		return result;
	}

	/**
	 * Sends request code 42 and succeeds only when the raw response code is 43; unlike
	 * sendCheckedCommand it does not compose the code with the addresses and ignores the response
	 * data.
	 */
	public static boolean sendAcknowledgedCommand(GenericCommunicationChannel channel, int source, int destination,
			int sendRetries, int sendTimeout, int receiveTimeout)
	{
		log.debug(messages[28]);

		try
		{
			ApiMessage message = new ApiMessage(source, destination);
			message.setRequest(42, MessageConstants.EMPTY_BYTES, false, 1, 1);
			message.send(message.getRequest(), channel, true, sendRetries, sendTimeout);
			message.receive(channel, receiveTimeout);

			if (message.getResponseCode() != 43)
			{
				log.info(messages[30] + message.getResponseCode());
				return false;
			}

			log.debug(messages[29]);
			return true;
		}
		catch (Exception ex)
		{
			log.warn(ErrorCodes.EC_07_0BB, messages[31] + ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * Unmasks the strings in argument order, so each index in the returned array matches the
	 * argument position used by messages[n] and statusNames[n].
	 */
	private static String[] decodeAll(String... encoded)
	{
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			decoded[index] = unmask(prepareChars(encoded[index]));
		}
		return decoded;
	}

	private static char[] prepareChars(String value)
	{
		char[] chars = value.toCharArray();
		// A single character carries an extra mask
		if (chars.length == 1)
		{
			// Its single char is therefore XORed with 0x63 here and then with 12 in unmask.
			chars[0] ^= 0x63;
		}
		return chars;
	}

	/**
	 * XORs each char in place with a key picked by its position modulo 5, cycling 12, 49, 79, 36,
	 * 99, so index 5 uses 12 again. Applying the same XOR twice gives back the input. The result
	 * is interned, so equal texts share one String instance.
	 */
	private static String unmask(char[] chars)
	{
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 12;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 99;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
