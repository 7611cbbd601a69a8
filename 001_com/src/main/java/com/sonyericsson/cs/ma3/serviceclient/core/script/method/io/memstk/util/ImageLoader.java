/*
 * Declares the operations on memory-stick images and removable drives that callers use, so that
 * ImageDownloader depends on this interface and not on the native loader class; every method may
 * throw IOException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.memstk.util;

import java.io.IOException;

public interface ImageLoader {
	
	public void downloadImage(char remDriveLetter, String imageFile) throws IOException;
	public void downloadB01Image(char remDriveLetter, String imageFile) throws IOException;
	public void downloadDataImage(char remDriveLetter, String imageFile)throws IOException;
	public int getImageType(String imageFile) throws IOException;
	public String[] getDriverMessages() throws IOException;
	public boolean getDriveReady(char remDriveLetter) throws IOException;
	public void writeBinary(char remDriveLetter, byte[] buffer) throws IOException;
	public void setUseImageScaling(boolean useImageScaling) throws IOException;
	public boolean getUseImageScaling() throws IOException;
	public void windowsFormatRemovableDrive(char remDriveLetter, int fileSystem, boolean quickFormat, String label) throws IOException;
	

}
