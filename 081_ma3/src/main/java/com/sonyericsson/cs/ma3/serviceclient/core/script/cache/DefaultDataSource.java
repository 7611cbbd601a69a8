/*
 * Lets the device request layer read data through one ScriptRunner, which holds all the state this
 * class uses. Availability follows whether the runner's last row succeeded. Byte loads go to the
 * runner's data store and fall back to its property store when the first load gives null. Default
 * data is the configured update URL turned into bytes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.cache;

import com.sonyericsson.cs.ma.device.data.request.DataSource;
import com.sonyericsson.cs.ma3.serviceclient.core.update.ServiceConfigHolder;

class DefaultDataSource 
	implements DataSource
{
	/**
	 * Keeps the runner that every method reads through ScriptRunner's static accessors; the runner
	 * must be non-null before any of them is called.
	 */
	DefaultDataSource(final ScriptRunner ScriptRunner)
	{
		super();
		owner = ScriptRunner;
	}

	public boolean isAvailable()
	{
		return ScriptRunner.isLastRowSucceeded(owner);
	}

	public byte[] loadBytes(final String which)
	{
		// Gives null only when the data store has nothing for the key and the property store is
		// either absent or also has nothing.
		byte[] bytes = ScriptRunner.getDataStore(owner).loadBytes(which);
		if( bytes == null && ScriptRunner.getPropertyStoreOf(owner) != null )
		{
			ScriptRunner.getLogger().info(messages[0]);
			bytes = ScriptRunner.getPropertyStoreOf(owner).loadBytes(which);
		}
		return bytes;
	}

	public byte[] getDefaultData()
	{
		byte[] retval = null;
		// String.getBytes with no argument encodes the URL in the platform default charset, so the
		// bytes can differ between hosts.
		retval = ServiceConfigHolder.getUpdateUrl().getBytes();
		if( retval == null )
		{
			ScriptRunner.getLogger().info(messages[1]);
		}
		return retval;
	}

	final ScriptRunner owner;

	private final static String[] messages;
	static {
		// Decodes the message table, each character XORed with a five-value key
		String[] table = new String[2];
		// Fills slot 0 and then slot 1. The step value goes from -1 to 0 to pick the branch, and
		// messages is assigned only once the last slot is filled.
		int slot = 0;
		String encoded = "";
		int next = -1;
		decode: while( true )
		{
			int step = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean ready = true;
			while( true )
			{
				if( !ready )
				{
					int at = pos;
					while( true )
					{
						int key;
						switch( pos % 5 )
						{
							case 0:
								key = 114;
								break;
							case 1:
								key = 39;
								break;
							case 2:
								key = 10;
								break;
							case 3:
								key = 6;
								break;
							default:
								key = 107;
								break;
						}
						chars[at] = (char) (chars[at] ^ key);
						pos++;
						if( length != 0 )
						{
							break;
						}
						at = length;
					}
					ready = true;
					continue;
				}
				if( length <= pos )
				{
					String decoded = new String( chars ).intern();
					switch( step )
					{
						case 0:
							table[slot] = decoded;
							messages = table;
							break decode;
						default:
							table[slot] = decoded;
							slot = 1;
							encoded = "";
							next = 0;
							continue decode;
					}
				}
				ready = false;
			}
		}
	}

}
