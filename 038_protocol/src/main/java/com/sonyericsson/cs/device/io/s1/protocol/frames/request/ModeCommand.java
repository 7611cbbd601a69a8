package com.sonyericsson.cs.device.io.s1.protocol.frames.request;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.frames.OutgoingFrame;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * <code>ModeCommand</code> tells the S1 to switch between modes.
 */
public class ModeCommand extends OutgoingFrame
{
	private static LoggerInterface log;
	
	private static final String[] strings;

	private int mode;

	/** Mode One */
	public static final int MODE_ONE = 1;

	/** Mode Two */
	public static final int MODE_TWO = 2;
	
	static
	{
		final String[] table = new String[3];
		for (int index = 0; index < table.length; index++)
		{
			table[index] = decode("");
		}
		strings = table;
		ModeCommand.log = LoggingHandler.createLogger();
	}

	/**
	 * Create a new mode command to be sent to the device.
	 * 
	 * @param mode
	 *            what mode to be used when communicating with the S1 device.
	 * 
	 * @throws ProtocolException
	 */
	public ModeCommand(final int mode) throws ProtocolException
	{
		super(9);
		switch (mode)
		{
			case MODE_ONE:
			case MODE_TWO:
				this.mode = mode;
				if (ArrayPayload.strictMode)
				{
					break;
				}
				return;
			default:
				break;
		}
		final String message = ModeCommand.strings[0] + mode + ModeCommand.strings[1];
		ModeCommand.log.warn(ErrorCodes.EC_F6_00F, ModeCommand.strings[2] + message);
		throw new ProtocolException(message);
	}

	@Override
	public byte[] encode()
	{
		byte[] result = new byte[1];
		result[0] = (byte) mode;
		return result;
	}

	/**
	 * The mode to be used when communicating with the S1 device.
	 */
	public int getMode()
	{
		return mode;
	}

	@Override
	public boolean equals(final Object other)
	{
		if (other instanceof ModeCommand)
		{
			if (mode == ((ModeCommand) other).getMode())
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
		return 9;
	}
	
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
					key = 89;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 64;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}
