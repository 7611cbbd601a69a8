/*
 * Builds, reads and formats platform frames. dispatch fills a 4-byte header that starts with 0x80
 * and carries the subclass's type byte, a body whose first byte is an opcode followed by the
 * payload, and a 1-byte checksum over header and body. The accessors return the header as the
 * request body, the body without its opcode as the response body, and the checksum bytes as the
 * status bytes; the display methods render these as hex text. checkStatus and getResult compare
 * the opcode with Encoder.encode(0xff, ...) for this message type, channel and type byte, then
 * read the first response byte. Most methods first read PlatformScriptMethod.abortRequested, and
 * that flag changes which branches they take.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;

/**
 * 平台帧的基类：帧头第二个字节为类型字节，正文首字节为操作码。
 */
public abstract class PlatformMessage extends MessageFrame
{

	public static final String NAME_B;
	public static final String NAME_A;
	public static final String NAME_D;
	public static final String NAME_C;
	private static String prefix;

	/**
	 * Twenty-one text fragments used by index in log messages and display output, filled once in
	 * the static initializer.
	 */
	private static final String[] strings;


	/**
	 * Set to Log.getDefaultLogger() in the static initializer and shared by every instance.
	 */
	private static Logger2 logger19;

	public static final int MODE_FIRST = 0;

	public static final int MODE_SECOND = 1;

	public static final int MODE_THIRD = 2;


	/**
	 * Type byte that dispatch writes to header[1] and passes to Encoder.encode; every constructor
	 * here sets it from its argument.
	 */
	private byte type = -1;

	/**
	 * @param channel 通道。
	 * @param dst 目标队列。
	 * @param type 写入帧头的类型字节，因子类而异。
	 * @param context 日志等所需。
	 */

	public PlatformMessage(final int channel, final int dst, final byte type, final TagProvider context)
	{

		super(channel, dst, context);
		this.type = type;
	}

	/**
	 * @param channel 通道。
	 * @param dst 目标队列。
	 * @param header 帧头，交由父类处理。
	 * @param body 正文。
	 * @param checksum 校验和。
	 * @param type 类型字节。
	 * @param context 日志等所需。
	 */

	public PlatformMessage(final int channel, final int dst, final byte[] header, final byte[] body,
			final byte[] checksum, final byte type, final TagProvider context)
	{

		super(channel, dst, header, body, checksum, context);
		this.type = type;
	}



	/**
	 * The parent constructor builds the frame from origBuffer; its ReadException propagates to the
	 * caller.
	 */
	public PlatformMessage(final int channel,
			final int dst,
			final byte[] origBuffer,
			final byte type,
			final TagProvider context) throws ReadException
	{

		super(channel, dst, origBuffer, context);
		this.type = type;

	}



	@Override
	public byte[] getRequestBody()
	{

		return super.getHeader();
	}



	@Override
	public byte[] getResponseBody()
	{

		// When abortRequested is true, both guards below are skipped.
		boolean flowMarker = PlatformScriptMethod.abortRequested;
		String message = prefix + strings[6];
		// A null body yields EMPTY_BYTES and a debug log entry, not an exception.
		if (!(flowMarker || (super.getBody() != null)))
		{
			logger19.logDebug(IdConstants.BODY_NULL, message + strings[7], context);
			return MessageFrame.EMPTY_BYTES;
		}
		if (!(flowMarker || (super.getBody().length >= 1)))
		{
			logger19.logDebug(IdConstants.LENGTH_ERROR, message + strings[5], context);
			return MessageFrame.EMPTY_BYTES;
		}
		// Drops the opcode byte: body {0x12, 0x00, 0x05} gives {0x00, 0x05}, and a one-byte body
		// gives an empty array.
		byte[] result = new byte[super.getBody().length - 1];
		System.arraycopy(super.getBody(), 1, result, 0, super.getBody().length - 1);
		return result;
	}


	@Override
	public byte[] getStatusBytes()
	{

		return super.getChecksum();
	}


	@Override
	public String getDisplayName()
	{

		StringBuffer rc = new StringBuffer();
		// Needs a header of at least 4 bytes, as dispatch allocates. The third line takes byte 3
		// as high and byte 2 as low; the 0xFF mask stops byte 2's sign extension, and the outer
		// mask clears byte 3's sign: header[2]=0x34, header[3]=(byte)0x90 gives 0x9034.
		rc.append(strings[17] + ByteUtils.toHexPadded2(getRequestBody()[0], 2) + " "
				+ ByteUtils.toBinaryPadded(getRequestBody()[0], 8) + "\n");
		rc.append(strings[18] + ByteUtils.toHexPadded2(getRequestBody()[1], 2) + "\n");
		rc.append(strings[16]
				+ ByteUtils.toHexPadded(
						((getRequestBody()[3] << 8) + (getRequestBody()[2] & 0xFF) & 0x0000FFFF),
						4) + "\n");
		return rc.toString();
	}



