package com.sonyericsson.cs.winmobile;

import java.io.IOException;

/**
 * Service responsible to control the Windows Mobile device life cycle: connected/disconnected detection.
 *
 */
public interface DeviceService {

	/**
	 * Add the given DeviceListener to this service.
	 * 
	 * @param deviceListener
	 */
	void addListener(DeviceListener deviceListener);

	/**
	 * Remove the given DeviceListener from this service.
	 * 
	 * @param deviceListener
	 */
	void removeListener(DeviceListener deviceListener);
	
	/**
	 * Get the currently connected Windows Mobile devices to the host
	 * Windows PC.
	 * 
	 * @return A list of connected Windows Mobile devices or
	 *         When there is no connected device an empty array or
	 *         null is returned
	 * @throws WinMobileException
	 */
	RAPIDevice[] getConnectedDevices() throws WinMobileException;
	
	/**
	 * Enables the synchronization application on the host PC.
	 * 
	 * @return the result code of the native layer
	 * @throws WinMobileException
	 */
	int enableSyncApplication() throws WinMobileException;
	
	/***
	 * Disables the synchronization application on the host PC.
	 * 
	 * @return the result code of the native layer
	 * @throws WinMobileException
	 */
	int disableSyncApplication() throws WinMobileException;
	
	/**
	 * Start this service. With this method call the service start collecting information about 
	 * device connected/disconnected, providing such information in the DeviceEvent... 
	 * @throws WinMobileException
	 */
	void start() throws WinMobileException;
	
	/**
	 * Copy file from the local PC to Windows Mobile device.
	 * 
	 * @param remoteDevice the given Windows Mobile device
	 * @param strPCFilePath the full source path to the file to be copied
	 * @param strDeviceFilePath the full remote path 
	 * @param is2K flag passed on to the native layer
	 * @throws WinMobileException
	 * @throws IOException
	 */
	void copyFileToDevice(RAPIDevice remoteDevice, String strPCFilePath, String strDeviceFilePath,
			boolean is2K) throws WinMobileException, IOException;
	
	
	/**
	 * Execute a file in the given Windows Mobile device.
	 * 
	 * @param remoteDevice
	 * @param strFilePath the full remote file system way to the file target
	 * @param strTarget the full target plus file name
	 * @throws WinMobileException
	 * @throws IOException
	 */
	void executeFileOnDevice(RAPIDevice remoteDevice, String strFilePath,
			String strTarget) throws WinMobileException, IOException;

	/**
	 * Get the currently set temporary path in the given Windows Mobile device.
	 * 
	 * @param remoteDevice
	 * @return
	 * @throws WinMobileException
	 */
	String getTempPathOnDevice(RAPIDevice remoteDevice)
			throws WinMobileException;

}
