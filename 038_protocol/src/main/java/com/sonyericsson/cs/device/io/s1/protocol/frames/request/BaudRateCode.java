/*
 * Sends a serial baud rate as a type 2 frame whose one payload byte is a code from a fixed table.
 * The constructor looks the code up once and encode only copies it out. An unknown rate is logged
 * with EC_F6_007 and mapped to code 0 when ArrayPayload.strictMode is off. equals compares the
 * requested rate, not the code.
 */
package com.sonyericsson.cs.device.io.s1.protocol.frames.request;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.frames.OutgoingFrame;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.util.Hashtable;

/**
 * <code>BaudRateCode</code> sends the code of a baud rate to the device.
 */
public class BaudRateCode extends OutgoingFrame
{
	private static LoggerInterface log;
	
	/**
	 * Eight supported rates mapped to codes 0 to 7 in rising order; for example, 115200 maps to 4.
	 */
	private static final Hashtable<Integer, Integer> baudCodes;
	
	private int baudRate;
	
	/**
	 * Kept apart from baudRate, so an unknown rate still reports the requested value through
	 * getBaudRate while sending the substituted code.
	 */
	private int baudCode;
	
	private static final String[] strings;
	
	static
	{
		final String[] table = new String[3];
		for (int index = 0; index < table.length; index++)
		{
			table[index] = decode("");
		}
		strings = table;
		BaudRateCode.log = LoggingHandler.createLogger();
		baudCodes = new Hashtable<Integer, Integer>();
		BaudRateCode.baudCodes.put(9600, 0);
		BaudRateCode.baudCodes.put(19200, 1);
		BaudRateCode.baudCodes.put(38400, 2);
		BaudRateCode.baudCodes.put(57600, 3);
		BaudRateCode.baudCodes.put(115200, 4);
		BaudRateCode.baudCodes.put(230400, 5);
		BaudRateCode.baudCodes.put(460800, 6);
		BaudRateCode.baudCodes.put(921600, 7);
	}
	
	/**
	 * Create a new baud rate code to be sent to the device.
	 * 
	 * @param baudRate
	 *            the baud rate whose code is sent to the device.
	 */
	public BaudRateCode(final int baudRate)
	{
		super(2);
		this.baudRate = baudRate;
		baudCode = lookupBaudCode(baudRate);
	}

	@Override
	public byte[] encode()
	{
		byte[] result = new byte[1];
		// Codes fit in 0 to 7, so the byte cast loses nothing; a rate of 115200 encodes as {0x04}.
		result[0] = (byte) baudCode;
		return result;
	}

	/**
	 * Get the baudrate this code is for.
	 */
	public int getBaudRate()
	{
		return baudRate;
	}

	@Override
	public boolean equals(final Object other)
	{
		if (other instanceof BaudRateCode)
		{
			if (baudRate == ((BaudRateCode) other).getBaudRate())
			{
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// A constant hash stays consistent with equals, because any two equal instances share it.
		return 2;
	}

	private static int lookupBaudCode(final int rate)
	{
		Integer result = BaudRateCode.baudCodes.get(rate);
		if (result == null)
		{
			final String message = BaudRateCode.strings[2] + rate + BaudRateCode.strings[1];
			BaudRateCode.log.error(ErrorCodes.EC_F6_007, BaudRateCode.strings[0] + message);
			// With strict mode off, an unknown rate such as 14400 gets code 0, the same byte as
			// 9600, after the error is logged.
			if (!ArrayPayload.strictMode)
			{
				result = 0;
			}
		}
		return result;
	}
	
	/**
	 * Same five-position XOR scheme as the other frame classes, with this class's own key values,
	 * returning an interned string.
	 */
	private static String decode(final String text)
	{
		final char[] chars = text.toCharArray();
		int index = 0;
		while (index < chars.length)
		{
			final int key;
			switch (index % 5)
			{
				case 0:
					key = 83;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 92;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}