	@Override
	public String getSourceName()
	{

		boolean flowMarker = PlatformScriptMethod.abortRequested;
		// Each getResponseBody call builds a new copy of the body, so this method copies it once
		// per use.
		if (getResponseBody().length >= 1)
		{
			StringBuffer builder = new StringBuffer();
			builder.append(strings[3] + ByteUtils.toHexPadded2(getResponseBody()[0], 2) + "\n");
			builder.append(strings[1] + (getResponseBody().length - 1) + strings[2]);
			// Byte 0 is printed on its own line; when the response is 33 bytes or longer,
			// strings[0] replaces the hex dump: a 40-byte response gives no byte listing.
			if (!(flowMarker || (getResponseBody().length < 33)))
			{
				builder.append(strings[0]);
				return builder.toString();
			}
			// Starts at 1 because byte 0 was printed above.
			for (int byteNdx = 1; byteNdx < getResponseBody().length; byteNdx++)
			{
				if (flowMarker)
				{
					break;
				}
				builder.append(ByteUtils.toHexPadded2(getResponseBody()[byteNdx], 2) + " ");
				if (flowMarker)
				{
					break;
				}
			}
			return builder.toString();
		}
		// no body
		return strings[4];

	}



	@Override
	public String getTargetName()
	{

		boolean flowMarker = PlatformScriptMethod.abortRequested;
		StringBuffer result = new StringBuffer();
		// Writes one indexed line per checksum byte.
		for (int channelNdx = 0; channelNdx < getStatusBytes().length; channelNdx++)
		{
			result.append(strings[20] + channelNdx + strings[2]
					+ ByteUtils.toHexPadded2(getStatusBytes()[channelNdx], 2) + "\n");
			if (flowMarker)
			{
				break;
			}
		}
		return result.toString();
	}


	@Override
	public void dispatch(final int dst,
			final byte[] body,
			final boolean lock,
			final int messageType,
			final int priority) throws ReadException
	{

		boolean flowMarker = PlatformScriptMethod.abortRequested;
		// The header must be allocated before its bytes and bit fields are set, and the checksum
		// is computed last so that it covers the final header and body.
		super.allocateHeader(4);
		super.getHeader()[0] = (byte) 0x80;
		int msgId;
		// A negative dst is used directly as its absolute value (dst = -7 gives opcode 7), and the
		// byte cast keeps only the low 8 bits (0x1FF gives 0xFF).
		if (flowMarker)
		{
			msgId = dst;
		} else if (dst >= 0)
		{
			msgId = Encoder.encode(dst, super.getMessageType(), super.getChannel(), type, context);
		} else
		{
			// 负值直接取其绝对值作为操作码
			msgId = dst * -1;
		}
		super.getHeader()[1] = type;
		byte[] msg = null;
		// A null or empty payload gives a one-byte body holding only the opcode.
		if (!(flowMarker || ((body != null) && (body.length != 0))))
		{

			msg = new byte[1];
			msg[0] = (byte) msgId;
		} else
		{

			msg = new byte[body.length + 1];
			msg[0] = (byte) msgId;
			System.arraycopy(body, 0, msg, 1, body.length);
		}
		super.setBody(msg);
		super.setHeaderFlag(lock);
		// The length counts the opcode byte, so a 3-byte payload gives 4.
		super.setLengthField(msg.length);
		super.setTypeBits(messageType);
		super.setPriorityBits(priority);
		// The one-byte checksum is reset, then fed the header, then the body, and then finalized;
		// if the order changes, the stored checksum changes with it.
		super.allocateChecksum(1);
		super.resetChecksum();
		super.updateChecksum(super.getHeader());
		super.updateChecksum(super.getBody());
		super.finalizeChecksum();
	}


	/**
	 * 返回此帧中操作码标记。
	 *
	 * @return - 0至255之间。
	 */

	public int getOpcode()
	{

		// The mask maps the signed byte to 0..255: (byte) 0xF0 gives 240. The body must hold at
		// least one byte.
		return super.getBody()[0] & 0xFF;
	}



	/**
	 * 检查操作码是否符合预期，且响应正文首字节是否为 0。
	 *
	 * @param label - 该操作的某种标签以在日志中帮助识别。
	 * @return true 表示检查通过。
	 * @throws ReadException 操作码不符或首字节不为 0。
	 */

