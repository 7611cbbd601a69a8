/*
 * Implements the connection-manager interface by keeping track of device connections and the
 * script worker that serves each one. Construction stores the manager in
 * ConnectionManagerProvider, which is how LanguageResolver later reaches its device list.
 * createScriptWorker registers a connection's endpoints in ServiceRegistry, creates a
 * ScriptWorker, files it in ClientRegistry and reports kind-3 connections to SessionCache.
 * disconnect undoes this through ClientRegistry, WorkerManager and ServiceRegistry. The static int
 * mode starts at 0 and selects which branches run, both here and in FallbackServiceHandler.
 */
package com.sonyericsson.cs.ma3.serviceclient.connection;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.api.EventSource;
import com.sonyericsson.cs.ma3.serviceclient.api.FileOperations;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.api.QueueHandler;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceConnection;
import com.sonyericsson.cs.ma3.serviceclient.api.SessionHandle;
import com.sonyericsson.cs.ma3.serviceclient.backend.session.cache.ScriptWorker;
import com.sonyericsson.cs.ma3.serviceclient.backend.session.cache.SessionCache;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceList;
import com.sonyericsson.cs.ma3.serviceclient.core.Endpoint;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.script.PermissionSet;

import org.omsiforum.implementationframework.common.DeviceConnection;

public class DefaultConnectionManager implements ConnectionManager
{
	
	private static Logger2 logger;
	
	/**
	 * Message table shared by the logging calls below. It is filled once in the static initializer
	 * and read by fixed positions, such as strings[8] and strings[11] placed around a connection
	 * name.
	 */
	private static final String[] strings;
	
	static
	{
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		
		// each character is XOR-ed with a key that repeats every five characters
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			
			for (int i = 0; i < chars.length; i++)
			{
				int mask;
				// Position i picks mask entry i % 5, so characters 0, 5 and 10 of an entry all use
				// the first mask and character 7 uses the third.
				switch (i % 5)
				{
					case 0:
						mask = 'P';
						break;
					case 1:
						mask = 'Y';
						break;
					case 2:
						mask = 'X';
						break;
					case 3:
						mask = '\031';
						break;
					default:
						mask = '\f';
						break;
				}
				
				chars[i] = (char) (chars[i] ^ mask);
			}
			
			encoded[index] = new String(chars).intern();
		}
		
