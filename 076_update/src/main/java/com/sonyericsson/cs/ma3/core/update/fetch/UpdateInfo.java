/*
 * Exposes the files to update, their summed size, and a base URL.
 */
package com.sonyericsson.cs.ma3.core.update.fetch;

import com.sonyericsson.cs.ma3.targetapp.ApplicationFile;

import java.util.List;

public interface UpdateInfo
{

	List<ApplicationFile> getFiles();

	long getSize();

	String getBaseUrl();

}
