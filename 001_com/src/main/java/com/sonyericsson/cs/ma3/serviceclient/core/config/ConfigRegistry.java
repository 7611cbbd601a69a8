package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.xml.runtimeconfig.DeviceData;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.RuntimeConfigFetch;
import com.sonyericsson.cs.ma3.serviceclient.core.device.deviceinfo.DeviceRegistry;

/**
 * Holds the runtime configuration file that the server hands out; fetched again whenever a response
 * names a configuration version other than the one the client holds.
 */
public class ConfigRegistry
{
	private static ConfigRegistry instance = null;

	private static final Logger2 logger = Log.getDefaultLogger();

	private byte[] configFile = null;

	private long configVersion = -1;

	private DeviceRegistry deviceRegistry = new DeviceRegistry(new DeviceData[0]);

	private ConfigRegistry()
	{
	}

	public static synchronized ConfigRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new ConfigRegistry();
		}
		return instance;
	}

	/**
	 * Fetches the runtime configuration from the server; a configuration whose MAC does not match is not taken.
	 */
	public synchronized void refresh()
	{
		RuntimeConfigFetch fetch = new RuntimeConfigFetch();
		try
		{
			String error = fetch.getError(ServerRequestSender.sendAction(fetch, null));
			if (error == null)
			{
				configFile = fetch.getConfigFile();
				configVersion = fetch.getConfigVersion();
			}
			else
			{
				logger.logDebug(error);
			}
		}
		catch (Exception e)
		{
			logger.logDebug(IdConstants.UPDATE_FAILED, fetch.getDescription(), e);
		}
	}

	public synchronized byte[] getConfigFile()
	{
		return configFile;
	}

	public synchronized long getConfigVersion()
	{
		return configVersion;
	}

	/**
	 * @return the devices of the runtime configuration, as the device checks read them
	 */
	public synchronized DeviceRegistry getDeviceRegistry()
	{
		return deviceRegistry;
	}

	/**
	 * Takes the devices that the runtime configuration names. Gap: the reader that makes them from the
	 * configuration file is held nowhere (the file's format is named nowhere), so until one hands them in
	 * the configuration holds no device and every device is unsupported.
	 *
	 * @param devices the devices of the runtime configuration
	 */
	public synchronized void setDevices(DeviceData[] devices)
	{
		deviceRegistry = new DeviceRegistry(devices);
	}
}
