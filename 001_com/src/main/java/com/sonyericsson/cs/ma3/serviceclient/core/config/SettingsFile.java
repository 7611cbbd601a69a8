/*
 * Reads and writes a properties file kept in a base directory named by a system property. The file
 * is loaded once, lazily, by the first get or set; later calls use the in-memory copy, and each
 * set rewrites the whole file. Load and store failures are logged and become a null result or a
 * no-op, not exceptions. Log texts, the file name and the system property key come from a static
 * string table built at class load.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SettingsFile
{

	private static final Logger2 logger;
	private static Properties props;
	private static boolean loaded;
	public static final String secondValue;
	public static final String firstValue;
	private static final String[] strings;
    public static int guard = 0;

	private static synchronized void ensureLoaded() throws IOException
	{
		// loaded is set only after load succeeds, so a failed load is retried on the next call;
		// synchronized so two first callers do not both load.
		if (!loaded)
		{
			String baseDirectory = getBaseDirectory();
			logger.logDebug(strings[6] + baseDirectory + File.separator +
			                strings[1]);
			props = new Properties();
			props.load(new FileInputStream(baseDirectory + File.separator +
			                               strings[1]));
			loaded = true;
		}
	}

	public static String getProperty(String name)
	{
		// IllegalArgumentException covers a malformed Unicode escape in the file, which
		// Properties.load rejects; values are trimmed and a missing name gives null.
		try
		{
			ensureLoaded();
			String val = props.getProperty(name);
			return (val != null ? val.trim() : null);
		}
		catch (IOException | IllegalArgumentException e)
		{
			logger.logVerbose(IdConstants.SETTINGS_LOAD_FAILED, strings[5], e);
		}
		return null;
	}

	/**
	 * @return the home directory of the user running the client, where the per-user files are kept
	 */
	public static String getUserHome()
	{
		return System.getProperty("user.home");
	}

	public static String getBaseDirectory()
	{
		// replaceAll treats the table pattern as a regular expression and turns every match into a
		// space. An unset system property throws NullPointerException here, which getProperty does
		// not catch.
		return System.getProperty(strings[4]).replaceAll(strings[3], " ");
	}

	public static void setProperty(String name, String value)
	{
		try
		{
			ensureLoaded();
			props.setProperty(name, value);
			// Writes back the whole property set, including entries loaded from the file, with a
			// table string as the header comment.
			props.store(new FileOutputStream(getBaseDirectory() +
			                                 File.separator +
			                                 strings[1]),
			                strings[2]);
		}
		catch (IOException e)
		{
			logger.logVerbose(IdConstants.SETTINGS_STORE_FAILED, strings[0], e);
		}
	}

	public static int getIntProperty(String name, int defaultValue)
	{
		// A missing value or any parse failure returns defaultValue; e.g. "12x" gives
		// defaultValue, while " 12 " gives 12.
		String value = getProperty(name);
		if (value != null)
		{
			try
			{
				return Integer.parseInt(value.trim());
			}
			catch (NumberFormatException ignore)
			{
			}
		}
		return defaultValue;
	}

	static
	{
		// Runs at class load, before any method; loaded starts false so the first access reads the
		// file.
		firstValue = decode("");
		secondValue = decode("");
		String[] encoded = { "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			strings[i] = decode(encoded[i]);
		}
		logger = Log.getLogger();
		loaded = false;
	}

	/* Reverses the XOR obfuscation of the string table. */
	private static String decode(String value)
	{
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// Each char is XORed with a key chosen by its index modulo 5; e.g. index 8 gives 8 % 5
			// = 3 and key 10.
			switch (i % 5)
			{
				case 0:
					key = 89;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 77;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
