package com.sonyericsson.cs.ma3.common.communication.coding;

import com.sonyericsson.cs.common.util.Diagnostics;
import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The ObjectCoder.DebugInputStream - Buffers the associated input stream so that on receiver error could the
 * containing data be produced.
 */
class ObjectCoder$DebugInputStream extends InputStream
{
	private InputStream aSourceInputStream;
	private byte[] aDebugBuffer;
	private int aNbrBytesInBuffer;
	private boolean aSourceEOS;
	private static final String[] debugMessages =
	{
		"", 
		"", 
		""
	};
	
	/**
	 * Constructor.
	 *
	 * @param sourceInputStream The input stream to buffer up
	 * @param maxBufferSize The number of bytes to buffer
	 */
	public ObjectCoder$DebugInputStream(InputStream sourceInputStream, int maxBufferSize)
	{
		aSourceInputStream = sourceInputStream;
		aDebugBuffer = new byte[maxBufferSize];
		aNbrBytesInBuffer = 0;
		aSourceEOS = false;
	}

	@Override
	public int read() throws IOException
	{
		int result = aSourceInputStream.read();
		if (result < 0)
		{
			aSourceEOS = true;
		}
		else
		{
			if (aNbrBytesInBuffer < aDebugBuffer.length)
			{
				aDebugBuffer[aNbrBytesInBuffer] = (byte) (result & 0xFF);
				aNbrBytesInBuffer++;
			}
		}

		return result;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		int bytesRead = aSourceInputStream.read(buffer, offset, length);
		if (bytesRead < 0)
		{
			aSourceEOS = true;
		}
		else
		{
			if (aNbrBytesInBuffer < aDebugBuffer.length)
			{
				int nbrBytesToCopy = Math.min(aDebugBuffer.length - aNbrBytesInBuffer,
											  bytesRead);
				System.arraycopy(buffer, offset, aDebugBuffer, aNbrBytesInBuffer, nbrBytesToCopy);
				aNbrBytesInBuffer += nbrBytesToCopy;
			}
		}

		return bytesRead;
	}

	/**
	 * Returns the debug buffer.
	 *
	 * @return The debug buffer
	 */
	public byte[] getDebugBuffer()
	{
		// First make sure that the debug buffer is full.
		try
		{
			while (aNbrBytesInBuffer < aDebugBuffer.length && !aSourceEOS)
			{
				byte[] buffer = new byte[1000];
				read(buffer, 0, 1000);
			}
		}
		catch (IOException e)
		{
			// IGNORE
		}

		// Then return a buffer that is not totally filled with zeroes.
		if (aNbrBytesInBuffer < aDebugBuffer.length)
		{
			byte[] buffer = new byte[aNbrBytesInBuffer];
			System.arraycopy(aDebugBuffer, 0, buffer, 0, aNbrBytesInBuffer);
			return buffer;
		}
		else
		{
			return aDebugBuffer;
		}

	}

	/**
	 * Methods get the debug exception.
	 *
	 * @param e Exception thrown
	 * @return IOException exception
	 */
	public IOException getDebugException(Exception e)
	{
		String exceptionMessage = Diagnostics.formatThrowable(e);

		byte[] debugData = getDebugBuffer();
		String dataInBytes = ByteUtils.bytesToHex(debugData);
		String dataInText = ByteUtils.bytesToString(debugData);
		
		return new IOException(exceptionMessage + "\n" + debugMessages[2] + debugData.length
								+ debugMessages[1] + dataInBytes + debugMessages[0] + dataInText);
	}
}
