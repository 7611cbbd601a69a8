/*
 * Compresses a byte array into an in-memory zip archive holding one deflated entry named by
 * fileName. Data is copied in 4096-byte blocks and the archive bytes are returned.
 */
package com.sonyericsson.cs.common.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor
{

	private final int bufferSize = 4096;

	/** Compress the data into a single zip entry with the given file name.
	 */
	public byte[] compress(byte[] data, String fileName) throws Exception
	{
		ZipOutputStream os = null;
		ByteArrayOutputStream bos = null;
		BufferedInputStream bis = null;

		// Compress

		try
		{
			bos = new ByteArrayOutputStream();
			os = new ZipOutputStream(new BufferedOutputStream(bos));
			os.setMethod(ZipOutputStream.DEFLATED);

			int count;
			byte[] tmpBuf = new byte[bufferSize];
			bis = new BufferedInputStream(new ByteArrayInputStream(data), bufferSize);

			ZipEntry entry = new ZipEntry(fileName);
			os.putNextEntry(entry);

			while ((count = bis.read(tmpBuf)) != -1)
				os.write(tmpBuf, 0, count);
		}

		catch (Exception ex)
		{
			throw ex;
		}

		finally
		{
			// Closing os finishes the entry, writes the zip directory and flushes the buffered
			// layer into bos. This runs whether or not copying failed.
			if (os != null)
			{
				try
				{
					os.close();
					os = null;
				}

				catch (IOException ex)
				{
					throw ex;
				}
			}

			if (bis != null)
			{
				try
				{
					bis.close();
					bis = null;
				}

				catch (IOException ex)
				{
					throw ex;
				}
			}
		}

		// This is valid only after the close above; read earlier, bos would hold an incomplete
		// archive.
		return bos.toByteArray();
	}
}