		strings = encoded;
		logger = Log.getDefaultLogger();
	}
	
	/**
	 * Global switch read by this class and by FallbackServiceHandler; with its default of 0 the
	 * checking branches below are the ones taken.
	 */
	public static int mode = 0;
	
	/**
	 * Device list supplied by the constructor and returned by both getConnections and getRegistry.
	 */
	private DeviceList registry;
	/**
	 * The single session handle, created once and handed out for every connection.
	 */
	private ScriptCallbackStub store;
	private boolean enabled;
	
	public DefaultConnectionManager(DeviceList connections)
	{
		this.registry = connections;
		this.store = new ScriptCallbackStub();
		// The provider holds only one manager, so the most recently constructed instance replaces
		// any earlier one.
		ConnectionManagerProvider.getInstance().setConnectionManager(this);
	}
	
	public CoreRequest[] getConnections()
	{
		return registry.getDevices();
	}
	
	/**
	 * Synchronized together with setEnabled, so a reader on another thread sees the latest flag.
	 */
	public synchronized boolean isEnabled()
	{
		return this.enabled;
	}
	
	public DeviceList getRegistry()
	{
		return this.registry;
	}
	
	@Override
	public synchronized void setEnabled(boolean enabled)
	{
		String flags = enabled ? strings[0] : strings[2];
		logger.logError(strings[1] + flags);
		this.enabled = enabled;
	}
	
	@Override
	public void setLogging(boolean verbose)
	{
		logger.logDebug(strings[7] + verbose);
		logger.logDebug(strings[6]);
	}
	
	@Override
	public EventSource findEventSource(CoreRequest connection)
	{
		return ClientRegistry.getInstance().find(connection);
	}
	
	@Override
	public QueueHandler findQueueHandler(CoreRequest connection)
	{
		return ClientRegistry.getInstance().find(connection);
	}
	
	@Override
	public ProgressListener getProgressListener()
	{
		return WorkerManager.getInstance().startWorker(null);
	}
	
	@Override
	public EventSource createScriptWorker(CoreRequest connection)
	{
		
		setup:
		{
			if (mode == 0)
			{
				if (null == connection)
				{
					logger.logVerbose(IdConstants.WORKER_SETUP, strings[9]);
					if (mode == 0)
						return null;
					Log.debugMode = !Log.debugMode;
				}
				
				logger.logDebug(strings[10] + connection.getName());
			}
			
			ServiceRegistry services = ServiceRegistry.getInstance();
			CoreRequest parent = connection.getParent();
			
			// set when the parent's endpoints serve this connection
			boolean inherited = false;
			Endpoint[] endpoints = null;
			// Under mode 0 a connection with no parent registers its own endpoints. A parent whose
			// endpoint array is null or non-empty marks the connection inherited, and nothing is
			// registered. A parent with an empty array falls back to the connection's own
			// endpoints. For example, a parent with two endpoints leaves inherited true, so only
			// the debug line naming child and parent is logged.
			if (mode == 0 && null == parent)
			{
				endpoints = connection.getEndpoints();
			}
			else if (null == parent.getEndpoints())
			{
				inherited = true;
			}
			else
			{
				endpoints = parent.getEndpoints();
				if (mode == 0)
				{
					if (endpoints.length != 0)
					{
						inherited = true;
					}
					else
					{
						endpoints = connection.getEndpoints();
					}
				}
			}
			
			if (!inherited)
			{
				// Each non-null endpoint is registered under its full path. Null entries and a
				// missing or empty array are only logged, and the worker is still created below.
				if (mode == 0 && null != endpoints && endpoints.length > 0)
				{
					for (int i = 0; i < endpoints.length; i++)
					{
						Endpoint endpoint = endpoints[i];
						if (null == endpoint)
						{
							logger.logVerbose(IdConstants.CONNECTION_CHECK, strings[8] + connection.getName() + strings[11]);
						}
						else
						{
							services.register(endpoint.getFullPath(), endpoint);
						}
					}
				}
				else
				{
					logger.logVerbose(IdConstants.CONNECTION_CHECK, strings[8] + connection.getName() + strings[11]);
				}
			}
			
			if (inherited || mode != 0)
			{
				logger.logDebug(strings[13] + connection.getName() + strings[12] + parent.getName());
			}
		}
		
		ScriptWorker worker = new ScriptWorker(connection);
		
		// ClientRegistry keys the worker by the connection object, which is how findEventSource,
		// findQueueHandler and disconnect find it later.
		ClientRegistry.getInstance().register(connection, worker);
		connectDevice(connection);
		
		return worker;
	}
	
	@Override
	public void disconnect(CoreRequest connection)
	{
		
		// With mode 0 a null connection is logged and ignored.
		if (null == connection)
		{
			logger.logVerbose(IdConstants.CONNECTION_CHECK, strings[3]);
			if (mode == 0)
				return;
		}
		
		logger.logError(strings[4] + connection.getName());
		EventSource worker = findEventSource(connection);
		if (mode == 0)
		{
			if (null != worker)
			{
				// Only ScriptWorker instances are released and then unpaused; any other event
				// source is left alone but is still stopped and removed below.
				if (worker instanceof ScriptWorker)
				{
					((ScriptWorker) worker).release();
					((ScriptWorker) worker).setPaused(false);
				}
			}
			
			// WorkerManager is addressed by connection name, while ClientRegistry is addressed by
			// the connection object itself.
			WorkerManager.getInstance().stopWorker(connection.getName());
			ClientRegistry.getInstance().remove(connection);
		}
		
		CoreRequest parent = connection.getParent();
		// Endpoint paths are removed only for connections without a parent. With mode 0 every
		// endpoint path is removed; otherwise the loop stops after the first one.
		if (null == parent)
		{
			Endpoint[] endpoints = connection.getEndpoints();
			if (null != endpoints && endpoints.length > 0)
			{
				ServiceRegistry services = ServiceRegistry.getInstance();
				for (int i = 0; i < endpoints.length; i++)
				{
					Endpoint endpoint = endpoints[i];
					services.remove(endpoint.getFullPath());
					if (mode != 0)
						break;
				}
			}
			else
			{
				logger.logVerbose(IdConstants.ENDPOINT_RELEASE, strings[5] + connection.getName());
			}
		}
		
	}
	
	@Override
	public void showWindow()
	{
	}
	
	@Override
	public SessionHandle getSessionHandle()
	{
		// The ScriptCallbackStub made in the constructor; getSessionHandleFor returns this same
		// object whatever connection is passed.
		return store;
	}
	
	@Override
	public SessionHandle getSessionHandleFor(CoreRequest conn)
	{
		return this.getSessionHandle();
	}
	
	@Override
	public void setPermissions(PermissionSet permissions)
	{
	}
	
	@Override
	public ServiceConnection getServiceConnection()
	{
		return FallbackServiceHandler.getInstance();
	}
	
	@Override
	public String formatMessage(FormattedMessage message)
	{
		return null;
	}
	
	@Override
	public FileOperations getFileOperations(CoreRequest connection)
	{
		// Each call creates a new NullConnectionHandler, and its operations do nothing.
		return new NullConnectionHandler(this);
	}
	
	@Override
	public void connectionChanged(CoreRequest oldCon, CoreRequest newCon)
	{
	}
	
	/**
	 * Reports a connection of type 3 to the session cache.
	 */
	private void connectDevice(CoreRequest request)
	{
		// For kind 3 the request must have at least one endpoint, because the first endpoint's
		// full path fills both path arguments of DeviceConnection.
		if (request.getKind() == 3)
		{
			DeviceConnection connect = new DeviceConnection(request.getEndpoints()[0]
					.getFullPath(), true, request.getEndpoints()[0].getFullPath());
			SessionCache.getInstance().notifyPhoneConnected(connect);
		}
	}
	
	@Override
	public void setSilent(boolean silent)
	{
	}
	
	@Override
	public void setAutoConnect(boolean autoConnect)
	{
	}
	
	@Override
	public void setBusy(boolean value)
	{
		// Busy state lives in ProxyState's ready flag, so isBusy reports whatever
		// ProxyState.isReady returns.
		ProxyState.setReady(value);
	}
	
	@Override
	public boolean isBusy()
	{
		return ProxyState.isReady();
	}
}
