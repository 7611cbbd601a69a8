package com.sonyericsson.cs.ma3.serviceclient.core.config;

import java.util.Iterator;

/**
 * Iterates the names of the extra settings (group 3) of {@link ServiceSettings}.
 */
final class SettingsIterator implements Iterator
{
	final ServiceSettings outer;
	final Iterator<String> names;

	SettingsIterator(ServiceSettings s)
	{
		outer = s;
		names = ExtraSettings.getInstance().getNames().iterator();
	}

	@Override
	public boolean hasNext()
	{
		return names.hasNext();
	}

	@Override
	public Object next()
	{
		return names.next();
	}
}
