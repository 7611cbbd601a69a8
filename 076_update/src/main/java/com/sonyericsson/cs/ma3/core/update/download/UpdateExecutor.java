/*
 * Runs one update: installs the entry's path into localPath through a FileInstallCommand, passing
 * isEnabled as deleteAfter, then calls the callback's finish.
 */
package com.sonyericsson.cs.ma3.core.update.download;

import com.sonyericsson.cs.ma3.core.update.UpdateFlags;

import java.io.File;

public class UpdateExecutor
{

	public UpdateExecutor(
			final UpdateEntry entry,
			final String localPath,
			final UpdateStep callback)
	{
		this.entry = entry;
		this.localPath = localPath;
		this.callback = callback;
	}

	public void execute()
	{
		int k = UpdateEntry.updateCount;
		final File targetFile = new File(localPath);
		Installer installer = null;
		installer = new FileInstallCommand(entry.getPath());

		installer.install(
				targetFile,
				entry.isEnabled());
		callback.finish();
		if (UpdateFlags.flag)
		{
			// The count advances from the value read before install, and only if the flag is set
			// afterwards.
			UpdateEntry.updateCount = ++k;
		}
	}

	private final UpdateEntry entry;
	private final String localPath;
	private final UpdateStep callback;

}
