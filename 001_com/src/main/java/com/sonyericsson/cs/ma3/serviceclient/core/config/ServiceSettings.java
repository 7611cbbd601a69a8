/*
 * Routes reads and writes of named settings to a backing store chosen by an integer group. Group 1
 * reads from ClientSettings with SettingsFile as fallback and writes raw strings to PropertyStore.
 * Group 2 uses PropertyStore and group 3 uses ExtraSettings. One lazily created shared instance
 * serves all callers. The typed setters convert values to text and go through setValue, and
 * newIterator walks group 1 keys and then group 3 keys through CombinedIterator.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.ma3.serviceclient.core.ClientConfig;

import java.util.Iterator;

public class ServiceSettings implements ClientConfig
{

	private static ServiceSettings instance = null;

	public static synchronized ServiceSettings getInstance()
	{
		if (instance == null)
		{
			instance = new ServiceSettings();
		}
		return instance;
	}

	private ServiceSettings()
	{
	}

	private String lookupString(String name)
	{
		// ClientSettings wins; SettingsFile is asked only when it returns null, and its result,
		// possibly null, is returned as is.
		String val = ClientSettings.getInstance().getValue(name);
		if (val == null)
		{
			val = SettingsFile.getProperty(name);
		}
		return val;
	}

	@Override
	public String getValue(int settingsGroup, String settingName)
	{
		String val;
		switch (settingsGroup)
		{
			case 1:
				val = lookupString(settingName);
				break;
			case 2:
				val = PropertyStore.getString(settingName, null);
				break;
			case 3:
				val = ExtraSettings.getInstance().getValue(settingName);
				break;
			default:
				// An unknown group echoes the name back, so for a non-null name getValueOrDefault
				// returns that name rather than the default.
				val = settingName;
		}
		return val;
	}

	@Override
	public String getValueOrDefault(int settingsGroup, String settingName,
	                                String defaultValue)
	{
		String val = getValue(settingsGroup, settingName);
		if (val == null)
		{
			val = defaultValue;
		}
		return val;
	}

	@Override
	public void setValue(int settingsGroup, String settingName, String value)
	{
		// Any group other than 1, 2 or 3 is ignored without error.
		switch (settingsGroup)
		{
			case 1:
				PropertyStore.putRawString(settingName, value);
				break;
			case 3:
				ExtraSettings.getInstance().putValue(settingName, value);
				break;
			case 2:
				PropertyStore.putString(settingName, value);
				break;
		}
	}

	@Override
	public void setBoolean(int settingsGroup, String settingName, boolean value)
	{
		setValue(settingsGroup, settingName, Boolean.toString(value));
	}

	@Override
	public void setInt(int settingsGroup, String settingName, int value)
	{
		setValue(settingsGroup, settingName, Integer.toString(value));
	}

	@Override
	public Iterator getKeys(int settingsGroup)
	{
		Iterator subIterator = new SettingsIterator(this);
		Iterator masterIterator;
		// Groups 1 and 2 both iterate PropertyStore's prefixed property keys; group 3 and every
		// other group get a SettingsIterator over this object.
		switch (settingsGroup)
		{
			case 1:
				/* Run through. */
			case 2:
				masterIterator = PropertyStore.getPrefixedProperties().keySet().iterator();
				break;
			case 3:
				/* Run through. */
			default:
				masterIterator = subIterator;
		}
		return masterIterator;
	}

	@Override
	public Iterator newIterator()
	{
		return new CombinedIterator(this);
	}

	@Override
	public void clearGroup(int settingsGroup)
	{
		// Each key is passed to removeValue while iteration goes on; for group 3 removeValue does
		// nothing, so that group keeps its values.
		Iterator i = getKeys(settingsGroup);
		while (i.hasNext())
		{
			String key = (String) i.next();
			removeValue(settingsGroup, key);
		}
	}

	@Override
	public void removeValue(int settingsGroup, String name)
	{
		// Only PropertyStore entries are removed; group 3 and unknown groups are no-ops.
		switch (settingsGroup)
		{
			case 3:
				break;
			case 1:
				PropertyStore.removeRawString(name);
				break;
			case 2:
				PropertyStore.removeString(name);
				break;
		}
	}
}
