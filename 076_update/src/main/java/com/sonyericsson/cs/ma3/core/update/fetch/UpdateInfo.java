package com.sonyericsson.cs.ma3.core.update.fetch;

import com.sonyericsson.cs.ma3.catalog.files.FileEntry;

import java.util.List;

public interface UpdateInfo
{

	List<FileEntry> getFiles();

	long getSize();

	String getBaseUrl();

}
