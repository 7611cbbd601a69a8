/*
 * Walks the group 1 keys of a ServiceSettings first, then its group 3 keys, as one sequence.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import java.util.Iterator;

final class CombinedIterator implements Iterator
{
	final ServiceSettings outer;
	Iterator keyIterator;
	Iterator extraIterator;
	Iterator activeIterator;

	CombinedIterator(ServiceSettings s)
	{
		outer = s;
		keyIterator = outer.getKeys(1);
		extraIterator = outer.getKeys(3);
		activeIterator = keyIterator;
	}

	@Override
	public boolean hasNext()
	{
		// Call hasNext before each next or remove: only hasNext switches activeIterator to the
		// group 3 iterator once group 1 runs out.
		boolean keyItMoreElem = keyIterator.hasNext();
		if (keyItMoreElem)
		{
			activeIterator = keyIterator;
		}
		else
		{
			boolean addItMoreElem = extraIterator.hasNext();
			if (addItMoreElem)
			{
				activeIterator = extraIterator;
			}
			else
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object next()
	{
		return activeIterator.next();
	}

	@Override
	public void remove()
	{
		activeIterator.remove();
	}
}
