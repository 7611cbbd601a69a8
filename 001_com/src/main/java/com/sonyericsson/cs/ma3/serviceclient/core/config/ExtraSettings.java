package com.sonyericsson.cs.ma3.serviceclient.core.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings of group 3 of {@link ServiceSettings}: values set while the client runs, kept in memory only.
 */
public class ExtraSettings
{
	private static ExtraSettings instance = null;

	private final Map<String, String> values = new HashMap<String, String>();

	public static synchronized ExtraSettings getInstance()
	{
		if (instance == null)
		{
			instance = new ExtraSettings();
		}
		return instance;
	}

	private ExtraSettings()
	{
	}

	public synchronized String getValue(String name)
	{
		return values.get(name);
	}

	public synchronized void putValue(String name, String value)
	{
		values.put(name, value);
	}

	/**
	 * @return a copy of the names set so far
	 */
	synchronized List<String> getNames()
	{
		return new ArrayList<String>(values.keySet());
	}
}
