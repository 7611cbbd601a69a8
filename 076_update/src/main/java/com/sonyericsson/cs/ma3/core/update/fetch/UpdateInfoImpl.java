/*
 * Compares server file entries with the device's files by name and path. Each call to getFiles or
 * getSize recomputes the list; nothing is cached.
 */
package com.sonyericsson.cs.ma3.core.update.fetch;

import com.sonyericsson.cs.ma3.targetapp.ApplicationFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.core.update.UpdateFlags;

import java.util.LinkedList;
import java.util.List;

/*package*/class UpdateInfoImpl implements UpdateInfo
{

	public UpdateInfoImpl(
			final List<DataApplicationFile> appFiles,
			final List<ApplicationFile> updates)
	{
		this.appFiles = appFiles;
		this.updates = updates;
		// The two-argument form leaves the base URL empty.
		this.baseUrl = "";
	}

	public UpdateInfoImpl(
			final List<DataApplicationFile> appFiles,
			final List<ApplicationFile> updates,
			final String baseUrl)
	{
		this.appFiles = appFiles;
		this.updates = updates;
		this.baseUrl = baseUrl;
	}

	@Override
	public List<ApplicationFile> getFiles()
	{
		return filterUpdates(updates);
	}

	@Override
	public long getSize()
	{
		final List<ApplicationFile> files = getFiles();
		long sum = 0;
		for (final ApplicationFile file : files)
		{
			sum += file.getSize();
		}
		return sum;
	}

	/**
	 * Keeps server entries that are missing on the device or have a different version, then adds a
	 * name-and-path entry for each device file absent from the server list. For example, device A
	 * v1 and B v1 against server A v2 and C gives A v2, C, then B.
	 */
	List<ApplicationFile> filterUpdates(final List<ApplicationFile> updates)
	{
		int k = UpdateFetcher.cacheEnabled ? 1 : 0;
		final List<ApplicationFile> filteredUpdates = new LinkedList<ApplicationFile>();
		// While cacheEnabled is set, each call inverts UpdateFlags.flag, and getSize flips it too
		// because it calls getFiles.
		if (k != 0)
		{
			UpdateFlags.flag = !UpdateFlags.flag;
		}
		for (final ApplicationFile update : updates)
		{
			final DataApplicationFile dataFile = findFile(
					appFiles,
					update.getName(),
					update.getPath());
			if (dataFile == null)
			{
				filteredUpdates.add(update);
			}
			else if (!dataFile.aVersion.equals(update.getVersion()))
			{
				filteredUpdates.add(update);
			}
		}

		for (final DataApplicationFile unlisted : appFiles)
		{
			final ApplicationFile update = findUpdate(
					updates,
					unlisted.aName,
					unlisted.aPath);
			if (update == null)
			{
				final ApplicationFile dataApplicationFile = new ApplicationFile(unlisted.aName, unlisted.aPath);
				filteredUpdates.add(dataApplicationFile);
			}
		}
		return filteredUpdates;
	}

	DataApplicationFile findFile(
			final List<DataApplicationFile> dataFiles,
			final String name,
			final String path)
	{
		// Linear scan where the first match wins. It returns null when nothing matches, which the
		// caller treats as a new file.
		for (final DataApplicationFile file : dataFiles)
		{
			if (file.aName.equals(name) && file.aPath.equals(path))
			{
				return file;
			}
		}
		return null;
	}

	ApplicationFile findUpdate(
			final List<ApplicationFile> updates,
			final String name,
			final String path)
	{
		for (final ApplicationFile file : updates)
		{
			if (file.getName().equals(name) && file.getPath().equals(path))
			{
				return file;
			}
		}
		return null;
	}

	private final List<DataApplicationFile> appFiles;
	private final List<ApplicationFile> updates;
	private final String baseUrl;

	@Override
	public String getBaseUrl()
	{
		return baseUrl;
	}

}
