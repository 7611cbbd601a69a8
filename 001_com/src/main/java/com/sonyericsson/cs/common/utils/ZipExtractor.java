package com.sonyericsson.cs.common.utils;

import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip file to the specified folder.
 */
public class ZipExtractor {

	private static final String[] messages = {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	private static Logger2 errorReporter = Log.getDefaultLogger();

	private ZipFile zipFile;

	public ZipExtractor(ZipFile zip) {
		this.zipFile = zip;
	}

	/**
	 * Extracts the zip file to the specified folder.
	 * @param destination The destination folder to have the zip file entries extracted
	 * @throws IOException if the destination is not a directory or an entry cannot be extracted.
	 */
	public void extract(final File destination, final TagProvider protocolTags) throws IOException {
		if (destination == null || !destination.isDirectory()) {
			String errorMessage = messages[2];
			errorReporter.logVerbose(EventCodes.eventCode983363, errorMessage, protocolTags);
			throw new IOException(errorMessage);
		}

		try {
			Enumeration entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();

				//if it's a directory create the folder
				if (entry.isDirectory()) {
					checkInsideDestination(destination, entry.getName());
					//add a trailing separator to mark the path as a directory
					ensureDirectory(destination.getAbsolutePath() + File.separator + entry.getName() + File.separator, protocolTags);
				} else {
					BufferedInputStream bis = null;
					OutputStream os = null;
					try {
						checkInsideDestination(destination, entry.getName());
						//if it's a file read from the zip and write to the filesystem
						bis = new BufferedInputStream(zipFile.getInputStream(entry));
						byte[] entryBytes = new byte[(int) entry.getSize()];

						//check so the whole file could be read.
						if (bis.read(entryBytes) != entryBytes.length) {
							String errorMessage = messages[3];
							errorReporter.logVerbose(EventCodes.eventCode983364, errorMessage, protocolTags);
							throw new IOException(errorMessage);
						}

						//make sure the parent folder exists
						File entryFile = new File(destination.getAbsolutePath() + File.separator + entry.getName());
						if (entryFile.getParentFile() != null) {
							ensureDirectory(entryFile.getParentFile().getAbsolutePath(), protocolTags);
						}
						os = new FileOutputStream(entryFile.getAbsolutePath());
						os.write(entryBytes);
					} finally {
						//cleanup
						if (bis != null) {
							bis.close();
						}
						if (os != null) {
							os.close();
						}
					}
				}
			}
		} finally {
			zipFile.close();
		}

	}

	private static void checkInsideDestination(final File destination, final String entryName) throws IOException {
		String basePath = destination.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		File target = new File(destination.getAbsolutePath() + File.separator + entryName).getCanonicalFile();
		if (!target.getPath().startsWith(basePath) && !target.equals(destination.getCanonicalFile())) {
			throw new IOException("Zip entry is outside of the destination folder: " + entryName);
		}
	}

	private void ensureDirectory(final String path, final TagProvider protocolTags) throws IOException {
		File temp = new File(path);
		if (!temp.exists()) {
			if (!temp.mkdirs()) {
				String errorMessage = messages[0] + path + messages[1];
				errorReporter.logVerbose(EventCodes.eventCode983365, errorMessage, protocolTags);
				throw new IOException(errorMessage);
			}
		}
	}

	// Decodes an XOR-obfuscated string constant.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 27;
					break;
				case 3:
					mask = 101;
					break;
				default:
					mask = 111;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
