/*
 * Installer that runs a program named by installerName from the target directory on the file path
 * given at construction. It appends one more argument when deleteAfter is set, and logs failures
 * as warnings instead of throwing them.
 */
package com.sonyericsson.cs.ma3.core.update.download;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.core.update.errors.ErrorCodes;

import java.io.File;
import java.io.IOException;

/*package*/class FileInstallCommand extends AbstractCommandRunner
{

	FileInstallCommand(final String appFilePath)
	{
		fileName = appFilePath;
	}

	@Override
	void perform()
	{
		logger.debug(strings[4]);
		try
		{
			// targetFile is set by install before perform runs; if it were null, the exception
			// would be caught and logged by the Throwable branch below.
			String command = getInstallerPath() + strings[1] + fileName + "" + strings[3];
			if (deleteAfter)
			{
				command += strings[0];
			}
			execCommand(command);
		}
		catch (IOException e)
		{
			logger.warn(ErrorCodes.EC_B3_005, strings[5], e);
		}
		catch (Throwable e)
		{
			logger.warn(ErrorCodes.EC_B3_006, strings[2], e);
		}
	}

	private final String fileName;

	private String getInstallerPath()
	{
		return targetFile.getAbsolutePath() + File.separator + installerName;
	}

	private static LoggerInterface logger;
	private static final String[] strings = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("") };
	private static String installerName;

	static
	{

		logger = LoggingHandler.createLogger();
		installerName = decode("");
	}

	// Literals are stored XOR-encoded with a five-character cycling key;
	// single-character literals carry an extra mask on their only character
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		// A one-character input is masked twice, first by 1 and then by the key for index 0.
		if (chars.length == 1)
		{
			chars[0] ^= 1;
		}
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
				return 109;
			case 1:
				return 79;
			case 2:
				return 86;
			case 3:
				return 84;
			default:
				return 1;
		}
	}
}
