package com.sonyericsson.cs.device.protocol.zip;

import com.sonyericsson.cs.device.protocol.error.codes.ErrorCode;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Wrapper class for a zip input stream reading all zip entries. It also makes all entries available via an open input
 * stream you can read from.
 * 
 */
public class ZipEntryReader
{
	private static LoggerInterface logger;

	private static final byte[] separatorBytes = new byte[] { '/', 0 };
	/** The separator used in the zip file */
	protected static final String separator;
	private ZipInputStream zipStream;
	private ZipEntry currentEntry;
	private boolean entryOpen;
	private HashSet<String> processedNames;

	private static final String noEntryMessage;
	static
	{
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length;
				chars[index] = (char)(chars[index] ^ (index % 5 == 0 ? 15 : (index % 5 ==
						1 ? 97 : (index % 5 == 2 ? 75 : (index % 5 == 3 ? 123 : 21))))), index++)
		{
		}
		noEntryMessage = new String(chars).intern();
		logger = LoggingHandler.createLogger();
		separator = ByteUtils.bytesToString(new byte[] { separatorBytes[0] },
				StandardCharset.ISO_8859_1_CHARSET, false);
	}

	/**
	 * Creates a zip entry reader.
	 * 
	 * @param a_is The input stream to read from.
	 */
	public ZipEntryReader(ZipInputStream a_is)
	{
		zipStream = a_is;
		processedNames = new HashSet<String>();
		entryOpen = false;
	}

	/**
	 * Reads the next entry. If there is another entry, it becomes the current entry.
	 * 
	 * @return True if an entry was available to be read, otherwise false.
	 */
	protected boolean nextEntry() throws IOException
	{

		if (entryOpen)
		{
			zipStream.closeEntry();
			entryOpen = false;
		}

		currentEntry = zipStream.getNextEntry();
		return currentEntry != null;

	}

	/**
	 * Returns the name of the current zip entry.
	 * 
	 * @return The name.
	 * @throws ZipEntryException If there is no open entry.
	 */
	public String getEntryName() throws ZipEntryException
	{
		ensureEntry();
		return currentEntry.getName();
	}

	/**
	 * Tells if the current entry is a directory or not.
	 * 
	 * @return True if directory, otherwise false.
	 * @throws ZipEntryException If there is no open entry.
	 */
	protected boolean isDirectory() throws ZipEntryException
	{
		ensureEntry();
		return currentEntry.isDirectory();
	}

	/**
	 * Add a name which is known and will be accepted to be written. This is done to avoid creating parent directories
	 * of same parent over and over again.
	 * 
	 * @param a_name The name to accept in next calls to isKnownName method.
	 */
	public void addKnownName(String a_name)
	{
		processedNames.add(a_name);
	}

	/**
	 * Checks if given name is known to current zip file. This is done to avoid writing parent directories of same
	 * parent over and over again.
	 * 
	 * @param a_name The name to check.
	 * @return True if known, otherwise false.
	 */
	protected boolean isKnownName(String a_name)
	{
		return processedNames.contains(a_name);
	}

	/**
	 * Returns an input stream for the current entry, or null if the entry is a directory. The entry is closed when
	 * moving to the next entry.
	 * 
	 * @return The stream for the current entry, ready to read.
	 * @throws ZipEntryException If there is no open entry.
	 */
	public InputStream openEntryStream() throws ZipEntryException
	{
		if (isDirectory())
		{
			return null;
		}
		entryOpen = true;
		return zipStream;
	}

	/**
	 * Returns the path to the parent of specified path.
	 * 
	 * @param a_path The path.
	 * @return The path or null if no parent.
	 */
	protected static String getParentPath(String a_path)
	{
		if (a_path.indexOf(separator) > 0)
		{
			return a_path.substring(0, a_path.lastIndexOf(separator) + separator.length());
		}
		else
		{
			return null;
		}
	}

	/**
	 * Throws a zip exception if no current entry is set.
	 * 
	 * @throws ZipEntryException If no entry is open.
	 */
	private void ensureEntry() throws ZipEntryException
	{
		if (currentEntry == null)
		{
			logger.warn(ErrorCode.EC_F4_020, noEntryMessage);
			throw new ZipEntryException();
		}
	}

	/**
	 * Returns the size of the current entry.
	 * 
	 * @return The size.
	 * @throws ZipEntryException If no entry is open.
	 */
	public long getEntrySize() throws ZipEntryException
	{
		ensureEntry();
		return currentEntry.getSize();
	}
}