	public boolean checkStatus(final String label) throws ReadException
	{

		boolean flowMarker = PlatformScriptMethod.abortRequested;
		String errorStart = prefix + strings[9] ;
		byte status = (byte) 0xFF;
		try
		{
			int opcode = getOpcode();
			// The expected opcode is what Encoder.encode gives with 0xff in place of dst.
			int expectedCode =
					Encoder.encode(0xff, super.getMessageType(), super.getChannel(), type,
							context);
			if (flowMarker || (opcode == expectedCode))
			{

				// The status is the first byte after the opcode.
				status = getResponseBody()[0];
				if (flowMarker || (status == 0x00))
				{
					return true;
				}
				logger19.logVerbose(IdConstants.LENGTH_ERROR,
						errorStart + strings[8] + status + strings[11] + label,
						context);
				// This exception is caught by the handler below, logged again under CHECK_FAILED
				// and rethrown, so a nonzero status is logged twice.
				throw new ReadException(errorStart + strings[8] + status);
			}
		} catch (ReadException ex)
		{
			logger19.logVerbose(IdConstants.CHECK_FAILED,
					errorStart + strings[10], ex, context);
			throw ex;
		}

		// Reached only when the opcode does not match.
		logger19.logVerbose(IdConstants.UNEXPECTED, errorStart + strings[12],
				context);
		throw new ReadException(errorStart + strings[12]);
	}



	/**
	 * 操作码符合预期时返回响应正文首字节。
	 *
	 * @throws ReadException 操作码不符。
	 */
	public int getResult() throws ReadException
	{

		String errorStart = prefix + strings[19];
		try
		{
			int expectedCode =
					Encoder.encode(0xff, super.getMessageType(), super.getChannel(), type,
							context);
			// With abortRequested set, the comparison is skipped and the method throws below.
			if (!PlatformScriptMethod.abortRequested)
			{
				if (getOpcode() == expectedCode)
				{

					// Returned as a signed byte, so 0xFF becomes -1.
					return getResponseBody()[0];
				}

				logger19.logVerbose(IdConstants.RESULT_MISMATCH,
						errorStart + strings[12], context);
			}
		} catch (ReadException ex)
		{
			throw ex;
		}
		String failStr = errorStart + strings[12];
		throw new ReadException(failStr);
	}



	/**
	 * 检查整帧缓冲区的有效性。
	 *
	 * @param buffer - frame in byte buffer form.
	 * @param context - 日志等所需。
	 * @return - 缓冲区的第二个字节。
	 * @throws ReadException -帧无效。
	 */
	public static int readLength2(final byte[] buffer, final TagProvider context)
			throws ReadException
	{

		boolean flowMarker = PlatformScriptMethod.abortRequested;
		String errorStart = prefix + strings[14];
		if (!(flowMarker || (buffer != null)))
		{
			logger19.logVerbose(IdConstants.FRAME_NULL,
					errorStart + strings[15] , context);
			throw new ReadException(errorStart + strings[15]);
		}
		if (!(flowMarker || (buffer.length >= 5)))
		{
			logger19.logVerbose(IdConstants.FRAME_TOO_SHORT,
					errorStart + strings[13], context);
			throw new ReadException(errorStart + strings[13]);
		}
		// Frames shorter than 5 bytes are rejected; the second byte comes back sign-extended, so
		// 0x83 gives -125.
		return buffer[1];
	}



	/**
	 * 返回子类的标签字串。
	 */

	public abstract String getLabel();

	/**
	 * Only a one-character array is changed, by XOR with 0x6f; empty or longer arrays come back
	 * unchanged.
	 */
	private static char[] decodeChars(String base)
	{
		char[] cb = base.toCharArray();
		if (cb.length < 2)
		{
			if (cb.length != 0)
			{
				cb[0] = (char) (cb[0] ^ 0x6f);
			}
		}
		return cb;
	}

	/**
	 * XORs each character in place with one of five fixed keys picked by index mod 5, then interns
	 * the result so that equal strings share one instance.
	 */
	private static String decodeString(final char[] cb)
	{
		final int len = cb.length;
		for (int i = 0; i < len; i++)
		{
			char idx = cb[i];
			switch (i % 5)
			{
			case 0:
				idx = (char) (idx ^ 0x63);
				break;
			case 1:
				idx = (char) (idx ^ 0x3b);
				break;
			case 2:
				idx = (char) (idx ^ 0x21);
				break;
			case 3:
				idx = (char) (idx ^ 0x1b);
				break;
			default:
				idx = (char) (idx ^ 0x6f);
				break;
			}
			cb[i] = idx;
		}
		return new String(cb).intern();
	}

	/**
	 * The fragments are filled before the logger and prefix are assigned; all of them are set
	 * before any instance method can run.
	 */
	static
	{
		NAME_A = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		NAME_B = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		NAME_C = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		NAME_D = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		String[] values = new String[21];
		values[0] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[1] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[2] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[3] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[4] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[5] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[6] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[7] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[8] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[9] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[10] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[11] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[12] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[13] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[14] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[15] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[16] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[17] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[18] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[19] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		values[20] = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
		strings = values;
		logger19 = Log.getDefaultLogger();
		prefix = PlatformMessage.decodeString(PlatformMessage.decodeChars(""));
	}
}
