/*
 * Base for installers that run an external command. install stores the directory and delete flag,
 * logs them, then calls the subclass's perform, which builds a command and passes it to
 * execCommand. If UpdateEntry.updateCount was nonzero beforehand, the shared UpdateFlags.flag is
 * then inverted.
 */
package com.sonyericsson.cs.ma3.core.update.download;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.core.update.UpdateFlags;

import java.io.File;
import java.io.IOException;

/*package*/abstract class AbstractCommandRunner implements Installer
{

	@Override
	public void install(final File targetFile, final boolean deleteAfter)
	{
		int k = UpdateEntry.updateCount;
		// These fields must be set before perform, because perform reads them.
		this.targetFile = targetFile;
		this.deleteAfter = deleteAfter;
		logger.debug(strings[1] + this.targetFile + strings[2] + this.deleteAfter + "");
		perform();
		if (k != 0)
		{
			UpdateFlags.flag = !UpdateFlags.flag;
		}
	}

	abstract void perform();

	File targetFile;
	boolean deleteAfter;

	void execCommand(final String command) throws IOException
	{
		logger.debug(strings[0] + command + "");
		// The started process is neither waited for nor checked, so this returns once the command
		// launches; a launch failure surfaces as IOException.
		Runtime.getRuntime().exec(command);
	}

	private static LoggerInterface logger;
	private static final String[] strings = {
			decode(""),
			decode(""),
			decode("") };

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
		// The key repeats every five characters, so index 7 uses the same value as index 2.
		switch (index % 5)
		{
			case 0:
				return 8;
			case 1:
				return 80;
			case 2:
				return 72;
			case 3:
				return 39;
			default:
				return 126;
		}
	}
}
