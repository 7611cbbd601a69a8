package com.sonyericsson.cs.ma3.core.update.download;

import java.io.File;

public interface Installer
{

	/**
	 * Performs installation of file/s
	 * 
	 * @param targetFile
	 *            directory where the file/s reside
	 * @param deleteAfter
	 *            flag passed on to the install command
	 */
	void install(File targetFile, boolean deleteAfter);
}
