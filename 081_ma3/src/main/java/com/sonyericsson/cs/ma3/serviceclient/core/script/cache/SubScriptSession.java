/*
 * Runs a sub-script as a ScriptRunner nested in a parent session. The constructor copies the
 * parent's scriptTable entry by entry, takes the previous row results as its unitsTracker and the
 * parent's values as its attributes. putString stores locally and also in the parent unless the
 * sub-session is read-only. Integer values, key deletion, readiness, key names and task queues all
 * come from the parent, and call and value tasks go onto the parent's task queue.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.cache;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.device.data.request.TaskFactory;
import com.sonyericsson.cs.ma.device.data.request.TaskResult;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.result.RowResultMap;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;

import java.util.ArrayList;
import java.util.Enumeration;

public class SubScriptSession 
	extends ScriptRunner 
{
	private ScriptSession parentSession;

	private boolean readOnly;

	/**
	 * ps must be non-null and a ScriptRunner. The copy is shallow: keys added later to either
	 * table are not seen in the other, but the value objects are shared.
	 */
	public SubScriptSession(final ServiceConfig callback, final ScriptRowProcessor processor, int state,
							final ScriptSession ps, boolean noSave, RowResultMap previousResults, ProgressMonitor pm)
	{
		super(callback, processor, state, ps.getDomainObject(),pm );
		for( final Enumeration<String> eum = ((ScriptRunner) ps).scriptTable.keys(); eum.hasMoreElements(); )
		{
			final String column = eum.nextElement();
			this.scriptTable.put( column, ((ScriptRunner) ps).scriptTable.get( column ) );
		}
		unitsTracker = previousResults;
		parentSession = ps;
		readOnly = noSave;
		attributes = ps.getAllValues();
		LOG.debug(messages[2] + noSave);
	}


	@Override
	public void putString(final String string, final String value) {
		super.putString(string, value);
		// The null check lets a sub-session without a parent still store values locally.
		if( !readOnly && parentSession != null ) {
			// Also store in the parent session
			LOG.debug(messages[3]);
			parentSession.putString(string, value);
		}
	}

	ScriptRunner getParent() {
		return ((ScriptRunner) parentSession);
	}

	@Override
	public boolean isReady() {
		return parentSession.isReady();
	}

	/**
	 * Writes v into the parent under key, then passes index, not v, as the last argument of the
	 * inherited callWithParams.
	 */
	public boolean callWithParamsAndIndex(final String key, final String method, final String param, boolean b, final Object lockKey, final int v, final int index)
	{
		LOG.debug( messages[0] + key + messages[1] );
		setIntValue(key, v);
		return super.callWithParams(key, method, param, b, lockKey, index);
	}

	public void setIntValue(final String which, final int which1) {
		parentSession.setInt(which, which1);
	}

	/**
	 * The parent resolves keyIndex to a key, and the task's change is applied whether it failed or
	 * not. Only the return value tells the two apart.
	 */
	public boolean callRemote(final String rowName, final String functionName,
			final String paramLevel, boolean priority, final int keyIndex, final int paramCount)
	{
		LOG.debug( messages[0] + rowName + messages[1] );
		String key = parentSession.getKeyName( keyIndex );
		TaskResult task = TaskFactory.createCallTask(this.messageQueue, this.parentSession.getTaskQueue(),
				rowName, functionName, parseLevel( paramLevel ), priority, key, paramCount );
		if( task.hasFailed() )
		{
			applyChange( task.getChange() );
			return false;
		} else {
			applyChange( task.getChange() );
			return true;
		}
	}

	/**
	 * Pairs columns[i] with the parent's keys[i] and skips any pair with a null. With columns [a,
	 * null, c] and keys [k1, k2, null], only one value task, for a and k1, is made. The result
	 * array is sized to the tasks actually made.
	 */
	TaskResult[] createResults( String[] columns ) {
		ArrayList<TaskResult> result = new ArrayList<>();
		String[] keys = parentSession.getKeys();
		for( int i= 0; i< columns.length; i++ )
		{
			String column = columns[i];
			String key = keys[i];
			if( column != null && key != null )
			{
				result.add( TaskFactory.createValueTask(parentSession.getTaskQueue(), messageQueue, column, key ));
			}
		}
		TaskResult[] resultArray = new TaskResult[result.size()];
		return result.toArray(resultArray);
	}

	/**
	 * Does not call the inherited deleteKey, so the key is removed only in the parent, and nothing
	 * happens when there is no parent.
	 */
	@Override
	public void deleteKey(String key) {
		if( parentSession != null )
		{
			parentSession.deleteKey(key);
		}
	}

	private final static String[] messages;
	private static LoggerInterface LOG;
	static {
		// Decodes the message table, each character XORed with a five-value key
		String[] table = new String[4];
		// Fills slots 0, 1, 2 and 3 in order as the step goes -1, 0, 1, 2. messages and LOG are
		// set only in the last step.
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
								key = 52;
								break;
							case 1:
								key = 36;
								break;
							case 2:
								key = 34;
								break;
							case 3:
								key = 64;
								break;
							default:
								key = 89;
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
							slot = 2;
							encoded = "";
							next = 1;
							continue decode;
						case 1:
							table[slot] = decoded;
							slot = 3;
							encoded = "";
							next = 2;
							continue decode;
						case 2:
							table[slot] = decoded;
							messages = table;
							LOG = LoggingHandler.createLogger();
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
