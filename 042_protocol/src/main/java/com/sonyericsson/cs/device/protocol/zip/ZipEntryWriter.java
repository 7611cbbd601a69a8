package com.sonyericsson.cs.device.protocol.zip;

import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.error.codes.ErrorCode;
import com.sonyericsson.cs.device.protocol.filesystem.FileSystemOperations;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Writes zip entries to a set up file system.
 */
public class ZipEntryWriter
{
	private static final String[] strings = new String[4];

	static
	{
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length;
				chars[index] = (char)(chars[index] ^ (index % 5 == 0 ? 90 : (index % 5 ==
						1 ? 101 : (index % 5 == 2 ? 107 : (index % 5 == 3 ? 121 : 66))))), index++)
		{
		}
		strings[0] = new String(chars).intern();
		chars = "".toCharArray();
		for (int index = 0; index < chars.length;
				chars[index] = (char)(chars[index] ^ (index % 5 == 0 ? 90 : (index % 5 ==
						1 ? 101 : (index % 5 == 2 ? 107 : (index % 5 == 3 ? 121 : 66))))), index++)
		{
		}
		strings[1] = new String(chars).intern();
		chars = "".toCharArray();
		for (int index = 0; index < chars.length;
				chars[index] = (char)(chars[index] ^ (index % 5 == 0 ? 90 : (index % 5 ==
						1 ? 101 : (index % 5 == 2 ? 107 : (index % 5 == 3 ? 121 : 66))))), index++)
		{
		}
		strings[2] = new String(chars).intern();
		chars = "".toCharArray();
		for (int index = 0; index < chars.length;
				chars[index] = (char)(chars[index] ^ (index % 5 == 0 ? 90 : (index % 5 ==
						1 ? 101 : (index % 5 == 2 ? 107 : (index % 5 == 3 ? 121 : 66))))), index++)
		{
		}
		strings[3] = new String(chars).intern();
		logger = LoggingHandler.createLogger();
	}

	private FileSystemOperations a_sender;

	private static LoggerInterface logger;

	/**
	 * Creates a zip entry writer working with the specified filesystem.
	 * 
	 * @param a_fileSystemOperations The filesystem to create files in.
	 */
	public ZipEntryWriter(FileSystemOperations a_fileSystemOperations)
	{
		a_sender = a_fileSystemOperations;
	}

	/**
	 * Writes the entries from the specified zip reader.
	 * 
	 * @param zipReader The zip reader to read input from.
	 * 
	 * @throws IOException If a problem occurs writing the data.
	 */
	public void processEntries(ZipEntryReader zipReader) throws IOException
	{
		try
		{
			while (zipReader.nextEntry())
			{
				String fileName = zipReader.getEntryName();
				checkEntryName(fileName);
				if (zipReader.isDirectory())
				{
					// Entry is a directory: create it and its parents, then continue with the
					// next entry.
					createParentDirectories(fileName, zipReader);
					continue;
				}
				
				// Before we write the file, make sure all parent paths are set up.
				String parentPath = ZipEntryReader.getParentPath(fileName);
				if (parentPath != null)
				{
					createParentDirectories(parentPath, zipReader);
				}
				
				fileName = zipReader.getEntryName();
				int entrySize = readEntrySize(zipReader);
				
				// Log the file name and size
				String fileNameSizeLine = new StringBuilder(strings[0]).append(fileName)
						.append(strings[1]).append(entrySize).toString();
				logger.debug(fileNameSizeLine);
				
				a_sender.putFile(fileName, entrySize,
						zipReader.openEntryStream());
			}
		}
		catch (ZipEntryException e)
		{
			String message = e.getMessage();
			logger.warn(ErrorCode.EC_F4_01F, new StringBuilder(strings[2]).append(message)
					.toString(), e);
			throw new LocalIoException(e);
		}
	}

	/**
	 * Makes sure an entry name is a relative path without parent directory components.
	 * 
	 * @param a_name The entry name to check.
	 * @throws LocalIoException If the name is absolute or contains a parent directory component.
	 */
	private static void checkEntryName(String a_name) throws LocalIoException
	{
		if (a_name.startsWith(ZipEntryReader.separator) || a_name.startsWith("\\")) //$NON-NLS-1$
		{
			throw new LocalIoException("Zip entry name is not relative: " + a_name); //$NON-NLS-1$
		}
		StringTokenizer tokens = new StringTokenizer(a_name, ZipEntryReader.separator + "\\"); //$NON-NLS-1$
		while (tokens.hasMoreTokens())
		{
			if ("..".equals(tokens.nextToken())) //$NON-NLS-1$
			{
				throw new LocalIoException("Zip entry name refers to a parent directory: " + a_name); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Creates all parents of specified path if not already known to zip reader. The zip reader may check for parent
	 * paths as well.
	 * 
	 * @param a_path The path to create, component by component.
	 * @param a_zipReader The zip reader used.
	 * @throws IOException If a problem occurs.
	 */
	private void createParentDirectories(String a_path, ZipEntryReader a_zipReader) throws IOException
	{
		StringTokenizer tokens = new StringTokenizer(a_path, ZipEntryReader.separator);
		String partialFullPath = ""; //$NON-NLS-1$
		while (tokens.hasMoreTokens())
		{
			partialFullPath += tokens.nextToken() + ZipEntryReader.separator;
			// Do not add entry if already known (in case the zip reader
			// remembers its entries)
			if (!a_zipReader.isKnownName(partialFullPath))
			{
				boolean dirExists;
				// Make sure dirs not already exists.
				dirExists = a_sender.fileExists(partialFullPath);
				if (!dirExists)
				{
					a_sender.createDirectory(partialFullPath);
				}
				// Remember the name.
				a_zipReader.addKnownName(partialFullPath);
			}
		}
	}

	/**
	 * Reads the entry size. Throws a local IO exception if the size is less than zero.
	 * 
	 * @throws LocalIoException If the implementation cannot handle the file size NOTE: The size maximum is limited by
	 *             the Integer size. If the file is larger we cannot read it!
	 */
	private int readEntrySize(ZipEntryReader a_zipReader) throws LocalIoException
	{
		try
		{
			int sizeKey = (int)a_zipReader.getEntrySize();
			if (sizeKey >= 0)
			{
				return sizeKey;
			}
			throw new LocalIoException(strings[3]);
		}
		catch (ZipEntryException e)
		{
			throw new LocalIoException(e);
		}
		
	}
}
