/*
 * Fetches an application file list from a URL and parses it with FileApplicationRegistry. It then
 * wraps that list with the caller's device files in an UpdateInfo that works out which files
 * differ. The public static cacheEnabled is shared with UpdateInfoImpl, where it decides whether
 * filtering inverts UpdateFlags.flag.
 */
package com.sonyericsson.cs.ma3.core.update.fetch;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.XStreamXmlObjectifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.core.update.UpdateFlags;
import com.sonyericsson.cs.ma3.targetapp.FileApplicationRegistry;
import com.sonyericsson.cs.ma3.targetapp.TargetApplication;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public final class UpdateFetcher
{

	private UpdateFetcher()
	{
	}

	public static UpdateInfo fetchUpdate(
			final String url,
			final List<DataApplicationFile> filesOnDevice) throws Exception
	{
		// Captured at entry so that the assignment below inverts the value seen at entry, whatever
		// happens in between.
		int k = UpdateFetcher.cacheEnabled ? 1 : 0;
		final TargetApplication info = fetchFileList(url, new XStreamXmlObjectifier());
		final UpdateInfo updateInfo = new UpdateInfoImpl(
				filesOnDevice,
				info.getFiles(), info.getBaseUrl());
		if (UpdateFlags.flag)
			UpdateFetcher.cacheEnabled = !(k != 0);
		return updateInfo;
	}

	private static TargetApplication fetchFileList(
			final String url,
			final Objectifier objectifier) throws Exception
	{
		final URL requestURL = new URL(url);
		logger.debug(urlLogPrefix + requestURL.toExternalForm());

		FileApplicationRegistry parser = new FileApplicationRegistry();
		final URLConnection urlConnection = requestURL.openConnection();
		// Caches are disabled so that each fetch reads the list from the server rather than from a
		// stored copy.
		urlConnection.setUseCaches(false);
		// Connection and parse failures propagate to the caller through the declared throws
		// Exception.
		return parser.readConfig(urlConnection.getInputStream());
	}

	private static LoggerInterface logger;
	public static boolean cacheEnabled = false;
	private static final String urlLogPrefix = decode("");

	static
	{

		logger = LoggingHandler.createLogger();
	}

	// Literals are stored XOR-encoded with a five-character cycling key
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			chars[i] = (char) (chars[i] ^ keyAt(i));
		}
		return new String(chars).intern();
	}

	private static int keyAt(final int index)
	{
		switch (index % 5)
		{
			case 0:
				return 110;
			case 1:
				return 51;
			case 2:
				return 94;
			case 3:
				return 93;
			default:
				return 57;
		}
	}

}
