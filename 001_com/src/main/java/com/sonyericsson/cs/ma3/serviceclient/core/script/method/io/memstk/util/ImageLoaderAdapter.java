/*
 * Implements ImageLoader by passing each call unchanged to a wrapped MSImageLoaderAPI, returning
 * its result and letting its IOException through.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.memstk.util;

import com.sonyericsson.cs.common.iocommunication.MSImageLoaderAPI;

import java.io.IOException;

public class ImageLoaderAdapter implements ImageLoader {

	private MSImageLoaderAPI loader;

	/**
	 * The loader is stored as given and is never replaced; a null loader makes every forwarded
	 * call throw NullPointerException.
	 */
	public ImageLoaderAdapter(MSImageLoaderAPI loader) {
		this.loader = loader;
	}
	
	/**
	 * errorString receives what the interface calls imageFile; ImageDownloader passes a cache
	 * file's absolute path here, and the same holds for the next three methods.
	 */
	@Override
	public void downloadImage(char remDriveLetter, String errorString) throws IOException{
		this.loader.downloadImage(remDriveLetter, errorString);
	}

	@Override
	public void downloadB01Image(char remDriveLetter, String errorString)
			throws IOException {
		this.loader.downloadB01Image(remDriveLetter, errorString);
	}

	@Override
	public void downloadDataImage(char remDriveLetter, String errorString) throws IOException {
		this.loader.downloadDataImage(remDriveLetter, errorString);
	}

	@Override
	public int getImageType(String errorString) throws IOException {
		return this.loader.getImageType(errorString);
	}

	@Override
	public String[] getDriverMessages() throws IOException {
		return this.loader.getDriverMessages();
	}

	@Override
	public boolean getDriveReady(char remDriveLetter) throws IOException {
		return this.loader.getDriveReady(remDriveLetter);
	}

	@Override
	public void writeBinary(char remDriveLetter, byte[] buffer) throws IOException {
		this.loader.writeBinary(remDriveLetter, buffer);
	}

	@Override
	public void setUseImageScaling(boolean useImageScaling) throws IOException {
		this.loader.setUseImageScaling(useImageScaling);
	}

	@Override
	public boolean getUseImageScaling() throws IOException {
		return this.loader.getUseImageScaling();
	}

	@Override
	public void windowsFormatRemovableDrive(char remDriveLetter, int fileSystem, boolean quickFormat, String label) throws IOException {
		this.loader.windowsFormatRemovableDrive(remDriveLetter, fileSystem, quickFormat, label);
	}
}
