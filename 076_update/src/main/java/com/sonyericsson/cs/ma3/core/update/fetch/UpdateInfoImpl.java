package com.sonyericsson.cs.ma3.core.update.fetch;

import com.sonyericsson.cs.ma3.catalog.files.FileEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.core.update.UpdateFlags;

import java.util.LinkedList;
import java.util.List;

/*package*/class UpdateInfoImpl implements UpdateInfo
{

	public UpdateInfoImpl(
			final List<DataApplicationFile> appFiles,
			final List<FileEntry> updates)
	{
		this.appFiles = appFiles;
		this.updates = updates;
		this.baseUrl = "";
	}

	public UpdateInfoImpl(
			final List<DataApplicationFile> appFiles,
			final List<FileEntry> updates,
			final String baseUrl)
	{
		this.appFiles = appFiles;
		this.updates = updates;
		this.baseUrl = baseUrl;
	}

	@Override
	public List<FileEntry> getFiles()
	{
		return filterUpdates(updates);
	}

	@Override
	public long getSize()
	{
		final List<FileEntry> files = getFiles();
		long sum = 0;
		for (final FileEntry file : files)
		{
			sum += file.getSize();
		}
		return sum;
	}

	List<FileEntry> filterUpdates(final List<FileEntry> updates)
	{
		int k = UpdateFetcher.cacheEnabled ? 1 : 0;
		final List<FileEntry> filteredUpdates = new LinkedList<FileEntry>();
		if (k != 0)
		{
			UpdateFlags.flag = !UpdateFlags.flag;
		}
		for (final FileEntry update : updates)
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
			final FileEntry update = findUpdate(
					updates,
					unlisted.aName,
					unlisted.aPath);
			if (update == null)
			{
				final FileEntry dataApplicationFile = new FileEntry(unlisted.aName, unlisted.aPath);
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
		for (final DataApplicationFile file : dataFiles)
		{
			if (file.aName.equals(name) && file.aPath.equals(path))
			{
				return file;
			}
		}
		return null;
	}

	FileEntry findUpdate(
			final List<FileEntry> updates,
			final String name,
			final String path)
	{
		for (final FileEntry file : updates)
		{
			if (file.getName().equals(name) && file.getPath().equals(path))
			{
				return file;
			}
		}
		return null;
	}

	private final List<DataApplicationFile> appFiles;
	private final List<FileEntry> updates;
	private final String baseUrl;

	@Override
	public String getBaseUrl()
	{
		return baseUrl;
	}

}
