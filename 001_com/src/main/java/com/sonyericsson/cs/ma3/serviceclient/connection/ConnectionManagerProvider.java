package com.sonyericsson.cs.ma3.serviceclient.connection;

public class ConnectionManagerProvider 
{
	private static ConnectionManagerProvider instance = null;
	
	private DefaultConnectionManager connectionManager; 
	
	private ConnectionManagerProvider()
	{
	}
	
	/**
	 * Gets the singleton instance of the class
	 * 
	 * @return The singleton instance of the class
	 */
	public synchronized static ConnectionManagerProvider getInstance()
	{
		if (null == instance)
		{
			instance = new ConnectionManagerProvider();
		}
		return instance;
	}

	/**
	 * Gets the connection manager
	 * 
	 * @return the connection manager
	 */
	public DefaultConnectionManager getConnectionManager()
	{
		return connectionManager;
	}

	/**
	 * Sets the default connection manager
	 * 
	 * @param connectionManager the connection manager
	 */
	public void setConnectionManager(DefaultConnectionManager connectionManager)
	{
		this.connectionManager = connectionManager;
	}
}
